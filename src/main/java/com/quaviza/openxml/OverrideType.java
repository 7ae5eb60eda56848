/*
 * Holds one part-name override and writes it as an empty Override element with PartName and
 * ContentType attributes. A SAXException is printed and swallowed, so ContentTypes.writeTo goes on
 * with the next entry.
 */
package com.quaviza.openxml;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.xml.SaxAttributes;
import org.xml.sax.SAXException;

public class OverrideType {
    String partName;// 文档部分名
    String contentType;// 类型

    OverrideType(String name, String ct) {
        partName = name;
        contentType = ct;
    }

    public void writeTo(TransformerHandler hd) {
        SaxAttributes atts=new SaxAttributes();
        
        atts.addPlainAttribute("PartName", partName);
        atts.addPlainAttribute("ContentType", contentType);
        try
        {
            hd.startElement("", "", "Override", atts);
            hd.endElement("", "", "Override");
        } catch (SAXException e)
        {
            e.printStackTrace();
        }
    }
}
