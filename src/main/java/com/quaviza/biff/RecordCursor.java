/*
 * Walks a BiffDocument's byte array record by record, holding the absolute offset of the next
 * record header in position. Every method except skipRecord steps over records of the four
 * container types, so those are never returned, matched or counted. readRecord returns a Record
 * only when the next record matches, and leaves position in front of a mismatch so callers can
 * peek and try another type. readRecordWithChildren then gathers the child-type records that
 * directly follow. The peek and has methods scan on a local copy of the offset and never move
 * position.
 */
package com.quaviza.biff;

import com.quaviza.log.DocLogger;
import com.quaviza.chart3.BiffDocument;
import com.quaviza.biffrecord.RecordTypeNames;
import com.quaviza.ole.OleStreamReader;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Vector;

/**
 * 一个低层级的，面向biff record的读取工具类
 */
public final class RecordCursor {
	BiffDocument	stream;	//该上下文的数据源
	int				position;
	public static int	recordCount	= 0;

	public RecordCursor(BiffDocument r, int position) {
		this.stream = r;
		this.position = position;
	}

	/**
	 * 尝试读取当前位置的下一条指定类型的记录。如果记录是指定类型，则返回；否则返回null。
	 * throwException为真且未读到记录时，写一条日志。
	 */
	public Record readMandatory(int wantedType, boolean throwException) {
		Record slice = readRecord(wantedType);
		if (slice == null && throwException)
		{
			// Nothing is thrown; the Exception only captures the current stack for the warning,
			// which names both the wanted type and the type actually next.
			Exception e = new Exception();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			DocLogger.warn(
					"CFRecord",
					"Read mandatory type error, " + "expect:" + RecordTypeNames.recordTypeName(wantedType)
							+ " real:" + RecordTypeNames.recordTypeName(this.peekType()) + " stack:"
							+ sw.toString());
		}

		return slice;
	}

	/**
	 * 跳过当前位置的记录
	 */
	public void skipRecord() {
		// Steps over whatever record is at position, container or not: a record of size 20 at
		// offset 100 moves position to 124.
		int skip = OleStreamReader.peekUnsignedShort(stream.data, position + 2);
		position = position + 4 + skip;
	}

	private boolean isContainerType(int wantedType) {// 是否是需要特殊处理的容器record
		return wantedType == 2130
				|| wantedType == 2131
				|| wantedType == 2128
				|| wantedType == 2129;
	}

	/**
	 * 读取当前位置的下一条记录（跳过容器record），类型相符时返回，否则返回null。
	 * wantedType为65535时接受任意类型。
	 */
	public Record readRecord(int wantedType) {
		Record slice = null;

		while (position + 4 <= stream.dataSize) {
			// 读取一个record的类型
			int type = OleStreamReader.peekShort(stream.data, position);
			int size = OleStreamReader.peekUnsignedShort(stream.data, position + 2);
			if (isContainerType(type)) {// 这些record直接跳过
				// Containers are passed even when no match follows, so position can advance on a
				// null result.
				position = position + 4 + size;
				// 定位到下一个record
				continue;
			}
			if (65535 == wantedType || type == wantedType) {
				// A record whose body would run past dataSize is not returned, and position stays
				// at its header.
				if (position + 4 + size > stream.dataSize) {
					break;
				}

				// The body range goes to stream.decodeRange before the Record is built over the
				// same array, so whatever that call does to the bytes is what the Record's readers
				// see.
				stream.decodeRange(position + 4, size, type == 133 ? 4 : 0);
				slice = new Record(stream.data, size, position, type);
				position = position + 4 + size;
			}
			// A mismatch also ends the loop: only the first non-container record is considered.
			break;
		}

		return slice;
	}

	public Record readRecordWithChildren(int wantedType) {
		Record record = readRecord(wantedType);
		// 读取childs
		if (record != null) {
			record.children = readChildRecords();
		}
		return record;
	}

	public HashMap readChildRecords() {
		HashMap children = new HashMap();
		// Takes records while they are child types and fit in the data; the first other record
		// ends the group and stays unread.
		while (position + 4 <= stream.dataSize) {
			int type = OleStreamReader.peekShort(stream.data, position);
			int size = OleStreamReader.peekUnsignedShort(stream.data, position + 2);
			if (!this.isChildType(type)) {
				break;
			}
			if (position + 4 + size > stream.dataSize) {
				break;
			}
			stream.decodeRange(position + 4, size, type == 133 ? 4 : 0);
			Record subSlice = new Record(stream.data, size, position, type);
			position = position + 4 + size;
			// Children of the same type collect in one Vector in read order.
			if (children.containsKey(type)) {
				((Vector) (children.get(type))).add(subSlice);
			} else {
				Vector subVector = new Vector();
				children.put(type, subVector);
				subVector.add(subSlice);
			}
		}

		return children;
	}

	public void seekTo(int _pos) {
		position = _pos;
	}

	public int peekType() {
		return peekNthType(1);
	}

	public boolean hasRecordWithin(int type, int range) {
		int pos = position;

		while (pos + 4 <= stream.dataSize) {
			int type2 = OleStreamReader.peekShort(stream.data, pos);
			int length = OleStreamReader.peekUnsignedShort(stream.data, pos + 2);

			if (isContainerType(type2)) {
				pos = pos + 4 + length;
				continue;
			}

			// 0xffff matches any record, as 65535 does in readRecord.
			if (type == type2 || type == 0xffff) {
				return true;
			}

			// range counts the non-container records examined: range 2 checks the first two, and a
			// range of 1 or less still checks the first.
			range--;
			if (range <= 0) {
				break;
			}

			pos = pos + 4 + length;
		}

		return false;
	}

	public int peekNthType(int n) {
		int pos = position;

		while (pos + 4 <= stream.dataSize) {
			int type = OleStreamReader.peekShort(stream.data, pos);
            int length=OleStreamReader.peekUnsignedShort(stream.data, pos + 2);
			
			if (isContainerType(type)) {
				pos = pos + 4 + length;
				continue;
			}

			// n=1 gives the first non-container type and n=2 the second; 0 comes back when the
			// data runs out first.
			n--;
			if (n <= 0) {
				return type;
			}

			pos = pos + 4 + length;
		}
		return 0;
	}

	public Vector readRecords(int wantedType, int minCount, int maxCount) {
		Vector result = new Vector();

		// maxCount 0 reads without limit, stopping only when readRecord returns null.
		for (int i = 0; i < maxCount || maxCount == 0; i++) {
			Record slice = this.readRecord(wantedType);
			if (slice == null) {
				break;
			}
			result.add(slice);
		}
		if (result.size() < minCount) {
		}

		return result;
	}

	public int getOffset() {
		return position;
	}

	boolean isChildType(int _recordType) {
		// 0x3C is type 60, the type Record.getDataWithContinue appends.
		return 0x3C == _recordType || 0x43C == _recordType || 0x812 == _recordType
				|| 0x875 == _recordType || 0x87F == _recordType;
	}

}
