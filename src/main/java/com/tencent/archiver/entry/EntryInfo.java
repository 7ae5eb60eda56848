package com.tencent.archiver.entry;

/**
 * Values of an entry's AES extra field. Every numeric field starts at -1 and vendorId at null,
 * marking values never set.
 */
public class EntryInfo {

	/** header id */
	private long headerId = -1;

	/** 数据大小 */
	private int dataSize = -1;

	/** vendor version */
	private int vendorVersion = -1;

	/** vendor id */
	private String vendorId = null;

	/** AES strength */
	private int aesStrength = -1;

	/** compression method */
	private int compressionMethod = -1;

	public EntryInfo() {

	}

	public void setHeaderId(long headerId) {
		this.headerId = headerId;
	}


	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setVendorVersion(int vendorVersion) {
		this.vendorVersion = vendorVersion;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public int getAesStrength() {
		return aesStrength;
	}
	public void setAesStrength(int aesStrength) {
		this.aesStrength = aesStrength;
	}
	public int getCompressionMethod() {
		return compressionMethod;
	}
	public void setCompressionMethod(int compressionMethod) {
		this.compressionMethod = compressionMethod;
	}
}
