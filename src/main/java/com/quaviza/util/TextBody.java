/*
 * Text box settings for a Shape; the insets Margins start at 91440 left and right and 45720 top
 * and bottom, while the separate inset fields start at 0.
 */
package com.quaviza.util;

class TextBody {
	final Shape		shape;
	int				leftInset;
	int				rightInset;
	int				topInset;
	int				bottomInset;
	Margins			insets;
	String 			anchorText;
	String 			wrapMode;
	boolean 		autoFit;
	TextBody(Shape container) {
		this.shape=container;
		anchorText=""; wrapMode=""; leftInset=0; rightInset=0; topInset=0; bottomInset=0;
		insets=new Margins(container); autoFit=false;
		insets.left=insets.right=91440; insets.top=insets.bottom=45720;
	}
}
