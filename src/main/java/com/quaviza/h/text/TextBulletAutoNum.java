package com.quaviza.h.text;

import com.quaviza.ooxml.XmlNode;

/**
 * @see ParagraphProperties#getBullet()
 */
public class TextBulletAutoNum extends XmlNode {

}
