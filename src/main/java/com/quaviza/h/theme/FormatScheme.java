package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Resolves one-based style indices to entries in its line, fill and background-fill lists. A
 * missing list yields null.
 */
public class FormatScheme extends XmlNode {

	public LineStyle getLineStyleAt(int i) {

		LineStyleList lst = getLineStyleList();
		// Index 1 reads the first line style, since positions are zero-based.
		return (lst != null) ? lst.getLineStyleAt(i - 1) : null;
	}

	/**
	 * Index 0 or below and exactly 1000 give null. Indexes 1 to 999 read fillStyleLst at i-1, and
	 * 1001 and up read bgFillStyleLst at i-1001; for example, 1002 reads the second background
	 * fill.
	 */
	public XmlNode getFillStyleAt(int i){
		XmlNode fn = null;
		if(i>0){
			if(i != 1000){
				if(i < 1000){
					FillStyleList fslst = getFillStyleList();
					fn = (fslst != null) ? fslst.getFillStyleAt(i - 1) : null;
				} else {
					FillStyleList bgslst = getBgFillStyleList();
					fn = (bgslst != null) ? bgslst.getFillStyleAt(i - 1001) : null;
				}
			}
		}
		return fn;
	}

	public FillStyleList getFillStyleList() {
		XmlNode n = getChild("fillStyleLst");
		return (n != null) ? (FillStyleList) n : null;
	}

	public LineStyleList getLineStyleList() {
		XmlNode n = getChild("lnStyleLst");
		return (n != null) ? (LineStyleList) n : null;
	}

	public FillStyleList getBgFillStyleList() {
		XmlNode n = getChild("bgFillStyleLst");
		return (n != null) ? (FillStyleList) n : null;
	}

}
