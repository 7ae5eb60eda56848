/*
 * Holds one extension-to-content-type pair and writes it as an empty Default element with
 * Extension and ContentType attributes. matchesExtension ignores case, which
 * ContentTypesPart.addExtension relies on to skip repeats. A SAXException during writing is
 * printed and not rethrown.
 */
package com.quaviza.openxml;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.xml.SaxAttributes;
import org.xml.sax.SAXException;

public class DefaultType {
    String extension;// 扩展名
    String contentType;// 类型

    DefaultType(String exten, String ct) {
        extension = exten;
        contentType = ct;
    }

    public boolean matchesExtension(String exten) {
        if (extension.equalsIgnoreCase(exten))
            return true;
        return false;
    }

    public void writeTo(TransformerHandler hd) {
        SaxAttributes atts=new SaxAttributes();
        
        atts.addPlainAttribute("Extension", extension);
        atts.addPlainAttribute("ContentType", contentType);
        try
        {
            hd.startElement("", "", "Default", atts);
            hd.endElement("", "", "Default");
        } catch (SAXException e)
        {
            e.printStackTrace();
        }
    	
    }
}
