/*
 * Writes app.xml into the given directory: a Properties root with a single Application element
 * that holds a fixed name. It follows the same pattern as CorePropsPart, using a SAX
 * TransformerHandler over a file stream closed in finally, with checked exceptions rethrown as
 * RuntimeException. The directory must already exist.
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

import com.quaviza.xml.SaxAttributes;
import org.xml.sax.SAXException;

public class ExtendedPropsPart extends OutputPart{

	@Override
	public void write(String output) {
		try {
			String filename = output + File.separator + "app.xml";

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
                SaxAttributes attrs = new SaxAttributes();
                // The vt prefix is declared as a plain attribute on the root rather than through a
                // prefix mapping, so it appears in the output even though no vt element is
                // written.
                attrs.addPlainAttribute("xmlns:vt", "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes");
                hd.startElement("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "", "Properties", attrs);    
	            hd.startElement("", "", "Application", null);
	            hd.characters("Example Suite".toCharArray(), 0, "Example Suite".length());
	            hd.endElement("", "", "Application");
                hd.endElement("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "", "Properties");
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
