/*
 * Loads an xlsx package into the spreadsheet model and writes edits back as a new package. load
 * parses, in order, the package root relationships, the workbook relationships, the workbook part,
 * the theme, the styles and the shared strings, then builds one Metrics per sheet listed in the
 * workbook and keeps the visible ones for saving. save calls flushModifications, which extracts
 * the package into a work directory, overwrites changed shared-string and sheet parts, registers
 * the shared-string part when needed, logs the save, and zips the directory into a temporary file.
 * That file is then copied or swapped into place. Saving reads rootRels, so load must have run
 * first.
 */
package com.quaviza.workbook;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.common.xml.XmlValueReader;
import com.quaviza.sheet.model.PartName;
import com.quaviza.sheet.model.PackageRelationships;
import com.quaviza.l.c.sheet.RowFilter;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class WorkbookProvider implements FileHandler {

	/**
	 * Escapes text for the elements written to event.xml. Null becomes an empty string, and <, >,
	 * & and double quotes become entities, while every other character, apostrophe included, is
	 * copied unchanged; for example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	public static String escapeXml(String s) {
		if (s == null) {
			return "";
		} else {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
				case '<':
					b.append("&lt;");
					break;
				case '>':
					b.append("&gt;");
					break;
				case '&':
					b.append("&amp;");
					break;
				case '"':
					b.append("&quot;");
					break;
				case '\'':
				default:
					b.append(c);
					break;
				}
			}
			return b.toString();
		}
	}

	/**
	 * The workbook's theme (xl/theme/theme1.xml), which drawing shapes resolve their theme colours
	 * and styles against; null when the package has none.
	 */
	com.quaviza.h.theme.Theme getTheme() {
		return this.theme;
	}

	public SharedStringTable getSharedStringTable() {
		return this.sharedStringTable;
	}

	public SheetSet getSheetSet() {
		return this.sheetSet;
	}

	@Override
	public int getActiveTab() {
		return this.activeTab;
	}

	@Override
	public boolean isDate1904() {
		return this.date1904;
	}

	/**
	 * Owning controller; it supplies the file and temp paths used by save and receives status and
	 * error reports.
	 */
	private SheetController host = null;
	/**
	 * Parsed package root relationships. They give the workbook part name and the path of the
	 * workbook's relationships part, and addSharedStringsRelation reads them again during save.
	 */
	private PartName rootRels = null;
	/**
	 * Parsed workbook relationships, used to resolve the theme, styles, shared-strings and
	 * per-sheet part paths.
	 */
	private PackageRelationships workbookPart = null;
	private com.quaviza.office.xlsx.workbook.Workbook workbookXml = null;
	private com.quaviza.h.theme.Theme theme = null;
	/**
	 * Held only until SheetSet.init receives it, then cleared.
	 */
	private com.quaviza.office.xlsx.styles.StyleSheet styles = null;
	private SharedStringTable sharedStringTable = null;
	private SheetSet sheetSet = null;
	/**
	 * Metrics of the visible sheets only, in workbook order; flushModifications writes back just
	 * the modified entries of this list.
	 */
	private ArrayList sheets = new ArrayList();
	/**
	 * Taken from workbookPr when that element is present; stays false otherwise.
	 */
	public boolean date1904 = false;
	/**
	 * Package-relative path handed to the loader's openStream.
	 */
	private final String rootRelsPath = "_rels/.rels";
	private final String contentTypesPath = "[Content_Types].xml";
	/**
	 * Read from the activeTab attribute of the first bookView; stays 0 when there is no bookView.
	 */
	public int activeTab = 0;
	/**
	 * A single parser is reused for every part, with each handler added just before its parse and
	 * removed after it.
	 */
	com.quaviza.html.parser.HtmlParser xmlReader = new com.quaviza.html.parser.HtmlParser(false,
			Charset.defaultCharset());
	private String TAG = "WorkBookPrvd";
	/**
	 * False until the first save finishes; while false, flushModifications asks extract to force a
	 * fresh extraction.
	 */
	private boolean modified = false;

	public WorkbookProvider(SheetController host) {
		this.host = host;
	}

	/**
	 * Parts are read first because loadSheets needs the workbook part and its relationships; a
	 * failure in either phase yields ERROR_90018.
	 */
	@Override
	public ErrorCode load(EncryptListener progress) {

		if (!this.loadParts()) {
			return ErrorCode.ERROR_90018;
		}

		if (!this.loadSheets(progress)) {
			return ErrorCode.ERROR_90018;
		}

		return ErrorCode.OK;
	}

	@Override
	public RowFilter getSharedStrings() {

		return this.sharedStringTable;
	}

	/**
	 * Returns true once the root relationships have been parsed, even if later parts failed. Each
	 * part's exceptions are printed and loading moves on, leaving the matching field null.
	 */
	private boolean loadParts() {

		InputStream file = null;

		boolean b = false;

		try {
			long start = System.currentTimeMillis();
			file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(rootRelsPath);

			if (file != null) {
				try {
					com.IxraNia.SaxParserProvider.getFactory();
					com.quaviza.xlsx.parser.RootRelationshipsHandler handler = new com.quaviza.xlsx.parser.RootRelationshipsHandler(
							new com.quaviza.drawing.parse.ParserContext());
					xmlReader.addListener(handler);
					xmlReader.parseStream(file);
					xmlReader.removeListener(handler);
					rootRels = (PartName) handler
							.getElement();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					file.close();
				}
			}

			if (rootRels != null) {

				// rootRels supplies both the workbook relationships path and the directory their
				// targets are resolved against; that directory is passed to the handler below.
				String partPath = rootRels.getRelsPath();
				String relsPath = rootRels.getParentDirectory();

				file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(partPath);

				if (file != null) {
					try {
						com.IxraNia.SaxParserProvider.getFactory();
						com.quaviza.xlsx.parser.WorkbookRelationshipsHandler handler = new com.quaviza.xlsx.parser.WorkbookRelationshipsHandler(
								new com.quaviza.drawing.parse.ParserContext());
						handler.setPath(relsPath);
						xmlReader.addListener(handler);
						xmlReader.parseStream(file);
						xmlReader.removeListener(handler);
						workbookPart = (PackageRelationships) handler.getElement();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						file.close();
					}
				}

				String partName = rootRels.getValue();
				file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(partName);

				if (file != null) {
					try {

						com.IxraNia.SaxParserProvider.getFactory();
						com.quaviza.xlsx.parser.WorkbookPartHandler handler = new com.quaviza.xlsx.parser.WorkbookPartHandler(
								new com.quaviza.drawing.parse.ParserContext());
						xmlReader.addListener(handler);
						xmlReader.parseStream(file);
						xmlReader.removeListener(handler);
						workbookXml = (com.quaviza.office.xlsx.workbook.Workbook) handler
								.getElement();

						// The 1904 date system flag only changes when the workbook declares
						// workbookPr.
						if (workbookXml.getChild("workbookPr") != null)
							date1904 = ((com.quaviza.office.xlsx.workbook.WorkbookPr) workbookXml
									.getChild("workbookPr")).isDate1904();

						com.quaviza.office.xlsx.workbook.BookViews bookViews = workbookXml
								.getBookViews();

						// Only the first book view is consulted for the active tab.
						if ((bookViews != null) && (bookViews.childList != null)
								&& !bookViews.childList.isEmpty()) {
							com.quaviza.office.xlsx.workbook.BookView bookView = (com.quaviza.office.xlsx.workbook.BookView) bookViews
									.getChildAt(0);

							if (bookView != null) {
								activeTab = com.quaviza.io.TextValues.parseIntOrZero(bookView.getAttribute("activeTab"));
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						file.close();
					}
				}

				if (workbookPart != null) {
					partPath = workbookPart.getThemePath();
					file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(partPath);

					if (file != null) {
						try {
							com.IxraNia.SaxParserProvider.getFactory();
							com.quaviza.parser.ThemeDocumentHandler handler = new com.quaviza.parser.ThemeDocumentHandler(
									new com.quaviza.drawing.parse.ParserContext());
							xmlReader.addListener(handler);
							xmlReader.parseStream(file);
							xmlReader.removeListener(handler);
							theme = (com.quaviza.h.theme.Theme) handler
									.getElement();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							file.close();
						}
					}
				}

				if (workbookPart != null) {

					partPath = workbookPart.getStylesPath();
					file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(partPath);

					if (file != null) {
						try {
							com.IxraNia.SaxParserProvider.getFactory();
							com.quaviza.xlsx.parser.StylesPartHandler handler = new com.quaviza.xlsx.parser.StylesPartHandler(
									new com.quaviza.drawing.parse.ParserContext());
							xmlReader.addListener(handler);
							xmlReader.parseStream(file);
							xmlReader.removeListener(handler);
							styles = (com.quaviza.office.xlsx.styles.StyleSheet) handler
									.getElement();

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							file.close();
						}
					}

				}

				// The sheet set is built even when theme or styles are null. The styles reference
				// is cleared afterward, so the provider no longer holds it.
				sheetSet = new SheetSet(host);
				sheetSet.init(styles, theme);
				styles = null;

				if (workbookPart != null) {
					partPath = workbookPart.getSharedStringsPath();
					file = com.IxraNia.SpreadsheetLoader.getInstance().openStream(partPath);
					// The table is created whenever the workbook relationships were read, even if
					// the stream is null because no shared-strings part exists; the stream is
					// closed only when it was opened.
					this.sharedStringTable = new SharedStringTable();
					try {
						sharedStringTable.load(file);
					} finally {
						if (file != null) {
							file.close();
						}
					}
				}

				b = true;
			}
		} catch (java.util.concurrent.CancellationException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * Fails when the workbook part was not parsed or lists no sheets. The counter i advances for
	 * every sheet, hidden ones too, so each Metrics keeps its position in the workbook's sheet
	 * list. For example, sheets that are visible, hidden and visible get indices 0, 1 and 2, while
	 * sheets holds only the first and third.
	 */
	private boolean loadSheets(EncryptListener progress) {

		if (workbookXml == null)
			return false;

		com.quaviza.office.xlsx.workbook.SheetList sheetsContainer = workbookXml.getSheets();

		if ((sheetsContainer == null) || (sheetsContainer.childList == null)
				|| sheetsContainer.childList.isEmpty()) {
			return false;
		}

		int i = 0;

		Iterator iterator = sheetsContainer.childList.iterator();
		while (iterator.hasNext()) {

			com.IxraNia.SaxParserProvider.getFactory();
			com.quaviza.office.xlsx.workbook.Sheet sheetObj = (com.quaviza.office.xlsx.workbook.Sheet) iterator.next();
			String name = sheetObj.getName();
			String refId = sheetObj.getId();
			// The sheet's part path is looked up by its relationship id in the workbook
			// relationships.
			String path = workbookPart.getPartPath(refId);
			String state = sheetObj.getState();

			Metrics wsdata = new Metrics(host, i++, name, path);

			// Without a state attribute the Metrics keeps its own default visibility.
			if (!TextUtils.isEmpty(state)) {
				wsdata.setVisibility(state);
			}

			// If the sheet is hidden or very hidden, we are not adding to the
			// visible sheets
			// set.
			 if(wsdata.getVisibility().equalsIgnoreCase("visible") ||
			 wsdata.getVisibility().equalsIgnoreCase("show")){
			 sheets.add(wsdata);
			 }

			// Hidden sheets are still initialised and reported to the listener; only the sheets
			// list leaves them out.
			if (wsdata.init() == true) {
				progress.onSheetParsed(wsdata);
			}
		}

		return true;
	}

	/**
	 * The bundle may carry destfile, backupfile and replaceorg (default true). With a destfile,
	 * the original is copied to backupfile when one is given, then the temporary package is copied
	 * to destfile. Otherwise replaceFile swaps the temporary package in for the source. Returns
	 * null when flushing fails or copying throws, and an empty string when the copy to destfile
	 * reports failure.
	 */
	@Override
	public String save(Bundle bundle) {
		// 获取文件名和路径 
		String srcFullPath = host.view.getFilePath();
		String basePath = host.view.getTempDir();
		String destFile = bundle.getString("destfile", "");
		String backFile = bundle.getString("backupfile", "");
		boolean replaceorg = bundle.getBoolean("replaceorg", true);
		String tmpFullPath = flushModifications(bundle, srcFullPath, basePath);
		if (tmpFullPath == null) {
			return null;
		}
		String destinationPath = "";
		try {
			if(!TextUtils.isEmpty(destFile)) {
				if(!TextUtils.isEmpty(backFile)) {
					FileUtils2.copyFile(srcFullPath, backFile);
				}
				
				if(FileUtils2.copyFile(tmpFullPath, destFile)) {
					destinationPath = destFile;
				}
			} else {
				destinationPath = FileUtils2.replaceFile(srcFullPath, tmpFullPath, replaceorg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Set whatever the outcome, so later saves pass forceUnzip false to extract. The
			// temporary package is then deleted, since its content has already been copied or
			// swapped.
			modified = true;
			// Delete the temporary file
			try {
				if (tmpFullPath != null) {
					File file = new File(tmpFullPath);
					if (file.exists()) { // 如果文件存在，删除它所表示的文件 
						File tempFile = new File(file.getAbsolutePath());
						if (tempFile.exists()) {
							FileUtils2.deleteFile(tempFile);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return destinationPath;
	}
	
	/**
	 * Returns the path of the freshly zipped package. On failure it returns null after reporting
	 * ERROR_90012 when extraction fails, ERROR_90022 when a part cannot be written, ERROR_90023
	 * for I/O errors, or ERROR_90000_ALIAS for anything else.
	 */
	private String flushModifications(Bundle bundle, String srcFullPath, String basePath) {
		try {
			// 获取文件名和basedir 
			String oldFileName = new File(srcFullPath).getName();
			String oldDir = basePath + File.separator + FileUtils2.getWorkDirName(srcFullPath);
			// The temporary name is the source file name plus a millisecond stamp. For example,
			// book has no extension and becomes book_<millis>.xlsx under basePath, while book.xlsx
			// becomes book.xlsx_<millis>.
			String tmpFullPath = basePath + File.separator + oldFileName + "_" +
			System.currentTimeMillis();
			String ext = FileUtils2.getExtension(oldFileName);
			
			if(ext == null || ext.isEmpty()) {
				tmpFullPath += ".xlsx";
			} else if(ext.equalsIgnoreCase("xls")) {
				tmpFullPath = tmpFullPath.substring(0, tmpFullPath.length() - 3) + "xlsx";
			}
		
			boolean forceUnzip = false;
			if (!modified) { // 是否强制解压并刷新 
				forceUnzip = true;
			}

			// Zip解压缩 
			if (!com.IxraNia.SpreadsheetLoader.getInstance().extract(oldDir, forceUnzip)) {
				host.reportStatus(ErrorCode.ERROR_90012, "Zip file decompress failed.");
				return null;
			}
			
			// Each part is copied into docProps/tbak inside the work directory before it is
			// overwritten, so those copies are zipped into the saved package as well.
			File tbak = new File(oldDir + File.separator + "docProps" + File.separator + "tbak");
			if(!tbak.exists()) {
				tbak.mkdirs();
			}

			// 写入sharedstring 
				if ((sharedStringTable != null) && (sharedStringTable.hasChanges())) {
					// resolvePartPath keeps the write inside the work directory and throws for
					// part names that escape it.
					String str = resolvePartPath(oldDir, sharedStringTable.getPartName());

					File file = new File(str);
					if(file.exists()) {
						FileUtils2.copyFile(str, tbak.getPath() + File.separator + file.getName());
						file.createNewFile();
					}
					
					FileOutputStream fileOutputStream = new FileOutputStream(str);

					try {
						if (!sharedStringTable.save(fileOutputStream)) {
							host.reportStatus(ErrorCode.ERROR_90022, "Dump shared string update file failed.");
							return null;
						}

						fileOutputStream.flush();
					} finally {
						fileOutputStream.close();
					}
					
					// After the shared-strings part is written, its content type and workbook
					// relationship are registered, since a package that had no shared strings
					// lacks both.
					addSharedStringsPart(oldDir);
					
					addSharedStringsRelation(oldDir);					
				}
				
				// Only visible sheets are in this list; each modified one is backed up and then
				// has its part file replaced.
				if (sheets != null) {
					for (Metrics wsdata : (ArrayList<Metrics>) sheets) {
						if (wsdata.isModified()) {
							String str = resolvePartPath(oldDir, wsdata.getSheetPath());
							
							File file = new File(str);
							if(file.exists()) {
								FileUtils2.copyFile(str, tbak.getPath() + File.separator + file.getName());
								file.createNewFile();
							}
							
							FileOutputStream fileOutputStream = new FileOutputStream(str);
							
							try {
								if (!wsdata.writeSheet(fileOutputStream)) {
									host.reportStatus(ErrorCode.ERROR_90022, "Dump modified sheet data failed.");
									return null;
								}
								
								fileOutputStream.flush();
							} finally {
								fileOutputStream.close();
							}
						}
					}
				}
				
				// Each save appends one item element to docProps/tbak/event.xml, holding the time
				// and the escaped destination and backup paths.
				String path = tbak.getAbsolutePath() + File.separator + "event.xml";
				File file = new File(path);
				if(!file.exists()) {
					file.createNewFile();
				}
				
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String timestamp = "<item tm=\"" + simpleDateFormat.format(new java.util.Date()) + "\" >\n";
				String destfile = "<dest>" + escapeXml(bundle.getString("destfile", "")) + "</dest>\n";
				String backupfile = "<backup>" + escapeXml(bundle.getString("backupfile", "")) + "</backup>\n";
				FileOutputStream fos = new FileOutputStream(file, true);
				String events = timestamp + destfile + backupfile + "</item>\n";
				fos.write(events.getBytes());
				fos.flush();
				fos.close();
				// Zipping comes last so the archive contains every rewritten part, the backups and
				// the event log.
				com.quaviza.reader.common.ZipPackage.zipFolder(oldDir, tmpFullPath);
				
				return tmpFullPath;
			} catch (IOException e) {
				e.printStackTrace();
				host.reportStatus(ErrorCode.ERROR_90023, "flushModification IO exception:" +
				e.getMessage());
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				host.reportError(ErrorCode.ERROR_90000_ALIAS, "flushModification failed", e);
				return null;
			}
	}
	
	/**
	 * Canonicalises both paths and throws unless the part lands strictly below baseDir. With
	 * baseDir /w, xl/sheet1.xml resolves to /w/xl/sheet1.xml and is returned, while ../x resolves
	 * to /x and is rejected. The trailing separator in the check stops /w2 from passing as inside
	 * /w.
	 */
	private static String resolvePartPath(String baseDir, String partName) throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(baseDir + File.separator + partName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Part path outside package directory: " + partName);
		}
		return target.getPath();
	}

	/**
	 * Reads [Content_Types].xml through the loader. When no Override exists for
	 * /xl/sharedStrings.xml, it inserts one at the end of Types and writes the whole document to
	 * the same relative path under tmpPath; otherwise it writes nothing.
	 */
	private void addSharedStringsPart(String tmpPath) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException,
			com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.ParseException, com.ximpleware.TranscodeException, IOException {
		// 修改[Content_Types].xml
		InputStream contentTypesStream = com.IxraNia.SpreadsheetLoader.getInstance().openStream(contentTypesPath);
		if (contentTypesStream != null) {
			VTDGen vn;
			Boolean flag;
			vn = new VTDGen();
			int size = contentTypesStream.available();
			byte[] bts = new byte[size];
			FileUtils2.readFully(contentTypesStream, bts, size);
			contentTypesStream.close();
			vn.setDoc(bts);
			vn.parse(true);
			VTDNav nav = vn.getNav();
			AutoPilot ap = new AutoPilot(nav);
			ap.selectXPath("/Types/Override[@PartName='/xl/sharedStrings.xml']");
			flag = ap.evalXPathToBoolean();
			if (false == flag) {
				XMLModifier xm = new XMLModifier(nav);
				ap.selectXPath("/Types");
				if (-1 != ap.evalXPath()) {
					xm.insertBeforeTail("<Override PartName=\"/xl/sharedStrings.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml\"/>");
					String target = tmpPath + File.separator +
							contentTypesPath;
					File file = new File(target);
			    	if(!file.getParentFile().exists()) {
			    		file.getParentFile().mkdirs();
			    	}
			    	if(!file.exists()) {
			    		file.createNewFile();
			    	}
			    	xm.output(target);
				}
			}
		}
	}
	
	/**
	 * Adds a sharedStrings relationship to the workbook relationships only when none already
	 * targets sharedStrings.xml, picking an id above every existing one.
	 */
	private void addSharedStringsRelation(String tmpPath) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException,
			com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.ParseException, com.ximpleware.TranscodeException, IOException {
		// 修改workbook.xml.rels
		String relsPath = rootRels.getRelsPath();
		InputStream relsStream = com.IxraNia.SpreadsheetLoader
				.getInstance().openStream(relsPath);
		if (relsStream != null) {
			VTDGen rvn;
			Boolean flag;
			rvn = new VTDGen();
			int size = relsStream.available();
			byte[] bts = new byte[size];
			FileUtils2.readFully(relsStream, bts, size);
			relsStream.close();
			rvn.setDoc(bts);
			rvn.parse(true);
			VTDNav nav = rvn.getNav();
			AutoPilot ap = new AutoPilot(nav);
			ap.selectXPath("/Relationships/Relationship[@Target='sharedStrings.xml']");
			flag = ap.evalXPathToBoolean();
			if (false == flag) {
				String rId;
				//需要保存之前的rId值，防止重复 
				int maxId = 1;
				if (nav.toElement(VTDNav.FIRST_CHILD, "Relationship")) {
					do {
						rId = XmlValueReader.readAttribute(nav,
								"Id");
						int id = FileUtils2.parseRelationshipId(rId);
						
						if(id > 0 && id > maxId) {
							maxId = id;
						}
					} while(nav.toElement(VTDNav.NEXT_SIBLING, "Relationship"));
				}
				//增加1即当前id 
				String rId_new = "rId" + String.valueOf(maxId + 1);
				
				XMLModifier xm = new XMLModifier(nav);
				ap.selectXPath("/Relationships");
				if (-1 != ap.evalXPath()) {
					xm.insertBeforeTail("<Relationship Id=\""
							+ rId_new
							+ "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings\" Target=\"sharedStrings.xml\"/>");

					// The result is written to xl/_rels/workbook.xml.rels under the work
					// directory, creating parent folders and the file when absent.
					String target = tmpPath + File.separator +
							"xl/_rels/workbook.xml.rels";
					File file = new File(target);
			    	if(!file.getParentFile().exists()) {
			    		file.getParentFile().mkdirs();
			    	}
			    	if(!file.exists()) {
			    		file.createNewFile();
			    	}
					xm.output(target);
				}
			}
		}
	}
	
}
