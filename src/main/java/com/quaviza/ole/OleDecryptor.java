/*
 * Opens an OLE compound file, builds its sector tables and directory, and extracts either the
 * workbook stream or, when EncryptedPackage or EncryptionInfo entries are present, the encryption
 * streams. The constructor runs every step in a fixed order: header, DIFAT (the list of FAT
 * sectors), FAT, mini FAT, directory, then stream lookup, because each step follows chains through
 * tables built by the step before it. Callers then read getWorkbookBytes, or for an encrypted file
 * call checkPassword and decryptTo, which writes the decrypted package to a file. toFinish drops
 * the tables and buffers.
 */
package com.quaviza.ole;

import com.quaviza.context.DocumentException;
import com.quaviza.context.ErrorCode;
import com.quaviza.office.crypto.ByteStreamReader;
import com.quaviza.office.crypto.encryption.CipherFactory;
import com.quaviza.office.crypto.encryption.EncryptionInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

public class OleDecryptor {

	private String filePath = null;
	private OleStreamReader reader = null;
	private OleHeader header = null;
	/**
	 * Sector numbers of the FAT sectors, in order; filled by loadDifat and consumed by loadFat.
	 */
	private int[] difat = null;
	/**
	 * Maps each FAT entry index to the next sector in its chain, as read by loadFat; readChain and
	 * loadMiniFat follow chains through it.
	 */
	private Map fatMap = null;
	/**
	 * The same mapping for mini sectors inside the root entry's stream; it stays null unless the
	 * header declares 1 to 100 mini FAT sectors.
	 */
	private Map miniFatMap = null;
	private List directoryEntries = null;
	private byte[] workbookBytes = null;
	/**
	 * Stream size from the workbook's directory entry, set together with workbookBytes.
	 */
	private int workbookSize = 0;
	private byte[] rootEntryBytes = null;
	private boolean encrypted = false;
	/**
	 * Set true only after decryptTo has written every segment.
	 */
	private boolean decrypted = false;
	/**
	 * Raw EncryptedPackage stream: decryptTo reads its first eight bytes as the plain length and
	 * the cipher text from byte 8 on.
	 */
	private byte[] encryptedPackageBytes = null;
	private byte[] encryptionInfoBytes = null;
	private int encryptedPackageSize = 0;
	private int encryptionInfoSize = 0;
	/**
	 * Parsed from encryptionInfoBytes by findEncryptionStreams; while it is null, checkPassword
	 * returns false and decryptTo does nothing.
	 */
	private EncryptionInfo encryptionInfo = null;

	/**
	 * Create an OleDecryptor for the given file.
	 * 
	 * @param parsePath
	 * @throws DocumentException
	 */
	public OleDecryptor(String parsePath) throws DocumentException {
		this.filePath = parsePath;

		try {
			this.reader = new OleStreamReader(this.filePath);

			//read root struct
			this.header = new OleHeader(reader);

			//read difat
			loadDifat(this.reader, header.getSectorSize(), header.getFatSectorCount(), 
					header.getDifatCount(), header.getDifatStart());

			//read fat
			loadFat(this.reader, difat, header.getSectorSize());

			//read minifat
			loadMiniFat(this.reader, header.getMiniFatStart(), header.getMiniFatCount(), 
					header.getSectorSize());

			//read directory info
			loadDirectory(this.reader, header.getSectorSize(), header.getRootDirStart());

			//find workbook
			findWorkbook(this.reader, header.getSectorSize(), directoryEntries);

			//read encryption info
			if (isEncrypted()) {
				// The encryption streams need their own lookup because findWorkbook returns as
				// soon as it meets an encryption entry, before reading any stream.
				findEncryptionStreams(this.reader, header.getSectorSize(), directoryEntries);
			}

		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so it must be caught first to
			// get its own error code.
			e.printStackTrace();
			throw new DocumentException(ErrorCode.ERROR_90021, "文件未找到.");
		} catch (IOException e) {
			// Any other read failure, including the block-count checks in loadDifat and loadFat,
			// becomes ERROR_90014 with the exception's message.
			throw new DocumentException(ErrorCode.ERROR_90014, e.getMessage());
		}
	}

	/**
	 * read difat
	 * 
	 * @param reader
	 * @param sectorSize
	 * @param fatCount
	 * @param bbatCount
	 * @param bbatIndex
	 * @throws IOException
	 */
	private void loadDifat(OleStreamReader reader, int sectorSize, int fatCount, 
			int bbatCount, int bbatIndex) throws IOException {
		// A negative FAT sector count, or one above the file's block count, cannot be valid, so
		// loading stops before the array is allocated.
		if (fatCount < 0 || fatCount > reader.getBlockCount()) {
			throw new IOException(
					"Your file contains " + reader.getBlockCount()
					+ " sectors, but the header declares " + fatCount
					+ " FAT sectors. This isn't allowed and  your file is corrupt"
					);
		}
		this.difat = new int[fatCount];

		// The header holds the first FAT sector numbers as ints from byte 76, at most 109 of them;
		// any further numbers continue in DIFAT sectors.
		reader.seek(76);
		int cnt = Math.min(fatCount, 109);
		int i = 0;

		for (i = 0; i < cnt; i++) {
			difat[i] = reader.readInt();
		}

		if (i < fatCount) {
			// Entries are still missing but no DIFAT chain start is given, so the list cannot be
			// completed.
			if(bbatIndex < 0) {
				throw new IOException("BAT count exceeds limit, yet XBAT index indicates no valid entries");
			}

			int chunk = bbatIndex;
			for(int j = 0; j < bbatCount; j++) {
				// Each DIFAT sector supplies at most getEntryMask() entries and never more than
				// are still missing; for example, with fatCount 150, 109 came from the header and
				// 41 are read here.
				int entries = Math.min(fatCount - i, this.header.getEntryMask());
				byte[] block = reader.readBlock(chunk, sectorSize, 512);
				int offset = 0;
				int sector = 0;

				for(int k = 0; k < entries; k++) {
					sector = OleStreamReader.peekInt(block, offset);
					offset += 4;
					if (sector >= reader.getBlockCount()) {
						throw new IOException(
								"Your file contains " + reader.getBlockCount()
								+ " sectors, but the initial DIFAT array at index " + i
								+ " referenced block # " + sector + ". This isn't allowed"
								+ " and  your file is corrupt"
								);
					}
					difat[i++] = sector;
				}

				// The int at getLastEntryOffset() names the next DIFAT sector, and -2 ends the
				// chain.
				chunk = OleStreamReader.peekInt(block, header.getLastEntryOffset());
				if(chunk == -2) {
					break;
				}
			}
		}

		// Fewer entries than fatCount means the DIFAT chain ended early or bbatCount was too
		// small.
		if(i != fatCount) {
			throw new IOException("Could not find all blocks");
		}
	}

	/**
	 * read minifat
	 * 
	 * @param reader
	 * @param minifatOffset
	 * @param minifatCount
	 * @param sectorSize
	 */
	private void loadMiniFat(OleStreamReader reader, int minifatOffset, int minifatCount, int sectorSize) {
		// Only 1 to 100 mini FAT sectors are loaded; otherwise miniFatMap keeps its earlier value.
		if(minifatCount > 0 && minifatCount <= 100) {
			byte[] minifatChain = new byte[minifatCount * sectorSize];
			int sector = minifatOffset;
			for(int i = 0; i < minifatCount; i++) {
				// The first sector is minifatOffset, and each later one is the fatMap successor of
				// the previous one, so loadFat must already have run.
				if(i > 0) {
					sector = ((Integer) fatMap.get(sector)).intValue();
				}
				byte[] block = reader.readBlock(sector, sectorSize, 512);
				System.arraycopy(block, 0, minifatChain, i * sectorSize, sectorSize);
			}

			this.miniFatMap = new HashMap();
			// Entry i of the joined sectors gives the mini sector that follows mini sector i.
			int minifatEntries = minifatCount * header.getEntriesPerSector();
			for(int i = 0, offset = 0; i < minifatEntries; i++, offset += 4) {
				int value = OleStreamReader.peekInt(minifatChain, offset);
				miniFatMap.put(i, value);
			}
		}
	}

	/**
	 * read fat info
	 * 
	 * @param reader
	 * @param fatSectors
	 * @param sectorSize
	 * @throws IOException
	 */
	private void loadFat(OleStreamReader reader, int[] fatSectors, int sectorSize) throws IOException {
		int fatCount = fatSectors.length;
		byte[] fatChain = new byte[fatCount * sectorSize];
		for(int i = 0; i < fatCount; i++) {
			int index = fatSectors[i];
			// Each FAT sector number is checked against the block count before that sector is
			// read.
			if (index >= reader.getBlockCount()) {
				throw new IOException(
						"Your file contains " + reader.getBlockCount()
						+ " sectors, but the initial DIFAT array at index " + i
						+ " referenced block # " + index + ". This isn't allowed"
						+ " and  your file is corrupt"
						);
			}

			byte[] block = reader.readBlock(index, sectorSize, 512);
			// Sectors are copied end to end so the table can be indexed as one array: the first
			// entry of the second FAT sector becomes entry getEntriesPerSector().
			System.arraycopy(block, 0, fatChain, i * sectorSize, sectorSize);
		}

		this.fatMap = new HashMap();
		int fatEntries = fatCount * header.getEntriesPerSector();
		// Entry i, read as a four-byte int at offset 4 * i, gives the sector that follows sector i
		// in its chain.
		for(int i = 0, offset = 0; i < fatEntries; i++, offset += 4) {
			int value = OleStreamReader.peekInt(fatChain, offset);
			fatMap.put(i, value);
		}
	}

	/**
	 * read the directory entries, 128 bytes each
	 * 
	 * @param reader
	 * @param sectorSize
	 * @param rootSectorIndex
	 * @throws IOException
	 */
	private void loadDirectory(OleStreamReader reader, int sectorSize, int rootSectorIndex) throws IOException {
		// The directory stream is followed from the header's root directory sector through fatMap.
		byte[] dirChain = reader.readChain(rootSectorIndex, sectorSize, fatMap, 512);

		int blockOffset = 0;
		directoryEntries = new ArrayList();
		// Entries are 128 bytes each, so a 1024-byte chain gives 8 entries; any trailing partial
		// entry is dropped by the integer division. Each entry is given its list index.
		int block = 0, entryCount = dirChain.length / 128;
		while(block < entryCount) {
			directoryEntries.add(new DirectoryEntry(directoryEntries.size(), dirChain, blockOffset));
			block++;
			blockOffset += 128;
		}
	}

	/**
	 * whether a stream of the given size is stored in the mini stream
	 * 
	 * @param size
	 * @return is in mini stream
	 */
	private boolean isInMiniStream(int size) {
		// Streams below the header's cutoff live in the mini stream, but only when mini FAT
		// sectors exist; otherwise they are read as normal sectors.
		return size < this.header.getMiniStreamCutoff() && this.header.getMiniFatCount() > 0;
	}

	/**
	 * find workbook info
	 * 
	 * @param reader
	 * @param rootSize
	 * @param directoryEntries
	 * @throws IOException
	 */
	private void findWorkbook(OleStreamReader reader, int rootSize, List directoryEntries) throws IOException {
		// rootSize receives the sector size from the constructor.
		DirectoryEntry workbook = null;
		int rootStart = -1;
		Iterator it = directoryEntries.iterator();
		while(it.hasNext()) {
			DirectoryEntry directory = (DirectoryEntry) it.next();
			// An encryption entry ends the scan at once without reading any stream; the
			// constructor then calls findEncryptionStreams.
			if(directory.getName().equalsIgnoreCase("EncryptedPackage") || directory.getName().equalsIgnoreCase("EncryptionInfo")) {
				this.encrypted = true;
				return ;
			}
			// The first entry named Workbook or book, in any letter case, is taken and the scan
			// stops there.
			if (directory.getName().equalsIgnoreCase("Workbook") 
					|| directory.getName().equalsIgnoreCase("book")
					) {
				workbook = directory;
				break;
			}

			// Records the start sector of an entry of type 5 or named Root Entry; only entries
			// before the workbook entry are examined.
			rootStart = directory.getType() != 5 && !directory.getName().equalsIgnoreCase("Root Entry") 
					? rootStart : directory.getStartSector();
		}

		if(rootStart > -1) {
			// The root entry's stream holds the mini stream, so it is read whenever it was found,
			// even if the workbook sits in normal sectors.
			this.rootEntryBytes = reader.readChain(rootStart, rootSize, fatMap, 512);
		}

		if(workbook != null) {
			if(!isInMiniStream(workbook.getSize())) {
				this.workbookBytes = reader.readChain(workbook.getStartSector(), rootSize, fatMap, 512);
				this.workbookSize = workbook.getSize();
			} else if(rootStart > -1) {
				// A small workbook is chained in mini sectors within the root entry's bytes
				// through miniFatMap; without a root entry, workbookBytes stays null.
				OleStreamReader rootReader = new OleStreamReader(this.rootEntryBytes);
				this.workbookBytes = rootReader.readChain(workbook.getStartSector(), header.getMiniSectorSize(), miniFatMap, 0);
				this.workbookSize = workbook.getSize();
			}
		}
	}

	public byte[] getWorkbookBytes() {
		// Null when the file is encrypted, has no workbook entry, or after toFinish.
		return this.workbookBytes;
	}

	public int getWorkbookSize() {
		return this.workbookSize;
	}

	/**
	 * to finish
	 */
	public void toFinish() {
		// Releases the reader, header, tables and workbook buffers; the encryption fields are left
		// as they are.
		this.reader = null;
		this.header = null;
		if(this.fatMap != null) {
			this.fatMap.clear();
		}
		this.directoryEntries.clear();
		this.workbookBytes = null;
		this.rootEntryBytes = null;
		if(this.miniFatMap != null) {
			this.miniFatMap.clear();
		}
	}

	/**
	 * is encrypted
	 * 
	 * @return is encrypted
	 */
	public boolean isEncrypted() {
		return this.encrypted;
	}

	/**
	 * read encryptionInfo
	 * 
	 * @param reader
	 * @param rootSize
	 * @param directoryEntries
	 * @throws IOException
	 */
	public void findEncryptionStreams(OleStreamReader reader, int rootSize, List directoryEntries) throws IOException {
		// Unlike findWorkbook, this scans the whole directory, and for each name the last matching
		// entry wins.
		this.decrypted = false;
		DirectoryEntry package2 = null;
		DirectoryEntry info = null;
		int rootStart = -1;

		Iterator it = directoryEntries.iterator();
		while(it.hasNext()) {
			DirectoryEntry directory = (DirectoryEntry) it.next();
			if(directory.getName().equalsIgnoreCase("EncryptedPackage")) {
				package2 = directory;
			}
			if(directory.getName().equalsIgnoreCase("EncryptionInfo")) {
				info = directory;
			}
			rootStart = directory.getName().equalsIgnoreCase("Root Entry") 
					? directory.getStartSector() : rootStart;
		}

		if(rootStart > -1) {
			this.rootEntryBytes = reader.readChain(rootStart, rootSize, fatMap, 512);
		}

		// Both streams must be present; each one is read either from normal sectors or from the
		// mini stream, depending on its own size.
		if(package2 != null && info != null) {
			if(!isInMiniStream(package2.getSize())) {
				this.encryptedPackageBytes = reader.readChain(package2.getStartSector(), rootSize, fatMap, 512);
				this.encryptedPackageSize = package2.getSize();
			} else if(rootStart > -1) {
				OleStreamReader rootReader = new OleStreamReader(this.rootEntryBytes);
				this.encryptedPackageBytes = rootReader.readChain(package2.getStartSector(), header.getMiniSectorSize(), miniFatMap, 0);
				this.encryptedPackageSize = package2.getSize();
			}

			if(!isInMiniStream(info.getSize())) {
				this.encryptionInfoBytes = reader.readChain(info.getStartSector(), rootSize, fatMap, 512);
				this.encryptionInfoSize = info.getSize();
			} else if(rootStart > -1) {
				OleStreamReader rootReader = new OleStreamReader(this.rootEntryBytes);
				this.encryptionInfoBytes = rootReader.readChain(info.getStartSector(), header.getMiniSectorSize(), miniFatMap, 0);
				this.encryptionInfoSize = info.getSize();
			}
		}

		// Only the first encryptionInfoSize bytes are parsed, whatever the length of the array.
		if (this.encryptionInfoBytes != null && this.encryptionInfoBytes.length > 0) {
			ByteStreamReader ib = new ByteStreamReader(new ByteArrayInputStream(
					this.encryptionInfoBytes, 0, this.encryptionInfoSize));
			this.encryptionInfo = new EncryptionInfo(ib, false);
		}
	}

	/**
	 * check password
	 * 
	 * @param password
	 * @return is correct password
	 */
	public boolean checkPassword(String password) {
		// Stays false when no EncryptionInfo was read or when the check throws
		// GeneralSecurityException.
		boolean result = false;
		try {
			if(this.encryptionInfo != null && this.encryptionInfo.getDecryptor().checkPassword(password)) {
				result = true;
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * decrypt the encrypted package into the given file
	 * 
	 * @param fileName
	 * @throws IOException
	 */
	public void decryptTo(String fileName) throws IOException {
		if(this.encryptionInfo != null) {
			this.decrypted = false;
			CipherFactory cipherFactory = this.encryptionInfo.getDecryptor();
			// The package's first eight bytes give the plain length, and the cipher text starts at
			// byte 8.
			long packageSize = OleStreamReader.peekLong(this.encryptedPackageBytes, 0);
			byte[] buf = new byte[4096];
			Cipher c = null;
			File finishFile = new File(fileName);
			OutputStream dstOs = new FileOutputStream(finishFile);
			try {

			int i = 0;
			// The package is decrypted in 4096-byte segments, each with a cipher from getCipher
			// for segment number i / 4096; a 10000-byte package gives segments 0, 1 and 2, and the
			// last one writes 1808 bytes.
			while(i < packageSize) {
				c = cipherFactory.getCipher(c, i / 4096);

				try {
					int len = (int) Math.min(packageSize - i, 4096L);
					if(len == 4096) { //全密文
						c.update(this.encryptedPackageBytes, i + 8, len, buf);
					} else { //半密文
						// For the last, shorter segment the input runs to the end of the stream's
						// declared size, while only len bytes are written.
						c.update(this.encryptedPackageBytes, i + 8, this.encryptedPackageSize - 8 - i, buf);
					}
					dstOs.write(buf, 0, len);
					i += 4096;
				} catch (ShortBufferException e1) {
					e1.printStackTrace();
				}
			}
			} finally {
				// The output file is closed even when the cipher or a write throws.
				dstOs.close();
			}
			// Reached only after all segments have been written.
			this.decrypted = true;
		}
	}

	/**
	 * is decrypted
	 * 
	 * @return is decrypted
	 */
	public boolean isDecrypted() {
		return this.decrypted;
	}
}
