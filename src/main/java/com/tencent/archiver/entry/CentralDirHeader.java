package com.tencent.archiver.entry;

/**
 * Values of one central-directory record. Only diskStart, method and crc have getters.
 */
public class CentralDirHeader {

	private int versionMade;
	private int versionNeeded;
	private int method;
	private int modTime;
	/**
	 * crc is a long, so an unsigned 32-bit value fits without turning negative.
	 */
	private long crc;
	private int extraLength;
	private String comment;
	private long offset;
	private int diskStart;

	public CentralDirHeader() {

	}

	public void setOffset(long offset) {
		this.offset = offset;
	}


	public int getDiskStart() {
		return diskStart;
	}


	public void setDiskStart(int diskStart) {
		this.diskStart = diskStart;
	}


	public void setVersionMade(int versionMade) {
		this.versionMade = versionMade;
	}


	public void setVersionNeeded(int versionNeeded) {
		this.versionNeeded = versionNeeded;
	}


	public int getMethod() {
		return method;
	}


	public void setMethod(int method) {
		this.method = method;
	}


	public void setModTime(int modTime) {
		this.modTime = modTime;
	}


	public long getCrc() {
		return crc;
	}


	public void setCrc(long crc) {
		this.crc = crc;
	}


	public void setExtraLength(int extraLength) {
		this.extraLength = extraLength;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}

}
