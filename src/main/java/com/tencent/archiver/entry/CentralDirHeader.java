/*
 * Holds the values read from an archive's end-of-central-directory record as a plain mutable bean.
 * A parser fills it through the setters, which store values without any check, and every field
 * stays at its Java default (zero, or null for comment) until it is set.
 */
package com.tencent.archiver.entry;

/**
 * Values of the end-of-central-directory record. Only diskNumber, entryCount and centralDirOffset
 * have getters.
 */
public class CentralDirHeader {

	private int centralDirDisk;
	private int diskEntryCount;
	private int entryCount;
	private int centralDirSize;
	/**
	 * centralDirOffset is a long, so an unsigned 32-bit value fits without turning negative.
	 */
	private long centralDirOffset;
	private int commentLength;
	private String comment;
	/**
	 * signature is a long like centralDirOffset, so a 32-bit value with its top bit set stays
	 * positive here.
	 */
	private long signature;
	private int diskNumber;

	public CentralDirHeader() {

	}

	public void setSignature(long signature) {
		this.signature = signature;
	}


	public int getDiskNumber() {
		return diskNumber;
	}


	public void setDiskNumber(int diskNumber) {
		this.diskNumber = diskNumber;
	}


	public void setCentralDirDisk(int centralDirDisk) {
		this.centralDirDisk = centralDirDisk;
	}


	public void setDiskEntryCount(int diskEntryCount) {
		this.diskEntryCount = diskEntryCount;
	}


	/**
	 * Returns 0 if setEntryCount was never called.
	 */
	public int getEntryCount() {
		return entryCount;
	}


	public void setEntryCount(int entryCount) {
		this.entryCount = entryCount;
	}


	public void setCentralDirSize(int centralDirSize) {
		this.centralDirSize = centralDirSize;
	}


	public long getCentralDirOffset() {
		return centralDirOffset;
	}


	public void setCentralDirOffset(long centralDirOffset) {
		this.centralDirOffset = centralDirOffset;
	}


	public void setCommentLength(int commentLength) {
		this.commentLength = commentLength;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}

}
