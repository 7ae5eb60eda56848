package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

/**
 * @see ParagraphProperties#getBulletType()
 */
public class TextBulletChar extends XmlNode {
	

}
