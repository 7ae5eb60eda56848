package com.tencent.archiver.entry;

/**
 * Values for one entry. Every numeric field starts at -1 and fileName at null, marking values
 * never set.
 */
public class EntryInfo {

	/** 数据偏移 */
	private long offset = -1;

	/** 数据大小 */
	private int dataSize = -1;

	/** crc */
	private int crc = -1;

	/** 文件名 */
	private String fileName = null;

	/** zip v */
	private int versionNeeded = -1;

	/** zip flags */
	private int flags = -1;

	public EntryInfo() {

	}

	public void setOffset(long offset) {
		this.offset = offset;
	}


	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getVersionNeeded() {
		return versionNeeded;
	}
	public void setVersionNeeded(int versionNeeded) {
		this.versionNeeded = versionNeeded;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
}
