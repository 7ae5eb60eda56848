package com.quaviza.biffrecord;

import com.quaviza.ole.OleStreamReader;

import java.io.IOException;
import java.util.List;

/**
 * Reads the shared string table.
 * 
 */

public class SharedStringReader {
    /** The total string count. */
    public int totalCount;

    /** The unique string count. */
    public int uniqueCount;

    /**
     * Default constructor
     * 
     */
    public SharedStringReader() {
        this.totalCount = 0;
        this.uniqueCount = 0;
    }

    /**
     * Reads the shared string record.
     * 
     * @param reader
     *            read a file
     * @param pos
     *            record position
     * @param sharedStringList
     *            receives the strings
     * @param workBook
     *            The work book
     */
    public void read(OleStreamReader reader, int pos, List sharedStringList,
                     WorkBook workBook) {
        reader.seek(pos);
        try {
            int recordSize = reader.readUnsignedShort();
            reader.setLimit(pos + 2 + recordSize);

            totalCount = reader.readInt();
            uniqueCount = reader.readInt();

            readStrings(reader, sharedStringList, uniqueCount, workBook);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads shared string table.
     * 
     * @param reader
     *            read a file
     * @param target
     *            output target
     * @param count
     *            string count
     * @param workBook
     *            the work book
     */
    private void readStrings(OleStreamReader reader, List target, int count,
                             WorkBook workBook) {
        boolean parseError = false;

        for (int i = 0; i < count && !parseError; i++) {
            if (reader.getRecordRemaining() == 0) {
                try {
                    if (reader.isContinueRecord()) {
                        int recordLen = reader.readUnsignedShort();
                        reader.setLimit(reader.getPosition() + recordLen);

                        workBook.decodeRange(reader.getPosition(), recordLen, 0);
                    } else {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    parseError = true;
                }
            }

            try {
                RichTextString richString = new RichTextString(reader, true, workBook);
                String textString = richString.getString();
                target.add(textString);
            } catch (IOException e) {
                e.printStackTrace();
                parseError = true;
            }
        }
    }
}
