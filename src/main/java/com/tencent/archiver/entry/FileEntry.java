/*
 * Holds one archive entry's header fields as a mutable record that a parser fills through the
 * setters. Most setters store their value unchanged. getCrc returns the checksum as an unsigned
 * 32-bit number. setFileName removes ".." path segments before storing a name, so the stored name
 * cannot step above the extraction directory.
 */
package com.tencent.archiver.entry;

import android.text.TextUtils;

import java.io.File;

public class FileEntry {

	/**磁盘号**/
	private int diskNumber;

	/**压缩zip的版本号**/
	private int versionMade;

	/**解压需要兼容的zip版本号**/
	private int versionNeeded;
	/**通用flags**/
	private int flags;
	/**文件数据的flags**/
	private int dataFlags;

	/**通用文件压缩方式**/
	private int method;
	/**扩展域信息长度**/
	private int extraLength;

	/**CRC校验**/
	private long crc;
	/**压缩文件大小**/
	private long compressedSize;

	/**未被压缩文件大小**/
	private long uncompressedSize;

	/**文件名字节长度**/
	private int nameLength;
	/**文件注释字节长度**/
	private int commentLength;

	/**文件压缩时的时间**/
	private int modTime;
	/**文件压缩时的日期**/
	private int modDate;

	/** Offset of the local file header. */
	private long localHeaderOffset;

	/**文件名**/
	private String fileName = "";
	/**文件注释**/
	private String comment;

	/**是否为目录**/
	private boolean directory;
	private boolean hidden;
	private char[] password;
	private boolean encrypted;
	private boolean utf8;
	/**是否是文本文件**/
	public boolean textMode = false;
	/**文件起始位置**/
	public long dataStart = 0L;
	public long dataEnd = 0L;
	private byte[] extra = null;
	CipherState cipherState = null;
	String encoding = "";
	private int index = -1;

	/**
	 * 构造函数
	 */
	public FileEntry() {

	}

	public void setDiskNumber(int diskNumber) {
		this.diskNumber = diskNumber;
	}

	public void setVersionMade(int versionMade) {
		this.versionMade = versionMade;
	}

	public void setVersionNeeded(int versionNeeded) {
		this.versionNeeded = versionNeeded;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setDataFlags(int dataFlags) {
		this.dataFlags = dataFlags;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setExtraLength(int extraLength) {
		this.extraLength = extraLength;
	}

	public long getCrc() {
		// Masking keeps only the low 32 bits, so a CRC stored sign-extended (for example -1) reads
		// back as 4294967295.
		return crc & 0xFFFFFFFFL;
	}

	public void setCrc(long crc) {
		this.crc = crc;
	}

	public long getCompressedSize() {
		return compressedSize;
	}

	public void setCompressedSize(long compressedSize) {
		this.compressedSize = compressedSize;
	}

	public long getUncompressedSize() {
		return uncompressedSize;
	}

	public void setUncompressedSize(long uncompressedSize) {
		this.uncompressedSize = uncompressedSize;
	}

	public void setNameLength(int nameLength) {
		this.nameLength = nameLength;
	}

	public void setCommentLength(int commentLength) {
		this.commentLength = commentLength;
	}

	public void setModTime(int modTime) {
		this.modTime = modTime;
	}

	public void setModDate(int modDate) {
		this.modDate = modDate;
	}

	public long getLocalHeaderOffset() {
		return localHeaderOffset;
	}

	public void setLocalHeaderOffset(long localHeaderOffset) {
		this.localHeaderOffset = localHeaderOffset;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		// Any name containing "..", even inside a segment such as "a..b", takes this branch, but
		// only segments exactly equal to ".." are dropped. Segments are appended to the current
		// fileName, which starts as "". A null name takes the else branch and is stored as null.
		if (fileName != null && fileName.indexOf("..") >= 0) { //For some file : Such as "../../../../../../../../../**.jpg"
			String validFileName[] = fileName.split(File.separator);
			for (int i = 0; i < validFileName.length; i++) {
				// Empty segments are skipped as well, so "/../x.jpg" splits into "", "..", "x.jpg"
				// and is stored as "x.jpg".
				if (!TextUtils.isEmpty(validFileName[i]) && !validFileName[i].equalsIgnoreCase("..")) {
					this.fileName += validFileName[i];
					// The separator follows each kept segment except the array's last element. So
					// "a/b/../c.jpg" becomes "a/b/c.jpg", and "a/.." becomes "a/" with a trailing
					// separator.
					if (i < validFileName.length -1) {
						this.fileName += File.separator;
					}
				}
			}
		} else {
			this.fileName = fileName;
		}
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller are visible in this entry.
	 */
	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public boolean isUtf8() {
		return utf8;
	}

	public void setUtf8(boolean utf8) {
		this.utf8 = utf8;
	}
}
