package com.quaviza.biffrecord;

import com.quaviza.office.crypto.CipherFlags;
import com.quaviza.ole.OleStreamReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A unicode string as stored in workbook records: a character count, option
 * flags, the text and optional trailing data. Text that does not fit into
 * one record continues in the following CONTINUE record.
 */
public class RichTextString implements Comparable {

	/** Option flag set when the text is stored with two bytes per character. */
	private static final CipherFlags compressedFlag = new CipherFlags(0x01);

	/** Option flag announcing a trailing block whose byte length is read as an int. */
	private static final CipherFlags richTextFlag = new CipherFlags(0x04);

	/** Option flag announcing a count of four-byte formatting runs. */
	private static final CipherFlags phoneticFlag = new CipherFlags(0x08);

	/**
	 * The text of the string.
	 */
	private String text;

	/**
	 * The list of formatting runs associated with this text.
	 */
	private List formattingRuns;

	/**
	 * The phonetic data, if any.
	 */
	private SortKey phonetic;

	/**
	 * The full character length of the string.
	 */
	private short charCount;

	/**
	 * The option flags for the string.
	 */
	private byte optionFlags;

	public int compareTo(Object o) {
		return this.compareRuns((RichTextString) o);
	}

	/**
	 * Deny construction of uninitialized RichTextString instances.
	 */
	private RichTextString() {
	}

	/**
	 * Create a RichTextString from an existing string.
	 */
	public RichTextString(String from) {
		setString(from);
	}

	// streamReader is little endian
	public RichTextString(OleStreamReader streamReader, boolean isContinueRecord, WorkBook workBook) throws IOException {
		charCount = streamReader.readShort();
		optionFlags = streamReader.readByte();

		short formatRunCount = 0;
		if (this.hasPhonetic()) {
			formatRunCount = streamReader.readShort();
		}

		int formattingOffset = 0;
		if (this.hasRichText()) {
			formattingOffset = streamReader.readInt();
		}

		if ((optionFlags & 0x01) == 0) {
			this.text = streamReader.readCompressedString(getCharCount());
		} else {
			this.text = streamReader.readUnicodeString(getCharCount());
		}

		if (this.hasPhonetic() && formatRunCount > 0) {
			int skipBytes = formatRunCount * 4; // Each is 4 bytes

			if(skipBytes <= streamReader.getRecordRemaining()) {
				// 跳过一次性就能读完的情况
				streamReader.skip(skipBytes);
			} else if (skipBytes > streamReader.getRecordRemaining()) {
				// 跳过recordRemaining的formattingRun
				skipBytes = (streamReader.getRecordRemaining() / 4) * 4;
				streamReader.skip(skipBytes);

				int extensionLen = formatRunCount * 4 - skipBytes;
				if (this.readExtension(streamReader, workBook)) {
					skipBytes = extensionLen;
					streamReader.skip(skipBytes);
				}
			}
		}

		if (this.hasRichText() && formattingOffset > 0) {
			if(formattingOffset <= streamReader.getRecordRemaining()) {
				// 跳过一次性就能读完的情况
				streamReader.skip(formattingOffset);
			} else if (formattingOffset > streamReader.getRecordRemaining()) {
				// 跳过recordRemaining的formattingRun
				int skipBytes = streamReader.getRecordRemaining();

				streamReader.skip(skipBytes);

				int extensionLen = formattingOffset - skipBytes;
				if (this.readExtension(streamReader, workBook)) {

					streamReader.skip(extensionLen);
				}
			}
		}

	}

	/**
	 * If the current record is used up and a CONTINUE record follows, move
	 * into that record and return true; otherwise return false.
	 *
	 * @return whether the string was able to be extended.
	 */
	public boolean readExtension(OleStreamReader streamReader, WorkBook workBook) {
		boolean result = false;
		if (streamReader.getRecordRemaining() == 0) {
			try {
				if (streamReader.isContinueRecord()) {
					int recordLen = streamReader.readUnsignedShort();
					streamReader.setLimit(streamReader.getPosition() + recordLen);

					workBook.decodeRange(streamReader.getPosition(), recordLen, 0);

					result = true;
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		return (text != null ? text.hashCode() : 0) + charCount;
	}

	/**
	 * Compare this string and its formatting to another string, rich run by
	 * run.
	 *
	 * @param other
	 *            another rich text string.
	 *
	 * @return whether the strings represent the same style and text.
	 */
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof RichTextString)) {
			return false;
		}

		boolean result = false;

		RichTextString otherString = (RichTextString) other;

		if(this.charCount == otherString.charCount
				&& this.optionFlags == otherString.optionFlags
				&& this.text.equals(otherString.text)
				) {
			if (this.formattingRuns == null && otherString.formattingRuns == null) {
				result = true;
			} else if (this.formattingRuns == null && otherString.formattingRuns != null
					|| this.formattingRuns != null && otherString.formattingRuns == null) {
				result = false;
			} else {
				int runCount = formattingRuns.size();

				if (runCount  == otherString.formattingRuns.size()) {
					for (int i = 0; i < runCount; i++) {

						FormattingRun run = (FormattingRun) this.formattingRuns.get(i);
						FormattingRun otherRun = (FormattingRun) otherString.formattingRuns.get(i);

						if (!run.equals(otherRun)) {
							return false;
						}
					}

					if (this.phonetic == null && otherString.phonetic == null) {
						// both have no phonetic data
					} else if (phonetic == null || otherString.phonetic == null) {
						return false;
					} else if (this.phonetic.compare(otherString.phonetic) != 0) {
						return false;
					}

					result = true;
				} else {
					result = false;
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Get the character count of the string as an unsigned value.
	 */
	public int getCharCount() {
		return (charCount < 0 ? charCount + 65536 : charCount);
	}

	/**
	 * Set the character count of the string.
	 */
	public void setCharCount(short cc) {
		this.charCount = cc;
	}

	/**
	 * Get the option flags of the string.
	 */
	public byte getOptionFlags() {
		return optionFlags;
	}

	/**
	 * Return the text of the string.
	 */
	public String getString() {
		return text;
	}

	/**
	 * Set the text, its character count and the two-byte flag.
	 */
	public void setString(String text) {
		this.text = text;
		this.setCharCount((short) this.text.length());

		boolean wideCharacter = false;

		// check each character
		int length = text.length();
		for(int i = 0; i < length; i++) {
			if (text.charAt(i) > 0xFF) {
				wideCharacter = true;
				break;
			}
		}

		if(wideCharacter) {
			optionFlags = compressedFlag.setByte(this.optionFlags);
		} else {
			optionFlags = compressedFlag.clearByte(this.optionFlags);
		}
	}

	/**
	 * Return the number of formatting runs; zero when there are none.
	 */
	public int getRunCount() {
		return (this.formattingRuns == null ? 0 : this.formattingRuns.size());
	}

	/**
	 * Return the formatting run at the given index, or null if there is none.
	 *
	 * @param ii
	 *            The index number of the run to return.
	 *
	 * @return The run, or null.
	 */
	public FormattingRun getRun(int ii) {
		FormattingRun r;
		if (this.formattingRuns == null || (ii < 0 || ii >= this.formattingRuns.size())) {
			r = null;
		} else {
			r = (FormattingRun) this.formattingRuns.get(ii);
		}

		return r;
	}

	/**
	 * Find the run starting at the given character index in the sorted list of
	 * runs and return its list index, or -1 if there is none.
	 *
	 * @param nc
	 *            The character index into the string.
	 *
	 * @return The list index of the run, or -1.
	 */
	private int findRunIndex(int nc) {
		int runCount = formattingRuns.size();
		int result;

		for (int mi = 0; mi < runCount; mi++) {
			FormattingRun r = (FormattingRun) formattingRuns.get(mi);

			if (r.charIndex == nc) {
				return mi;
			} else if (r.charIndex > nc) {
				return -1;
			}
		}

		result = -1;

		return result;
	}

	/**
	 * Add a run to this string, replacing one with the same character index,
	 * and keep the runs sorted.
	 *
	 * @param newRun
	 *            The run to be added.
	 *
	 */
	public void addRun(FormattingRun newRun) {
		if (formattingRuns == null) {
			formattingRuns = new ArrayList();
		}

		int at = this.findRunIndex(newRun.charIndex);
		if (at != -1) {
			formattingRuns.remove(at);
		}

		formattingRuns.add(newRun);
		Collections.sort(formattingRuns);

		optionFlags = phoneticFlag.setByte(optionFlags);
	}

	/**
	 * Return the text of this string.
	 *
	 * @return The string referenced by this object.
	 */
	public String toString() {
		return getString();
	}

	/**
	 * Compare the text of this string, then its formatting runs and phonetic
	 * data, to another string.
	 *
	 * @param other
	 *            Another rich text string to compare.
	 *
	 * @return A > 0 value if this string sorts after the other.
	 */
	public int compareRuns(RichTextString other) {
		int result = this.getString().compareTo(other.getString());
		if (result == 0) {
			if (this.formattingRuns == null && other.formattingRuns == null) {
				result = 0;
			} else if (this.formattingRuns == null && other.formattingRuns != null) {
				result = 1;
			} else if (this.formattingRuns != null && other.formattingRuns == null) {
				result = -1;
			} else {
				int runCount = formattingRuns.size();

				if (runCount == other.formattingRuns.size()) {
					for (int i = 0; i < runCount; i++) {
						FormattingRun run = (FormattingRun) this.formattingRuns.get(i);
						FormattingRun otherRun = (FormattingRun) other.formattingRuns.get(i);

						result = run.compare(otherRun);
						if (result != 0) {
							return result;
						}
					}

					if (this.phonetic == null && other.phonetic == null) {
						result = 0;
					} else if (this.phonetic == null && other.phonetic != null) {
						result = 1;
					} else if (this.phonetic != null && other.phonetic == null) {
						result = -1;
					} else {
						result = this.phonetic.compare(other.phonetic);
						if (result == 0) {
							result = 0;
						}
					}

					return result;
				}

				result = runCount - other.formattingRuns.size();
			}
		}

		return result;
	}

	/**
	 * Determine if this string has the phonetic flag set.
	 *
	 * @return True if the flag is set.
	 */
	private boolean hasPhonetic() {
		return phoneticFlag.isSet(this.getOptionFlags());
	}

	/**
	 * Determine if this string has the rich text flag set.
	 *
	 * @return True if the flag is set.
	 */
	private boolean hasRichText() {
		return richTextFlag.isSet(this.getOptionFlags());
	}

	public Object clone() {
		RichTextString cpy = new RichTextString();

		cpy.charCount = this.charCount;
		cpy.optionFlags = this.optionFlags;
		cpy.text = this.text;

		if (this.formattingRuns != null) {
			cpy.formattingRuns = new ArrayList();

			for (Iterator it = this.formattingRuns.iterator(); it.hasNext(); ) {
				FormattingRun orig = (FormattingRun) it.next();
				cpy.formattingRuns.add(new FormattingRun(orig.charIndex, orig.formatIndex));
			}
		}

		if (this.phonetic != null) {
			cpy.phonetic = this.phonetic.copy();
		}

		return cpy;
	}

}
