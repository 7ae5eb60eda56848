package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

/**
 * @see ParagraphProperties#getBulletType()
 */
public class TextBulletAutoNum extends XmlNode {

}
