/*
 * One relationship entry, written as an empty Relationship element with Id, Type and Target
 * attributes, plus TargetMode only when that value is neither null nor empty.
 */
package com.quaviza.openxml;

import javax.xml.transform.sax.TransformerHandler;

import com.quaviza.xml.SaxAttributes;
import org.xml.sax.SAXException;

public class Relationship {// 一条Relationship记录
    private String id;
    private String type;
    private String target;
    private String targetMode; // 可选

    public Relationship(String id, String type, String target, String targetMode) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode;
    }

    public void writeTo(TransformerHandler hd) {
        SaxAttributes atts=new SaxAttributes();
        
        atts.addPlainAttribute("Id", id);
        atts.addPlainAttribute("Type", type);
        atts.addPlainAttribute("Target", target);
        if(targetMode!=null&&!targetMode.isEmpty()) atts.addPlainAttribute("TargetMode", targetMode);
        try
        {
            
            hd.startElement("", "", "Relationship", atts);
            hd.endElement("", "", "Relationship");
        } catch (SAXException e)
        {
            // Printed and swallowed, so Relationships.writeTo carries on with the remaining
            // entries.
            e.printStackTrace();
        }
       
    }
}
