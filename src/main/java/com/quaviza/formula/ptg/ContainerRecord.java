/*
 * Parses a container whose body is a sequence of child records, building a typed child for each
 * recognised type and keeping them in children in stream order. createChild picks each child from
 * the type in its header, and for 0xF010 the choice also depends on the ChartSourceKind given at
 * construction. Each child then reads from its own header onward. When a child reads more or fewer
 * bytes than its header declares, the loop checks the header that follows to decide whether to
 * skip ahead, step back or stop. Unrecognised types are skipped whole, except 0xF150 or an
 * oversized header, which end the scan.
 */
package com.quaviza.formula.ptg;

import com.quaviza.biff.Record;
import java.util.Vector;

public class ContainerRecord extends OfficeRecord{
    /**
     * Holds the parsed child records in the order they appear. This is a raw Vector, so callers
     * must cast its elements to OfficeRecord.
     */
    public Vector children;
    /**
     * Decides which class handles 0xF010 children, and is passed down to every nested container
     * that createChild builds.
     */
    ChartSourceKind kind;

    public ContainerRecord(int version,int recordType,ChartSourceKind chartKind){
            super(version,recordType);
            children=new Vector();
            this.kind=chartKind;
    }
    
    
    @Override
    public void readExtra(Record stm){
            boolean finito = false;
            // main is the cursor at the start of this container's body, because read has already
            // consumed the container's own header.
            long main = stm.getCursor();

            do {
                    // A new child is tried only while a full 8-byte header still fits before main
                    // + dataSize and the cursor is still inside the record's data; e.g. with main
                    // 100 and dataSize 40, children are tried while the cursor is below 132.
                    if ((main + header.dataSize - 8) > stm.getCursor() && (stm.getCursor() - stm.getStart() < stm.getDataSize())) {
                            OfficeRecord newChartElement = null;
                            ChartFormatRecord2 recordHeader = new ChartFormatRecord2();
                            // The child's header is read only to learn its type and sizes. store
                            // is where the child's body starts, so store + analyzeDataSize is
                            // where the child should end.
                            recordHeader.read(stm);

                            long store = stm.getCursor();
                            long analyzeDataSize = recordHeader.dataSize;

                            // Rewinds to the header start so that the child's own read parses the
                            // header again.
                            stm.rewind(recordHeader.size());

                            // createChild returns null for any type it does not list, and that
                            // case is handled by the else branch below.
                            newChartElement = createChild(recordHeader.recordType);

                            if (newChartElement != null) {
                                    newChartElement.read(stm);	
                                    children.add(newChartElement);

                                    // The child consumed exactly its declared length, so continue
                                    // goes straight to the loop test for the next sibling.
                                    if (stm.getCursor() == store + analyzeDataSize) {
                                            continue;
                                    } else {
                                            // sto2 is where the child actually stopped. The header
                                            // read here is only a peek, and it is rewound at once
                                            // so the cursor goes back to sto2.
                                            long sto2 = stm.getCursor();
                                            recordHeader = new ChartFormatRecord2();
                                            recordHeader.read(stm);
                                            stm.rewind(8);
                                            OfficeRecord postObject = createChild(recordHeader.recordType);

                                            // The child read too little. Both branches move the
                                            // cursor from sto2 to the declared end; e.g. if the
                                            // child stopped at 120 and the declared end is 128,
                                            // either skip lands on 128.
                                            if (stm.getCursor() < store + analyzeDataSize) {
                                                    if (sto2 + 8 < store + analyzeDataSize) {
                                                    }


                                                    if ((store + analyzeDataSize - sto2) == 8 && postObject != null) {
                                                            stm.skip(8);
                                                    } else {
                                                            stm.skip((int) ((store + analyzeDataSize - sto2)));
                                                    }

                                            } else if (stm.getCursor() > store + analyzeDataSize) {
                                                    // The child read too far. If the bytes at sto2 do
                                                    // not parse as a known header, the cursor steps back
                                                    // to the declared end and the header found there is
                                                    // tried instead. If they do parse as a known header,
                                                    // scanning continues from sto2.
                                                    if (postObject == null) {
                                                            stm.rewind((int)( sto2 - (store + analyzeDataSize)));
                                                            recordHeader.read(stm);
                                                            stm.rewind(8);

                                                            // Neither position holds a known header, so the rest
                                                            // of the record is skipped and the scan ends.
                                                            if (createChild(recordHeader.recordType) == null) {
                                                                    stm.skip((stm.getDataSize() - stm.getCursor()));
                                                                    finito = true;
                                                            }
                                                    }
                                            }
                                    }
                            } else {
                                    // unknown record type: step over its header and data
                                    if (recordHeader.recordType == 0xf150 || recordHeader.size() > (stm.getDataSize() - main)) {
                                            // An unknown type 0xF150, or a header larger than the
                                            // data left past main, stops the scan instead of being
                                            // skipped.
                                            finito = true;
                                    } else {
                                    		// The cursor was rewound to the header start, so the
                                    		// skip covers the header plus the declared body; e.g.
                                    		// an 8-byte header with a 24-byte body skips 32.
                                    		int dataSize=(int)(recordHeader.size() + analyzeDataSize);
                                            // If the skip fails, the exception is swallowed and
                                            // the loop test then decides from the current cursor
                                            // whether to go on.
                                            try {
                                               stm.skip(dataSize);
                                            } catch (Exception x) {
                                                    // keep scanning
                                            }
                                    }
                            }

                    } else {
                            // The cursor has left the container body or the record, so parsing
                            // stops.
                            finito = true;
                    }
            } while (finito != true);

    }
  
    /**
     * Maps a record type to a new, unread child, or returns null for any type not listed here;
     * nested containers receive this container's kind. For 0xF010 the kind selects
     * ChartInfoRecord, SheetInfoRecord or ChartSizeRecord, and a kind with no case leaves null.
     */
    private OfficeRecord createChild(int TypeCode){
        OfficeRecord newChild=null;

        switch(TypeCode){
            
            case 0xF000: newChild=new DrawingContainer(kind);break;
            case 0xF001:        newChild=new MsoDrawingRecord();
                    break;
            case 0xF002: newChild=new GroupContainer(kind);break;
            case 0xF003: newChild=new ChartPlotAreaContainer(kind);break;
            case 0xF004: newChild=new ChartBlockContainer(kind);break;
            case 0xF005: newChild=new SolverContainerRecord();break;
            case 0xF006: newChild=new FormatRunsRecord();break;
            case 0xF008: newChild=new OffsetRecord2();break;
            case 0xF009: newChild=new ChartBoxRecord();break;
            case 0xF00A: newChild=new ChartFlagsRecord();break;
            case 0xF00B: newChild=new TextObjectRecord();break;
            case 0xF00D: newChild=new ObjectEmptyRecord();break;
            case 0xF00F: newChild=new BoundsRecord();break;
            case 0xF010:
                    switch(kind){
                            case CA_Chart: newChild=new ChartInfoRecord();break;
                            case CA_Sheet: newChild=new SheetInfoRecord();break;
                            case CA_HF: newChild=new ChartSizeRecord();break;
                    }
                    break;
            case 0xF011: newChild=new ChartFrameRecord();break;
            case 0xF012: newChild=new ChartBoundsRecord();break;
            case 0xF014: newChild=new AnchorRecord();break;
            case 0xF017: newChild=new RangeRecord();break;
            case 0xF118: newChild=new PointsRecord();break;
            case 0xF11A:newChild=new ObjectListRecord();;break;
	    case 0xF11E:newChild=new ChartListRecord();;break;
	    case 0xF122:newChild=new ChartDataRecord(); break;

        }
        return newChild;
    }
}
