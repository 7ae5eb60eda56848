/*
 * Reads paragraph-level formatting from an XML node: bullets, spacing and attributes come straight
 * from this node, while the character queries go through the defRPr child read as a RunStyle.
 * Every getter returns null when the child or attribute it needs is absent, so callers must check
 * for null rather than expect defaults. A child found under an expected name is cast to its typed
 * class, and the cast throws ClassCastException if the node under that name is of another class.
 */
package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;
import com.quaviza.ooxml.dml.RunStyle;

public class ParagraphProperties extends XmlNode {

	/**
	 * Checks buNone, buChar, buAutoNum and buBlip in that order and returns the first one present,
	 * so buNone wins when several exist; returns null when none is present.
	 */
	public XmlNode getBullet(){
		XmlNode bn = getChild("buNone");
		if(bn==null){
			bn = getChild("buChar");
			if(bn==null){
				bn = getChild("buAutoNum");
				if(bn==null) {
					bn = getChild("buBlip");
				}
			}
		}			
		return bn;
	}
	
	public XmlNode getBulletColor(){
		return getChild("buClr");
	}

	public TextSpacing getLineSpacing(){
		XmlNode n = getChild("lnSpc");
		// Same lookup-and-cast pattern as spcBef and spcAft below.
		return (n!=null)? (TextSpacing) n : null;
	}

	public TextSpacing getSpaceBefore(){
		XmlNode n = getChild("spcBef");
		return (n!=null)? (TextSpacing) n : null;
	}

	public TextSpacing getSpaceAfter(){
		XmlNode n = getChild("spcAft");
		return (n!=null)? (TextSpacing) n : null;
	}

	public String getAlignment(){
		return getAttribute("algn");
	}
	
	/**
	 * These character getters return null when there is no defRPr child, before consulting the
	 * RunStyle at all.
	 */
	public String getStrike(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getStrike() : null;
	}
	
	public String getUnderline(){
		RunStyle rs = getCharacterProperties();
		// Returns the underline node's val attribute, not the node; null if defRPr or its
		// underline node is missing.
		return (rs!=null && rs.getUnderline()!=null) ? rs.getUnderline().getAttribute("val") : null;
	}
	
	public String getItalic(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getItalic() : null;
	}
	
	public String getBold(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getBold() : null;
	}

	public String getFontSize(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getFontSize() : null;
	}
	
	public XmlNode getSolidFill(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getSolidFill() : null;
	}

	public XmlNode getGradFill(){
		RunStyle rs = getCharacterProperties();
		return (rs!=null) ? rs.getGradFill() : null;
	}

	public RunStyle getCharacterProperties(){
		XmlNode n = getChild("defRPr");
		return (n!=null)? (RunStyle) n : null;
	}
	
	public String getIndent(){
		return getAttribute("indent");
	}

	public String getLeftMargin(){
		return getAttribute("marL");
	}

	public String getRightMargin(){
		return getAttribute("marR");
	}

	public String getFontAlignment(){
		return getAttribute("fontAlgn");
	}
	
}
