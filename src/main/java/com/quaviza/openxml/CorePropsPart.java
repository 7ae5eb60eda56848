/*
 * Writes core.xml into the given directory, with a cp:coreProperties root holding three fixed
 * values: creator, last-modified-by and revision 1. Output goes through a SAX TransformerHandler
 * onto a file stream that is closed in a finally block. Each checked exception is rethrown inside
 * a RuntimeException. The directory is not created here; DocPropsPart makes it before calling
 * write.
 */
package com.quaviza.openxml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

public class CorePropsPart extends OutputPart{

	@Override
	public void write(String output) {
		try {
			String filename = output + File.separator + "core.xml";

			StreamResult	file		 = null;
			TransformerHandler hd = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
			File f=new File(filename);
			FileOutputStream os;
			os = new FileOutputStream(f);
			try {
			file = new StreamResult(os);
            hd.setResult(file);

            hd.startDocument();
            {
                hd.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:coreProperties", null);
                {
	                // dc:creator carries the dc namespace, while the other two children carry the
	                // core-properties namespace of the root.
	                hd.startElement("http://purl.org/dc/elements/1.1/", "", "dc:creator", null);//文档的所有者
	                {
	                    // characters takes a char array, a start and a length; the length passed
	                    // covers the whole text.
	                    hd.characters("Example Authors".toCharArray(), 0, "Example Authors".length());
	                }
	                hd.endElement("http://purl.org/dc/elements/1.1/", "", "dc:creator");
	
	                hd.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:lastModifiedBy", null);//最后一个修订文档的用户
	                {
	                	hd.characters("Example Authors".toCharArray(), 0, "Example Authors".length());
	                }
	                hd.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:lastModifiedBy");
	
	                hd.startElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:revision", null);//本文档的修订版本号
	                {
	                	// The revision is always written as 1.
	                	hd.characters("1".toCharArray(), 0, "1".length());
	                }
	                hd.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:revision");
                
                }
                hd.endElement("http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "", "cp:coreProperties");
            }
            hd.endDocument();

			} finally {
            os.close();
			}
		} catch (TransformerConfigurationException e) {
			throw new RuntimeException(e);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
