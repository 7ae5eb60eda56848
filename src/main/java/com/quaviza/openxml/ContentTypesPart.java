/*
 * Builds the default entries of the package content-types file from file extensions and writes the
 * file. addExtension and addImageTypes feed contentTypes, mapping each new extension through
 * mimeTypeFor. write then serializes contentTypes into [Content_Types].xml under the output
 * directory. Extensions are compared without regard to case, so an extension added through
 * addExtension appears once.
 */
package com.quaviza.openxml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import com.quaviza.util.io.FileUtils2;
import org.xml.sax.SAXException;

public class ContentTypesPart extends OutputPart{
    private String filename = "[Content_Types].xml";

    protected ContentTypes contentTypes= new ContentTypes();
    @Override
    public void write(String output) {
        try {
            String fullPath = output + File.separator + filename;

            StreamResult	file		 = null;
            // The directory is made before the stream opens, since FileOutputStream does not
            // create missing parent directories.
            FileUtils2.ensureDirectory(output); //确保目录存在
            TransformerHandler hd = ((SAXTransformerFactory)SAXTransformerFactory.newInstance()).newTransformerHandler();
            File f=new File(fullPath);
            FileOutputStream os;
            os = new FileOutputStream(f);
            // The finally closes the file even when a SAX call fails; checked exceptions are then
            // rethrown wrapped in RuntimeException.
            try {
                file = new StreamResult(os);
                hd.setResult(file);
                hd.startDocument();
                {
                    contentTypes.writeTo(hd);
                }
                hd.endDocument();
            } finally {
                os.close();
            }
        } catch (TransformerConfigurationException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public ContentTypes getContentTypes() {
        return contentTypes;
    }

    public boolean addExtension(String extension)
    {
    	String mt;
    	boolean existed=false;//扩展名已经存在
    	
    	// Precondition: at least one default was already added, since getDefaults() is null until
    	// then.
    	Vector defaults=this.contentTypes.getDefaults();
    	Iterator iter = defaults.iterator();
    	while(iter.hasNext())
		{
			DefaultType type=(DefaultType)iter.next();
			if(type.matchesExtension(extension))
			{
				existed=true;
				break;
			}
		}
    	
    	// A new extension is registered even when mimeTypeFor gives an empty string; both paths
    	// return true.
    	if(!existed)
    	{
    		mt= ContentTypesPart.mimeTypeFor(extension);
    		
    		this.contentTypes.addDefault(extension, mt);
    		
    		return true;
    	}

    	return true;
    }

    public void addImageTypes(DrawingRegistry drawings)
    {
    	if(drawings==null) return;
    	Iterator iter=drawings.getItems().iterator();
		while(iter.hasNext())
		{
			 MediaItem obj =(MediaItem)iter.next();
			 // Only external image or media items add an extension; charts and other types are
			 // passed over.
			 if((obj.type== MediaType.typeImage||obj.type== MediaType.typeMedia)&&obj.external)
			 {
				 String u=obj.getUri();
				 // The extension is what follows the last dot, so media/image1.png gives png; p>0
				 // passes over URIs with no dot or only a leading one.
				 int p=u.lastIndexOf(".");//扩展名
				 
				 if(p>0) 
				 {
					 this.addExtension(u.substring(p+1));
				 }
			 }
		}
		
    }

	public static String mimeTypeFor(String extension) {
		String mt;
		// The comparison ignores case, so JPG and jpeg give the same jpeg type, and an unknown
		// extension gives an empty string.
		if(extension.equalsIgnoreCase("eps")) mt="image/x-eps";
		else 
		if(extension.equalsIgnoreCase("wmf")) mt="image/x-wmf";
		else
		if(extension.equalsIgnoreCase("emf")) mt="image/x-emf";
		else
		if(extension.equalsIgnoreCase("gif")) mt="image/x-gif";
		else
		if(extension.equalsIgnoreCase("png")) mt="image/x-png";
		else
        if(extension.equalsIgnoreCase("jpg")) mt="image/x-jpeg";
        else
		if(extension.equalsIgnoreCase("jpeg")) mt="image/x-jpeg";
        else
		if(extension.equalsIgnoreCase("tiff")) mt="image/x-tiff";
		else
        if(extension.equalsIgnoreCase("bmp")) mt="image/bmp";
        else
        if(extension.equalsIgnoreCase("pdf")) mt="application/pdf";
        else
        if(extension.equalsIgnoreCase("wav")) mt="audio/wav";
        else
        if(extension.equalsIgnoreCase("bin")) mt="application/vnd.openxmlformats-officedocument.oleObject";
		else
        if(extension.equalsIgnoreCase("xlsx")) mt="application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
		else mt="";
		return mt;
	}
}
