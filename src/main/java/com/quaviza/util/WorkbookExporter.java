/*
 * Drives the conversion of a loaded BIFF workbook model into an xlsx package. A run starts with
 * verify or prepareSave, which set the temporary package directory, the output path and the source
 * document. writeDocument then feeds styles, shared strings and each worksheet's header, drawings
 * and rows into the static builder, and closes it with endDocument. saveToTmp writes the package
 * tree, and moveToOutput zips it and removes the temporary tree. The builder and the default
 * WorkbookState are static, so every instance in the process shares them. Images found in sheet
 * drawings are written as files under the package's media directory and registered with the
 * builder's drawing registry.
 */
package com.quaviza.util;

import android.graphics.Bitmap;

import com.quaviza.reader.common.ZipPackage;
import com.quaviza.log.BaseHandler;
import com.quaviza.log.DoneListener;
import com.quaviza.chart3.BiffDocument;
import com.quaviza.chart3.ChartXmlWriter;
import com.quaviza.chart3.Placeholder;
import com.quaviza.chart3.SharedStringTable;
import com.quaviza.chart3.SheetInfo;
import com.quaviza.chart3.SheetViews;
import com.quaviza.chart3.WorkbookReader;
import com.quaviza.chart3.WorkbookState;
import com.quaviza.chart3.Worksheet;
import com.quaviza.chart.xml2.StyleSheetWriter;
import com.quaviza.context.DocumentException;
import com.quaviza.xls.biffrecord.drawing.ShapeContainer;
import com.quaviza.ole.OleDecryptor;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.canvas.RenderCanvas;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/***
 * Class which implements converting .XLS to Excel 2007 OpenXML format (.XLSX).
 *
 */
public class WorkbookExporter extends BaseHandler
{
	/**
	 * builder of xlsx, by which we write all sections of document.
	 */
	public static WorkbookBuilder builder = null;
	
	/**
	 * The opened .XLS source file.
	 */
	private OleDecryptor sourceFile = null;
	
	/**
	 * The .XLSX package model that we will be building from the .XLS file.
	 */
	private WorkbookPackage workbook = null;
	
	/**
	 * Model of the .XLS file.
	 */
	private BiffDocument document = null;
	
	/**
	 * Shared workbook state, created lazily.  Note: This is static.
	 */
	private static WorkbookState defaultStyles = null;
	
	/**
	 * Path of the .xlsx file to produce.
	 */
	private String outputPath;
	

	/** A SAXTransformationFactory subclass building stylesheets. */
	SAXTransformerFactory saxFactory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();

	/**
	 * Listener handed to the document while it is loaded.
	 */
	private DoneListener stylesheet = null;
	
	/**
	 * Every new exporter replaces the static builder; writeDocument points it at a builder of this
	 * exporter's own package again before writing.
	 */
	public WorkbookExporter() {
		workbook = new WorkbookPackage();
		builder = new WorkbookBuilder(workbook);
	}
	
	/**
	 * Clears the cached default styles.
	 */
	public static void reset() {
		synchronized (WorkbookExporter.class) {
			defaultStyles = null;
		}
	}
	
	
	/**
	 * One transformer is created lazily and kept for all calls of saveXmlDocument; its encoding,
	 * version and method are set only once.
	 */
	static private TransformerFactory transformerFactory = null;
	static private Transformer transformer = null;
	
	/**
	 * Save an XML document object out as a file.  This does not create the directory
	 * it is going to be placed in.
	 */
	public static boolean saveXmlDocument(String filePath, Document document, boolean standalone) {
		// Returns false, after printing the trace, when the transformer cannot be built, the file
		// cannot be opened, or the transform or closing fails; returns true otherwise.
		try {
			if (transformerFactory == null) {
				transformerFactory = TransformerFactory.newInstance();
			}
			
			if (transformer == null) {
				transformer = transformerFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
			}
			
	        FileOutputStream fos = new FileOutputStream(filePath);
	        OutputStreamWriter ostream = new OutputStreamWriter(fos);
	        try {
	        StreamResult result = new StreamResult(ostream);
            // Standalone is set on every call because the cached transformer would otherwise keep
            // the value from the previous call.
            transformer.setOutputProperty(OutputKeys.STANDALONE, standalone ? "yes" : "no");
            transformer.transform(new DOMSource(document), result);
            
            } finally {
            fos.close();
            ostream.close();
            }
            fos = null;
            ostream = null;
            
        } catch (TransformerConfigurationException e) {
			e.printStackTrace();
			return false;
        } catch (TransformerException e) {
			e.printStackTrace();
			return false;
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
        } catch (IOException e) {
			e.printStackTrace();
			return false;
        }

		return true;
	}


	/**
	 * Writes the bytes of a stream to a file.
	 */
	public static boolean saveStreamToFile(String filePath, ByteArrayOutputStream stream) {
		
        // Writes the whole buffer in one call and closes the file even when writing fails. Any
        // IOException, including one from a missing directory, gives false.
        try {
        	File file = new File(filePath);
        	FileOutputStream ostream = new FileOutputStream(file);
	        
	        try {
	        ostream.write(stream.toByteArray());
	        } finally {
	        ostream.close();
	        }
        }
        catch (IOException exc) {
            exc.printStackTrace();
            return false;
        }
        return true;
	}


	/**
	 * Returns true only when the file is not encrypted and loads without a DocumentException. An
	 * encrypted file leaves document unchanged and gives false.
	 */
	@Override
	public boolean verify(String filename, String pkgName) {
		
		boolean ret = false;
		
		try {
			File dir = null;			
			// packageName, inherited from BaseHandler, becomes the tmp directory under pkgName,
			// and any directory already there is deleted first.
			packageName = pkgName + File.separator + "tmp";
			dir = new File(packageName);
			if(dir.exists()) {
				try {
					FileUtils2.deleteDir(dir);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The output goes next to the source with its extension replaced. With / as separator,
			// /data/report.xls gives /data/report-副本.xlsx. A name without a separator is placed in
			// ".", and only the last dot is cut, so my.data.xls keeps the base my.data.
			int pos = filename.lastIndexOf(File.separator);
			String shortName = pos < 0 ? filename : filename.substring(pos + 1);
			String parentName = pos < 0 ? "." : filename.substring(0, pos);
			pos = shortName.lastIndexOf(".");
			String baseName = pos < 0 ? shortName : shortName.substring(0, pos);

			this.outputPath = parentName + File.separator + baseName + "-副本.xlsx";
			
			sourceFile = new OleDecryptor(filename);
			if(!sourceFile.isEncrypted()) {
				document = new BiffDocument();
				document.load(sourceFile, stylesheet);
				ret = true;
			}
		}
		catch (DocumentException exc) {
			exc.printStackTrace();
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Uses the same temporary directory and output naming as verify, except that the base name
	 * gets an underscore, the current time in milliseconds and .xlsx. The given document is used
	 * without loading, and the method always returns true.
	 */
	public boolean prepareSave(String filePath, BiffDocument doc, String pkgName) {
		packageName = pkgName + File.separator + "tmp";

		int pos = filePath.lastIndexOf(File.separator);
		String shortName = pos < 0 ? filePath : filePath.substring(pos + 1);
		String parentName = pos < 0 ? "." : filePath.substring(0, pos);
		pos = shortName.lastIndexOf(".");
		String baseName = pos < 0 ? shortName : shortName.substring(0, pos);

		this.outputPath = parentName + File.separator + baseName + "_" + System.currentTimeMillis() + ".xlsx";

		File dir = new File(packageName);
		if(dir.exists()) {
			try {
				FileUtils2.deleteDir(dir);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		this.document = doc;
		return true;
	}
	
	/***
	 * Returns the shared workbook state, creating it on first use.
	 */
	static public WorkbookState getDefaultStyles() {
		// Double-checked creation: the lock is taken only while the state is still null. reset
		// clears the state, so the next call builds a new WorkbookState from 1250.
		if (WorkbookExporter.defaultStyles == null) {
			synchronized (WorkbookExporter.class) {
				if (defaultStyles == null) {
					defaultStyles =new WorkbookState((short)1250);
				}
			}
		}
		return defaultStyles;
	}
	
	/**
	 * Writes the package tree into packageName and returns that path, or returns an empty string
	 * when there is no package.
	 */
	@Override
	public String saveToTmp() {	
		if(workbook == null) {
			return "";
		}
		else {
			workbook.write(packageName);
			return packageName;
		}
	}
	
	public String moveToOutput() {
		// The folder is zipped before it is deleted, since the zip reads from it. The result is
		// null when no file exists at outputPath afterwards.
		ZipPackage.zipFolder(packageName, outputPath);
		try {
			File dir = new File(packageName);		
			if(dir.exists()) {
				FileUtils2.deleteDir(dir);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		File file = new File(outputPath);
		if(!file.exists()) {
			return null;
		}
		return outputPath;
	}
	
	@Override
	public void writeDocument() {
		// Order matters: endDocument writes workbook.xml from the sheets begun in writeSheets, so
		// every sheet must be started before it. A later exporter may have replaced the static
		// builder, so this document gets one of its own package.
		builder = new WorkbookBuilder(workbook);
		builder.startDocument();
		writeSheets(document);
		builder.endDocument();
	}
	
	
	/**
	 * Points the builder's shared strings stream at a fresh buffer and lets the table write its
	 * XML into it; endDocument later packages that buffer as sharedStrings.xml.
	 */
	private void writeSharedStrings(SharedStringTable workbook) {
		
		try {
			TransformerHandler transformer = saxFactory.newTransformerHandler();
			builder.sharedStringsStream = new ByteArrayOutputStream();
			transformer.setResult(new StreamResult(builder.sharedStringsStream));
			workbook.writeXml(transformer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Follows the same pattern as writeSharedStrings, filling the builder's styles stream, which
	 * endDocument turns into styles.xml.
	 */
	private void writeStyles(StyleSheetWriter sheetWriter) {
		try {
			TransformerHandler transformer = saxFactory.newTransformerHandler();
			builder.stylesStream = new ByteArrayOutputStream();
			transformer.setResult(new StreamResult(builder.stylesStream));
			sheetWriter.writeDocument(transformer);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the shared strings, then every worksheet of the document with its rows.
	 */
	private void writeSheets(BiffDocument document) {
		
		// A null document writes nothing, so endDocument then produces a workbook with no sheets.
		if(document == null) {
			return;
		}

		writeSheetBody(document.workbook);
		
		Iterator it = document.sheetEntries.iterator();
		while(it.hasNext()) {
			Worksheet sheet = (Worksheet)it.next();
			// beginSheet must come before writeSheetHeader, whose setters only touch an existing
			// sheet, and endSheet pops the frame that beginSheet pushed.
			builder.beginSheet();
			writeSheetHeader(sheet);

			Iterator itr = sheet.rows.iterator();
			while(itr.hasNext()) {
				ChartXmlWriter row = (ChartXmlWriter)itr.next();
				writeRow(row);
			}
			
			builder.endSheet();
		}
		
		// Each placeholder gets its own begin and end pair, adding one sheet entry to the builder
		// per item.
		if(document.unusedList2 != null) {
			it = document.unusedList2.iterator();
			while(it.hasNext()) {
				Placeholder noteSlot = (Placeholder)it.next();
				builder.beginSheet();
				writeNoteSlot(noteSlot);
				builder.endSheet();
			}
		}
	}
	
	
	/**
	 * Writes the styles and shared strings of a workbook, then lets it write its remaining parts.
	 */
	private void writeSheetBody(WorkbookReader workbook) {
		
		// Styles and shared strings are written only when present; the workbook then writes its
		// remaining parts and book views through the builder.
		if(workbook == null) {
			return;
		}

		if(workbook.sheetRecords != null) {
			writeStyles(workbook.sheetRecords);
		}
		
		if(workbook.stringTable != null) {
			writeSharedStrings(workbook.stringTable);
		}

		workbook.finishWrite(builder);
		workbook.writeBookViews(builder);
	}
	
	/**
	 * Registers a worksheet with the builder and writes its drawings.
	 */
	private void writeSheetHeader(Worksheet sheet) {
		// Looks the sheet up in the shared default styles by its zero-based index and registers it
		// with the builder one-based: sheetIndex 0 with an empty name becomes Sheet_1, with index
		// and number 1.
		SheetInfo sheetInfo = defaultStyles.getSheet(sheet.sheetIndex);
		
		String sheetName = sheetInfo.name;
		if (sheetName == null || sheetName.isEmpty()) {
			sheetName = "Sheet_" + String.valueOf(sheet.sheetIndex + 1);
		}
		
		builder.setSheetIndex(sheet.sheetIndex + 1);
		builder.setSheetName(sheetName);
		builder.setSheetNumber(sheet.sheetIndex + 1);
		builder.setSheetVisibility(sheetInfo.visibility);
		
	
		if(sheet.pageMargins != null) {
		}
		
		applyRelations(sheet);
		// Drawing failures are caught here, so the sheet itself is still written by the next step.
		try {
			writeDrawingShapes(sheet.shapeContainer);
		}
		catch (Exception exc) {
			exc.printStackTrace();
		}
		
		builder.currentSheet().writeSheet(sheet);
	}
	
	
	/**
	 * Exports every shape of the container as an image and adds it to the current sheet.
	 */
	private void writeDrawingShapes(ShapeContainer container) {

		// Nothing happens without a container or a shape list. Each shape is handled in its own
		// try, so a failing shape skips only itself.
		if(container == null || container.shapes == null) {
			return;
		}

		for (org.apache.poi.xls.hslf.model.DrawingShape drawing : container.shapes) {
			try {
				org.apache.poi.xls.a.EscherClientAnchorRecord inlineDrawing = drawing.getClientAnchor();
				PrintSettings settings = container.getPrintSettings(inlineDrawing);
				
				// Shapes without a client anchor are skipped, and so are shapes whose image could
				// not be exported. Otherwise an element is opened on the sheet state and given the
				// image path and a two-cell anchor: column, column offset, row and row offset for
				// both corners.
				if(inlineDrawing != null) {
					String imageFileName = exportShapeImage(-1, drawing);
					if( imageFileName != null && !imageFileName.isEmpty()) {
							builder.getSheetState().begin(8);
							builder.getSheetState().setAnchor(settings.col1, settings.colOff1, settings.row1, settings.rowOff1,
									settings.col2, settings.colOff2, settings.row2, settings.rowOff2);
							builder.getSheetState().setImage(imageFileName);
							builder.getSheetState().end();
					}
				}
			}
			catch (Exception exc) {
				exc.printStackTrace();
				continue;
			}
		}
	}

	
	private String exportShapeImage(int pictureId, org.apache.poi.xls.hslf.model.DrawingShape drawing)
	{
		// A negative pictureId is replaced by the registry's picture count plus 1000, so with 3
		// pictures registered the file becomes image1003 with its extension.
		String fileName = null;
		if(pictureId < 0) {
			pictureId = builder.getDrawingRegistry().pictureCount + 1000;
		}
		
		builder.getDrawingRegistry().createMediaDir(packageName);
		
		try {
		    // Image shapes keep their own data: type 5 is saved as JPEG, 6 as PNG, and any other
		    // type except -1 falls back to the JPEG default. Type -1 or a missing bitmap writes
		    // nothing, and the method returns null.
		    if (drawing instanceof org.apache.poi.xls.hslf.model.ImageShape) {
		    	org.apache.poi.xls.hslf.model.ImageShape picture = (org.apache.poi.xls.hslf.model.ImageShape)drawing;
		    	
		    	String pictureName = ".jpeg";
		    	Bitmap.CompressFormat exportFormat = Bitmap.CompressFormat.JPEG;
		        int pictureType = picture.getDataType();
		        boolean flag = true;
		        switch (pictureType) {
		            case 5:
		            	pictureName = ".jpeg";
		        		exportFormat = Bitmap.CompressFormat.JPEG;
		                break;
		            case 6:
		            	exportFormat = Bitmap.CompressFormat.PNG;
		        		pictureName = ".png";
		            	break;
		            case -1:
		            	flag = false;
		                break;
		        }
		        
		        Bitmap bm = picture.getBitmap();
		        if(bm == null || pictureType == -1) {

		        	flag = false;
		        }
		        
		        if(flag) {
		        	// The bitmap is compressed at quality 90 into the media directory and
		        	// recycled. It is then registered under pictureId with its path relative to
		        	// the package, such as media/image1003.jpeg.
		        	String localFileName = "image" + pictureId + pictureName;
		        	String wholeFileName = builder.getDrawingRegistry().getMediaPath() + File.separator + localFileName;
		        	OutputStream out = new FileOutputStream(wholeFileName);
		        	bm.compress(exportFormat, 90, out);
		        	out.close();
		        	bm.recycle();
		        	
		        	builder.getDrawingRegistry().addPicture("media" + File.separator + localFileName, pictureId);
		            fileName = "media" + File.separator + localFileName;
		        }
		    } 
			else {
				// Other shapes are drawn onto an ARGB bitmap the size of their anchor, truncated
				// to whole pixels, and always saved as PNG. Running out of memory leaves the
				// result null.
				try {
					RenderCanvas canvas = new RenderCanvas(null);
					
					org.apache.poi.xls.hslf.model.DrawingShape tmpDrawing = drawing;
					
					// draw the shape onto a bitmap of its own size
					Bitmap bitmap = Bitmap.createBitmap((int)tmpDrawing.anchor.getWidth(), (int)tmpDrawing.anchor.getHeight(), Bitmap.Config.ARGB_8888);
					canvas.setBitmap(bitmap);

					tmpDrawing.draw(new org.apache.poi.b.b.a.a.Graphics2D(canvas, null, null));
					Bitmap.CompressFormat exportFormat = Bitmap.CompressFormat.PNG;
		    		String pictureName = ".png";
		    	

		        	String localFileName = "image" + pictureId + pictureName;
		        	String wholeFileName = builder.getDrawingRegistry().getMediaPath() + File.separator + localFileName;
		        	OutputStream out = new FileOutputStream(wholeFileName);
		        	bitmap.compress(exportFormat, 90, out);
		        	out.close();
		        	bitmap.recycle();
		        	
		        	builder.getDrawingRegistry().addPicture("media" + File.separator + localFileName, pictureId);
		            fileName = "media" + File.separator + localFileName;
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		    
		}
		catch (FileNotFoundException exc) {
			exc.printStackTrace();
			fileName = null;
		}
		catch (NullPointerException npe) {
			npe.printStackTrace();
			fileName = null;
		}
		catch (Exception exc) {
			exc.printStackTrace();
			fileName = null;
		}
		
		// Null on any failure, which the caller treats as no image.
		return fileName;
	}
	
	/**
	 * Lets the sheet views write themselves into the current sheet.
	 */
	private void applyRelations(SheetViews bookViews) {
		// Worksheets and rows both pass through here, since both are SheetViews; each appends its
		// views to the sheet begun last.
		bookViews.appendTo(builder.currentSheet());
	}


	private void writeRow(ChartXmlWriter row) {
		// The row's sheet index is recorded one-based on the shared state before the row writes
		// itself. Charts are written only when begin(5) succeeds, and end is called only in that
		// case.
		getDefaultStyles().activeSheetIndex = row.sheetIndex + 1;
		applyRelations(row);
		if(builder.getSheetState().begin(5)) {
			
			builder.getSheetState().setEditAs(1);
			writeCharts(row);
			builder.getSheetState().end();
		}
	}
	

	private void writeCharts(ChartXmlWriter chart) {
		// Writes into the root element and document of the chart begun last on the builder.
		chart.writeChart(builder.currentChart().getChartSpace(), builder.currentChart().getDocument());
	}


	private void writeNoteSlot(Placeholder note) {
	}
	
	
	public String getOutputPath() {
		// Null until verify or prepareSave has set it.
		return outputPath;
	}

	
}
