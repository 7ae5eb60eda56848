package com.quaviza.h.theme;

import com.quaviza.ooxml.XmlNode;

/**
 * Wraps an element holding one color as one of six named children. Each typed getter looks up its
 * child by name and casts it, returning null when that child is absent.
 */
public class ColorChoice extends XmlNode {
	
	public ScrgbColor getScrgbColor(){
		XmlNode n = getChild("scrgbClr");
		return (n!=null) ? (ScrgbColor )n : null;
	}

	public RgbColor getSrgbColor(){
		XmlNode n = getChild("srgbClr");
		return (n!=null) ? (RgbColor)n : null;
	}
	
	public HslColor getHslColor(){
		XmlNode n = getChild("hslClr");
		return (n!=null) ? (HslColor)n : null;
	}
	
	public SystemColor getSysColor(){
		XmlNode n = getChild("sysClr");
		return (n!=null) ? (SystemColor)n : null;
	}
	
	public SchemeColor getSchemeColor(){
		XmlNode n = getChild("schemeClr");
		return (n!=null) ? (SchemeColor )n : null;
	}
	
	public PresetColor getPresetColor(){
		XmlNode n = getChild("prstClr");
		return (n!=null) ? (PresetColor)n : null;
	}
	
	/**
	 * The first present child in the order scrgbClr, srgbClr, hslClr, sysClr, schemeClr, prstClr
	 * ends the search. Its value is returned even when null, so a schemeClr child yields null even
	 * if a prstClr child follows. With no color child at all, the result is null.
	 */
	public String getColorValue(){
		String str = null;
		ScrgbColor sc = getScrgbColor();
		if(sc!=null){
			str = sc.getColorValue();
		}else{
			RgbColor rc = getSrgbColor();
			if(rc!=null){
				str = rc.getColorValue();
			} else {
				HslColor hc = getHslColor();
				if(hc!=null){
					str = hc.getColorValue();
				} else {
					SystemColor yc = getSysColor();
					if(yc!=null){
						str = yc.getColorValue();
					} else {
						SchemeColor cc = getSchemeColor();
						if(cc!=null){
							str = cc.getColorValue();
						} else {
							PresetColor pc = getPresetColor();
							if(pc!=null) {
								str = pc.getColorValue();
							}
						}
					}
				}
			}
		}
		return str;
	}
	
	
}
