/*
 * Loads an unencrypted BIFF workbook from the bytes the shared OLE decryptor supplies, creating a
 * SheetAdapter for each type 0x10 substream, and saves through WorkbookExporter. Password handling
 * joins two threads through this object's monitor: decrypt and PasswordCallback pause the host and
 * wait, while verifyPassword stores the typed password and notifies.
 */
package com.quaviza.workbook;

import android.os.Bundle;
import android.text.TextUtils;

import com.IxraNia.SpreadsheetLoader;
import com.quaviza.chart3.BiffDocument;
import com.quaviza.chart3.SheetInfo;
import com.quaviza.chart3.WorkbookReader;
import com.quaviza.spreadsheet.style.SeriesFormatRecord;
import com.quaviza.util.WorkbookExporter;
import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.util.io.FileUtils2;
import com.quaviza.ole.OleDecryptor;
import com.quaviza.ole.OleStreamReader;
import com.quaviza.l.c.sheet.RowFilter;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class WorkbookLoader extends BiffDocument implements FileHandler{
	SheetController host = null;
	private String password = null;
	private boolean decryptDone = false;
	private boolean cancelled = false;
	private boolean finished = false;

	public WorkbookLoader(SheetController doc) {
		super();
		host = doc;
	}
	@Override
	public int getActiveTab() {
		// Returns seriesCount of the first bookViews record; with no reader or no records the
		// result is 0.
		if(workbook!=null&&workbook.bookViews!=null&&!workbook.bookViews.isEmpty()){
			for(Object record : workbook.bookViews){
				return ((SeriesFormatRecord) record).seriesCount;
			}
			return 0;
		}else{
			return 0;
		}
	}

	@Override
	public boolean isDate1904() {
		return false;
	}
	
	@Override
	public ErrorCode load(final EncryptListener request) {
		WorkbookExporter.getDefaultStyles().clear();
		final OleDecryptor decryptor = SpreadsheetLoader.getInstance().getOleDecryptor();
		if(!decryptor.isEncrypted()){
			// Walks records from byte 0. Each record has a 2-byte opcode and a 2-byte length, then
			// its body. A record at 100 with length 8 leads to the next header at 112.
			int offset  = 0;
			data = decryptor.getWorkbookBytes();
			dataSize = decryptor.getWorkbookSize();
			decodedFlags = new boolean[dataSize];
			decodedCount = 0;
			System.out.println("loadContent BUFSIZE: "+dataSize);
			SheetAdapter book = null;
			while(offset < dataSize){
				int streamOffset = offset;
				int endOffset = 0;
				short opcode = 0;
				int recordSize = 0;
				try {
					opcode = OleStreamReader.peekShort(data, offset);
					offset += 2;
					recordSize = OleStreamReader.peekUnsignedShort(data,offset);
					offset += 2;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					break;
				}
				// BOF record: the substream type follows the version word
				if(opcode==0x0809){
					short workbookId = OleStreamReader.peekShort(data,offset+2);
					switch(workbookId){
					case 5:{
						System.out.println("BOF_ST_WORKBOOK offset: "+streamOffset);
						WorkbookReader reader = new WorkbookReader();
						this.workbook = reader;
						PasswordCallback callback = new PasswordCallback(this,request);
						// The reader consumes the workbook substream and returns an offset; the
						// loop resumes from there instead of stepping past this one record.
						endOffset = reader.readRecords(this, callback, streamOffset);
						break;
					}
					case 0x10:{
						SheetInfo info = WorkbookExporter.getDefaultStyles().findOrCreateSheet(streamOffset);
						if(info==null) info = WorkbookExporter.getDefaultStyles().createSheet(streamOffset);
						// Each type 0x10 substream becomes a SheetAdapter named and shown as its
						// registry entry says, and the listener hears about it at once.
						book = new SheetAdapter(host, info.id, streamOffset);
						sheetEntries.add(book);
						book.mName = info.name;
						book.setVisibility(info.visibility);
						request.onSheetParsed(book);
						break;
					}
					// Types 0x20 and 0x40 only make sure a registry entry exists; no adapter is
					// created for them.
					case 0x20:{
						SheetInfo info = WorkbookExporter.getDefaultStyles().findOrCreateSheet(streamOffset);
						if(info==null) info = WorkbookExporter.getDefaultStyles().createSheet(streamOffset);
						break;
					}
					case 0x40:{
						SheetInfo info = WorkbookExporter.getDefaultStyles().findOrCreateSheet(streamOffset);
						if(info==null) info = WorkbookExporter.getDefaultStyles().createSheet(streamOffset);
						break;
					}
					}
				}else if(opcode==10){
					System.out.println("loadContent EOF");
				}
				if(endOffset!=0) { 
					offset = endOffset;
				}else{
					offset+= recordSize;
				}
			}
			// A stream with no 0x10 substream counts as a failure even though it parsed.
			if (sheetEntries.isEmpty()) return ErrorCode.ERROR_90018;
			return ErrorCode.OK;
		}else{
			// Encrypted input is not parsed here; the listener is only told the encryption type.
			request.onEncryption(EncryptionType.XLSX_ENCRYPT);
			return ErrorCode.ERROR_NEG100;
		}
	}
	/**
	 * Blocks the calling thread. A fixed built-in password is tried first. Otherwise the host is
	 * paused and the thread waits until verifyPassword stores a password and notifies. Each wrong
	 * password turns loading off and waits again, and a wake-up with host.resumed set returns
	 * without decrypting. Success decrypts into tmpPath and records isDecrypted().
	 */
	@Override
	public void decrypt(String tmpPath)  {
		final OleDecryptor decryptor = SpreadsheetLoader.getInstance().getOleDecryptor();
		try{
			if (decryptor.isEncrypted()) {
				if (decryptor != null) {
					if(decryptor.checkPassword("VelvetSweatshop")){
						 decryptor.decryptTo(tmpPath);
						 decryptDone = decryptor.isDecrypted();
					}else{
						synchronized(this){
							host.pause();
							this.wait();
						}
						boolean connect = decryptor.checkPassword(password);
						while(!connect){
							synchronized(this){
								host.setLoading(false);
								this.wait();
							}
							if(host.resumed) return;
							connect = decryptor.checkPassword(password);
						}
						host.setLoading(true);
						decryptor.decryptTo(tmpPath);
						decryptDone = decryptor.isDecrypted();
					}
				}
			}
		}catch(IOException e){
			host.reportError(ErrorCode.ERROR_90027, "|decryptXlsxStream", e );
			e.printStackTrace();
		} catch (InterruptedException e) {
			host.reportError(ErrorCode.ERROR_90027, "|decryptXlsxStream", e);
			e.printStackTrace();
		}finally{
			// toFinish runs on every exit path, including the early return and reported errors.
			if(decryptor!=null) decryptor.toFinish();
		}
	}

	/**
	 * For an encrypted OLE file, the password is handed to the waiting decrypt thread and false is
	 * returned, because the check happens there. Otherwise it is checked against the modern or
	 * legacy encryption data; with neither, or on a security error, the result is false.
	 */
	@Override
	public  boolean verifyPassword(String password){
		boolean mData = false;
		try{
			OleDecryptor decryptor = SpreadsheetLoader.getInstance().getOleDecryptor();
			if( decryptor!=null&&decryptor.isEncrypted()){
				synchronized(this){
					this.password = password;
					this.notify();
				}
			}else{
				if(encryption!=null){
					mData = encryption.getDecryptor().checkPassword(password);
				}else if(legacyEncryption!=null){
					mData = legacyEncryption.verify(password);
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		return mData;
	}
	
	/**
	 * Reads the string table of the reader that load assigns to workbook.
	 */
	@Override
	public RowFilter getSharedStrings() {
		return workbook.stringTable;
	}
	
	/**
	 * Exports to a temporary file. With a "destfile" extra, it copies that file there, first
	 * copying the source to "backupfile" when one is given. Otherwise it passes the source and
	 * exporter output to FileUtils2.replaceFile with "replaceorg" (default true). Returns the
	 * resulting path, or "" on any failure.
	 */
	@Override
	public String save(Bundle extras) {
		 String tmpPath = "";
		 String srcFile = this.host.view.getFilePath();
		 String tempPath  =  this.host.view.getTempDir();
		 String destFile = extras.getString("destfile","");
		 String backUpFile = extras.getString("backupfile","");
		 boolean replaceOrg = extras.getBoolean("replaceorg",true);
		
		 WorkbookExporter exporter = new WorkbookExporter();
		 boolean res = true;
		 try {
			exporter.prepareSave(srcFile, this, tempPath);
			exporter.writeDocument();
			 exporter.saveToTmp();
			 tmpPath = exporter.moveToOutput();
			 // An empty temp path marks the export as failed and skips both copy branches.
			 if(TextUtils.isEmpty(tmpPath)){
				 destFile = "";
				 res = false;
			}
			 if(!TextUtils.isEmpty(destFile)&&res){
				 if(!TextUtils.isEmpty(backUpFile)) FileUtils2.copyFile(srcFile, backUpFile);
				 res = FileUtils2.copyFile(tmpPath, destFile);
				 if(!res){
					 destFile = ""; 
				 }
			}else{
				 if(res){
					destFile = FileUtils2.replaceFile(srcFile, exporter.getOutputPath(), replaceOrg);
				 }
			 }
		} catch (RuntimeException e) {
			e.printStackTrace();
			res = false;
		}finally{
			// finished is set and the exporter's output file is deleted on every exit, whether the
			// save succeeded or not.
			this.finished = true;
			try {
				File out = new File(exporter.getOutputPath());
				if(out.exists()){
					out = new File(out.getAbsolutePath());
					if(out.exists()) FileUtils2.deleteFile(out);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if(!res){
			 destFile = ""; 
		}
		return destFile;
		
	}
}
