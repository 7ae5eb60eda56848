package com.quaviza.workbook;

import android.os.Bundle;
import android.text.TextUtils;

import com.quaviza.common.DocumentException;
import com.quaviza.common.ResultCode;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.common.xml.XmlValueReader;
import com.quaviza.spreadsheet.model.RootRelationships;
import com.quaviza.spreadsheet.model.WorkbookRelationships;
import com.quaviza.spreadsheet.workbook.strings.StringSource;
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

public class WorkbookProvider implements WorkbookSource {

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

	com.quaviza.office.part.SharedStringsModel getSharedStrings() {
		return this.sharedStrings;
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

	private DocumentHost host = null;
	private RootRelationships rootRels = null;
	private WorkbookRelationships workbookPart = null;
	private com.quaviza.spreadsheet.model.book.WorkbookModel workbookXml = null;
	private com.quaviza.office.part.SharedStringsModel sharedStrings = null;
	private com.quaviza.spreadsheet.model.style.StyleSheet styles = null;
	private SharedStringTable sharedStringTable = null;
	private SheetSet sheetSet = null;
	private ArrayList sheets = new ArrayList();
	public boolean date1904 = false;
	private final String rootRelsPath = "_rels/.rels";
	private final String contentTypesPath = "[Content_Types].xml";
	public int activeTab = 0;
	com.quaviza.xml.sax.SaxXmlReader xmlReader = new com.quaviza.xml.sax.SaxXmlReader(false,
			Charset.defaultCharset());
	private String TAG = "WorkBookPrvd";
	private boolean modified = false;

	public WorkbookProvider(DocumentHost host) {
		this.host = host;
	}

	@Override
	public ResultCode load(LoadListener progress) {

		if (!this.loadParts()) {
			return ResultCode.LOAD_FAILED;
		}

		if (!this.loadSheets(progress)) {
			return ResultCode.LOAD_FAILED;
		}

		return ResultCode.OK;
	}

	@Override
	public StringSource getSharedStringTableRef() {

		return this.sharedStringTable;
	}

	private boolean loadParts() {

		InputStream file = null;

		boolean b = false;

		try {
			long start = System.currentTimeMillis();
			file = com.IxraNia.XlsxPackage.getInstance().openStream(rootRelsPath);

			if (file != null) {
				try {
					com.IxraNia.SaxParserProvider.getFactory();
					com.quaviza.spreadsheet.parser.RootRelsHandler handler = new com.quaviza.spreadsheet.parser.RootRelsHandler(
							new com.quaviza.spreadsheet.parser.node.NodeFactory());
					xmlReader.addHandler(handler);
					xmlReader.parse(file);
					xmlReader.removeHandler(handler);
					rootRels = (RootRelationships) handler
							.getResult();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					file.close();
				}
			}

			if (rootRels != null) {

				String partPath = rootRels.getRelsPath();
				String relsPath = rootRels.getPartPath();

				file = com.IxraNia.XlsxPackage.getInstance().openStream(partPath);

				if (file != null) {
					try {
						com.IxraNia.SaxParserProvider.getFactory();
						com.quaviza.spreadsheet.parser.WorkbookRelsHandler handler = new com.quaviza.spreadsheet.parser.WorkbookRelsHandler(
								new com.quaviza.spreadsheet.parser.node.NodeFactory());
						handler.setPath(relsPath);
						xmlReader.addHandler(handler);
						xmlReader.parse(file);
						xmlReader.removeHandler(handler);
						workbookPart = (WorkbookRelationships) handler.getResult();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						file.close();
					}
				}

				String partName = rootRels.getValue();
				file = com.IxraNia.XlsxPackage.getInstance().openStream(partName);

				if (file != null) {
					try {

						com.IxraNia.SaxParserProvider.getFactory();
						com.quaviza.spreadsheet.parser.WorkbookHandler handler = new com.quaviza.spreadsheet.parser.WorkbookHandler(
								new com.quaviza.spreadsheet.parser.node.NodeFactory());
						xmlReader.addHandler(handler);
						xmlReader.parse(file);
						xmlReader.removeHandler(handler);
						workbookXml = (com.quaviza.spreadsheet.model.book.WorkbookModel) handler
								.getResult();

						if (workbookXml.getElement("workbookPr") != null)
							date1904 = ((com.quaviza.spreadsheet.model.book.WorkbookProperties) workbookXml
									.getElement("workbookPr")).isDate1904();

						com.quaviza.spreadsheet.model.book.BookViews bookViews = workbookXml
								.getBookViews();

						if ((bookViews != null) && (bookViews.items != null)
								&& !bookViews.items.isEmpty()) {
							com.quaviza.spreadsheet.model.book.BookView bookView = (com.quaviza.spreadsheet.model.book.BookView) bookViews
									.getItem(0);

							if (bookView != null) {
								activeTab = bookView.getActiveTab();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						file.close();
					}
				}

				if (workbookPart != null) {
					partPath = workbookPart.getSharedStringsPath();
					file = com.IxraNia.XlsxPackage.getInstance().openStream(partPath);

					if (file != null) {
						try {
							com.IxraNia.SaxParserProvider.getFactory();
							com.quaviza.content.SharedStringsHandler handler = new com.quaviza.content.SharedStringsHandler(
									new com.quaviza.spreadsheet.parser.node.NodeFactory());
							xmlReader.addHandler(handler);
							xmlReader.parse(file);
							xmlReader.removeHandler(handler);
							sharedStrings = (com.quaviza.office.part.SharedStringsModel) handler
									.getResult();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							file.close();
						}
					}
				}

				if (workbookPart != null) {

					partPath = workbookPart.getStylesPath();
					file = com.IxraNia.XlsxPackage.getInstance().openStream(partPath);

					if (file != null) {
						try {
							com.IxraNia.SaxParserProvider.getFactory();
							com.quaviza.spreadsheet.parser.StylesHandler handler = new com.quaviza.spreadsheet.parser.StylesHandler(
									new com.quaviza.spreadsheet.parser.node.NodeFactory());
							xmlReader.addHandler(handler);
							xmlReader.parse(file);
							xmlReader.removeHandler(handler);
							styles = (com.quaviza.spreadsheet.model.style.StyleSheet) handler
									.getResult();

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							file.close();
						}
					}

				}

				sheetSet = new SheetSet(host);
				sheetSet.init(styles, sharedStrings);
				styles = null;

				if (workbookPart != null) {
					partPath = workbookPart.getStringTablePath();
					file = com.IxraNia.XlsxPackage.getInstance().openStream(partPath);
					this.sharedStringTable = new SharedStringTable();
					sharedStringTable.load(file);

					if (file != null) {
						file.close();
					}
				}

				b = true;
			}
		} catch (DocumentException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	private boolean loadSheets(LoadListener progress) {

		if (workbookXml == null)
			return false;

		com.quaviza.spreadsheet.model.book.Sheets sheetsContainer = workbookXml.getSheets();

		if ((sheetsContainer == null) || (sheetsContainer.items == null)
				|| sheetsContainer.items.isEmpty()) {
			return false;
		}

		int i = 0;

		Iterator iterator = sheetsContainer.items.iterator();
		while (iterator.hasNext()) {

			com.IxraNia.SaxParserProvider.getFactory();
			com.quaviza.spreadsheet.model.book.Sheet sheetObj = (com.quaviza.spreadsheet.model.book.Sheet) iterator.next();
			String name = sheetObj.getName();
			String refId = sheetObj.getRelationshipId();
			String path = workbookPart.getTargetPath(refId);
			String state = sheetObj.getState();

			WorksheetData wsdata = new WorksheetData(host, i++, name, path);

			if (!TextUtils.isEmpty(state)) {
				wsdata.setState(state);
			}

			// If the sheet is hidden or very hidden, we are not adding to the
			// visible sheets
			// set.
			 if(wsdata.getState().equalsIgnoreCase("visible") ||
			 wsdata.getState().equalsIgnoreCase("show")){
			 sheets.add(wsdata);
			 }

			if (wsdata.isLoaded() == true) {
				progress.onSheetLoaded(wsdata);
			}
		}

		return true;
	}

	@Override
	public String saveWorkbook(Bundle bundle) {
		// 获取文件名和路径 
		String srcFullPath = host.document.getFilePath();
		String basePath = host.document.getBasePath();
		String destFile = bundle.getString("destfile", "");
		String backFile = bundle.getString("backupfile", "");
		boolean replaceorg = bundle.getBoolean("replaceorg", true);
		String tmpFullPath = flushModifications(bundle, srcFullPath, basePath);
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
	
	private String flushModifications(Bundle bundle, String srcFullPath, String basePath) {
		try {
			// 获取文件名和basedir 
			String oldFileName = new File(srcFullPath).getName();
			String oldDir = basePath + File.separator + FileUtils2.getWorkDirName(srcFullPath);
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
			if (!com.IxraNia.XlsxPackage.getInstance().extract(oldDir, forceUnzip)) {
				host.reportError(ResultCode.UNZIP_FAILED, "Zip file decompress failed.");
				return null;
			}
			
			File tbak = new File(oldDir + File.separator + "docProps" + File.separator + "tbak");
			if(!tbak.exists()) {
				tbak.mkdirs();
			}

			// 写入sharedstring 
				if ((sharedStringTable != null) && (sharedStringTable.isModified())) {
					String str = resolvePartPath(oldDir, sharedStringTable.getPartName());

					File file = new File(str);
					if(file.exists()) {
						FileUtils2.copyFile(str, tbak.getPath() + File.separator + file.getName());
						file.createNewFile();
					}
					
					FileOutputStream fileOutputStream = new FileOutputStream(str);

					if (!sharedStringTable.save(fileOutputStream)) {
						host.reportError(ResultCode.WRITE_FAILED, "Dump shared string update file failed.");
						fileOutputStream.close();
						return null;
					}

					fileOutputStream.flush();
					fileOutputStream.close();
					
					addSharedStringsPart(oldDir);
					
					addSharedStringsRelation(oldDir);					
				}
				
				if (sheets != null) {
					for (WorksheetData wsdata : (ArrayList<WorksheetData>) sheets) {
						if (wsdata.isModified()) {
							String str = resolvePartPath(oldDir, wsdata.getPartName());
							
							File file = new File(str);
							if(file.exists()) {
								FileUtils2.copyFile(str, tbak.getPath() + File.separator + file.getName());
								file.createNewFile();
							}
							
							FileOutputStream fileOutputStream = new FileOutputStream(str);
							
							if (!wsdata.save(fileOutputStream)) {
								host.reportError(ResultCode.WRITE_FAILED, "Dump modified sheet data failed.");
								fileOutputStream.close();
								return null;
							}
							
							fileOutputStream.flush();
							fileOutputStream.close();
						}
					}
				}
				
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
				com.quaviza.spreadsheet.archive.ZipUtils.zipDirectory(oldDir, tmpFullPath);
				
				return tmpFullPath;
			} catch (IOException e) {
				e.printStackTrace();
				host.reportError(ResultCode.IO_ERROR, "flushModification IO exception:" +
				e.getMessage());
				return null;
			} catch (Throwable e) {
				e.printStackTrace();
				host.reportError(ResultCode.SAVE_FAILED, "flushModification failed", e);
				return null;
			}
	}
	
	private static String resolvePartPath(String baseDir, String partName) throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(baseDir + File.separator + partName).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Part path outside package directory: " + partName);
		}
		return target.getPath();
	}

	private void addSharedStringsPart(String tmpPath) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException,
			com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.ParseException, com.ximpleware.TranscodeException, IOException {
		// 修改[Content_Types].xml
		InputStream contentTypesStream = com.IxraNia.XlsxPackage.getInstance().openStream(contentTypesPath);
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
	
	private void addSharedStringsRelation(String tmpPath) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException,
			com.ximpleware.ModifyException, com.ximpleware.NavException, com.ximpleware.ParseException, com.ximpleware.TranscodeException, IOException {
		// 修改workbook.xml.rels
		String relsPath = rootRels.getRelsPath();
		InputStream relsStream = com.IxraNia.XlsxPackage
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
				if (nav.toElement(2, "Relationship")) {
					do {
						rId = XmlValueReader.readAttribute(nav,
								"Id");
						int id = FileUtils2.parseRelationshipId(rId);
						
						if(id > 0 && id > maxId) {
							maxId = id;
						}
					} while(nav.toElement(4, "Relationship"));
				}
				//增加1即当前id 
				String rId_new = "rId" + String.valueOf(maxId + 1);
				
				XMLModifier xm = new XMLModifier(nav);
				ap.selectXPath("/Relationships");
				if (-1 != ap.evalXPath()) {
					xm.insertBeforeTail("<Relationship Id=\""
							+ rId_new
							+ "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings\" Target=\"sharedStrings.xml\"/>");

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
