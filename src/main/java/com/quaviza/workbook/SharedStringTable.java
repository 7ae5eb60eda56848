/*
 * Loads the workbook's shared-string part with VTD-XML and serves entries by index without
 * building them all. load parses the bytes, or an empty sst document when the stream is null, and
 * reads count and uniqueCount from the root. It then calls loadChunks, which walks the si elements
 * once and keeps a StringChunk with the first entry and navigator position of every block of 500.
 * getString tries recentCache first, then the writer for indexes past the loaded ones, then the
 * block's StringChunk. accept adds new strings after lastIndex to recentCache and
 * SharedStringsWriter, and save passes the writer the same navigator and AutoPilot.
 */
package com.quaviza.workbook;

import com.quaviza.context.DocumentException;
import com.quaviza.office.xlsx.styles.Color2;
import com.quaviza.office.xlsx.richtext.RichTextItem;
import com.quaviza.office.xlsx.richtext.RunProperties;
import com.quaviza.office.xlsx.richtext.TextElement;
import com.quaviza.office.xlsx.richtext.TextRun;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.l.c.sheet.SharedStringsWriter;
import com.quaviza.ooxml.XmlNode;
import com.ximpleware.AutoPilot;
import com.ximpleware.NavException;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SharedStringTable implements RowFilter {
    private VTDGen vtdGen;
    /**
     * Shared cursor: loadChunks, the read helpers and StringChunk all move it, and each read
     * helper returns it to the element it started on.
     */
    VTDNav nav;
    private AutoPilot pilot;
    private final String emptyXml;
    /**
     * Is -1 until load, which sets it from the count attribute; loadChunks then replaces it with
     * the number of si elements it finds. Indexes at or past it are looked up in the writer first.
     */
    private int count;
    private int uniqueCount;
    private SharedStringsWriter writer;
    private final int chunkSize;
    /**
     * Index of the last loaded si, or -1 when there is none; accept hands out the numbers after
     * it.
     */
    private int lastIndex;
    /**
     * Holds entries reached past a block's start and every string added by accept, at most 500 at
     * a time.
     */
    LinkedHashMap recentCache;
    // One entry per block of chunkSize strings, keyed by block number.
    private HashMap chunks;

    public SharedStringTable() {
        this.vtdGen = null;
        this.nav = null;
        this.pilot = null;
        this.emptyXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"0\" uniqueCount=\"0\"></sst>";
        this.count = -1;
        this.uniqueCount = -1;
        this.writer = new SharedStringsWriter();
        this.chunkSize = 500;
        this.lastIndex = -1;
        this.recentCache = new SharedStringCache(this, this.chunkSize + 1, 0.75f, false);
        this.chunks = new HashMap();
    }

    public void load(InputStream stream) {
        byte[] data;
        if(this.vtdGen == null) {
            // Created once and reused when load runs again.
            this.vtdGen = new VTDGen();
        }

        try {
            com.IxraNia.DocumentPage.checkCancelled();
            if(stream != null) {
                // Reads the whole stream into memory in 16 KB steps; the stream is not closed
                // here.
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                byte[] step = new byte[16384];
                int read;
                while((read = stream.read(step)) != -1) {
                    content.write(step, 0, read);
                }
                data = content.toByteArray();
            }
            else {
                // With no stream, an empty sst is parsed, so loadChunks finds no si and leaves
                // count at 0 and lastIndex at -1.
                data = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" count=\"0\" uniqueCount=\"0\"></sst>".getBytes();
            }

            this.vtdGen.setDoc(data);
            this.vtdGen.parse(true);
            this.nav = this.vtdGen.getNav();
            this.pilot = new AutoPilot(this.nav);
            this.pilot.selectXPath("/sst");
            // When /sst matches, the cursor rests on that root, which loadChunks needs because it
            // looks for si children of the current element.
            if(-1 != this.pilot.evalXPath()) {
                String value = this.readAttribute("count");
                if(value != null) {
                    // A non-numeric value throws NumberFormatException, which none of the catches
                    // below handle.
                    this.count = Integer.valueOf(value).intValue();
                }

                value = this.readAttribute("uniqueCount");
                if(value != null) {
                    this.uniqueCount = Integer.valueOf(value).intValue();
                }

                // The writer gets the counts as written in the file, before loadChunks replaces
                // count with the number of si elements actually present.
                this.writer.setOriginalCounts(this.count, this.uniqueCount);
            }

            this.loadChunks();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.EncodingException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.EOFException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.EntityException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.ParseException e) {
            e.printStackTrace();
        }
        catch(NavException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.XPathParseException e) {
            e.printStackTrace();
        }
        catch(com.ximpleware.XPathEvalException e) {
            e.printStackTrace();
        }
        catch(DocumentException e) {
            e.printStackTrace();
        }
    }

    private int chunkIndexOf(int index) {
        // Index 1234 falls in block 2, since 1234 / 500 = 2.
        return index / this.chunkSize;
    }

    public RichTextItem getString(int index) {
        RichTextItem result = null;
        // Before load, or for a negative index, the result is null.
        if(this.nav != null && index >= 0) {
            RichTextItem item = (RichTextItem)this.recentCache.get(Integer.valueOf(index));
            if(item != null) {
                result = item;
            }
            else if(index >= this.count && ((item = this.writer.getRichText(index)) != null)) {
                result = item;
            }
            else {
                try {
                    // Index 750 goes to block 1, whose StringChunk starts at 500 and steps forward
                    // 250 siblings, moving the shared cursor.
                    StringChunk chunk = (StringChunk)this.chunks.get(Integer.valueOf(this.chunkIndexOf(index)));
                    if(chunk != null) {
                        result = chunk.getStringAt(index);
                    }
                }
                catch(NavException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public boolean loadChunks() {
        boolean loaded = false;
        if(this.nav != null) {
            int index = 0;
            try {
                // Starts from the current element, which load leaves on the sst root.
                if(this.nav.toElement(VTDNav.FIRST_CHILD, "si")) {
                    RichTextItem first = new RichTextItem();
                    // readCellText and readRuns each return the cursor to this si, which the
                    // sibling walk below depends on.
                    this.readCellText(first);
                    this.readRuns(first);
                    // getCurrentIndex saves this si's position so that StringChunk can return to
                    // it with recoverNode.
                    StringChunk chunk = new StringChunk(this, first, 0, this.nav.getCurrentIndex());
                    this.chunks.put(Integer.valueOf(this.chunkIndexOf(0)), chunk);
                    while(this.nav.toElement(VTDNav.NEXT_SIBLING, "si")) {
                        ++index;
                        // Remember the first entry and position of every block.
                        if(index % this.chunkSize == 0) {
                            RichTextItem item = new RichTextItem();
                            this.readCellText(item);
                            this.readRuns(item);
                            chunk = new StringChunk(this, item, index, this.nav.getCurrentIndex());
                            this.chunks.put(Integer.valueOf(this.chunkIndexOf(index)), chunk);
                        }
                    }
                }
                else {
                    index = -1;
                }

                // With 1200 si elements the walk ends at index 1199, giving count 1200, lastIndex
                // 1199 and blocks 0, 1 and 2 starting at 0, 500 and 1000. With no si, count is 0
                // and lastIndex is -1.
                this.count = index + 1;
                this.lastIndex = index;
            }
            catch(NavException e) {
                e.printStackTrace();
            }

            // Returns true whenever a navigator exists, including after a caught NavException; in
            // that case count and lastIndex keep their earlier values.
            loaded = true;
        }

        return loaded;
    }

    /**
     * Reads only the first t child, so an si with only runs gets no "t" entry; the cursor goes
     * back to the parent afterwards.
     */
    void readCellText(RichTextItem item) throws NavException {
        if(this.nav.toElement(VTDNav.FIRST_CHILD, "t")) {
            TextElement text = new TextElement();
            text.value = this.readValueText();
            item.putChild("t", text);
            this.nav.toElement(VTDNav.PARENT);
        }
    }

    final void readRuns(RichTextItem item) throws NavException {
        if(this.nav.toElement(VTDNav.FIRST_CHILD, "r")) {
            TextRun run = new TextRun();
            this.readRunText(run);

            // All runs go under one "r" node, reusing it if the item already has one.
            XmlNode runs = item.getChild("r");
            if(runs == null) {
                runs = new XmlNode();
                item.putChild("r", runs);
            }

            runs.addChild(run);
            while(this.nav.toElement(VTDNav.NEXT_SIBLING, "r")) {
                run = new TextRun();
                this.readRunText(run);
                runs.addChild(run);
            }

            this.nav.toElement(VTDNav.PARENT);
        }
    }

    /**
     * Expects the cursor on an r element and leaves it there, reading the t text first and then
     * the rPr properties.
     */
    private void readRunText(TextRun run) throws NavException {
        if(this.nav.toElement(VTDNav.FIRST_CHILD, "t")) {
            TextElement text = new TextElement();
            text.value = this.readValueText();
            run.putChild("t", text);
            this.nav.toElement(VTDNav.PARENT);
        }

        if(this.nav.toElement(VTDNav.FIRST_CHILD, "rPr")) {
            RunProperties properties = new RunProperties();
            // Only the first color element is read, and only the attributes it actually has are
            // copied.
            if(this.nav.toElement(VTDNav.FIRST_CHILD, "color")) {
                Color2 color = new Color2();
                String value = this.readAttribute("auto");
                if(value != null) {
                    color.putAttribute("auto", value);
                }

                value = this.readAttribute("indexed");
                if(value != null) {
                    color.putAttribute("indexed", value);
                }

                value = this.readAttribute("rgb");
                if(value != null) {
                    color.putAttribute("rgb", value);
                }

                value = this.readAttribute("theme");
                if(value != null) {
                    color.putAttribute("theme", value);
                }

                value = this.readAttribute("tint");
                if(value != null) {
                    color.putAttribute("tint", value);
                }

                properties.putChild("color", color);
                this.nav.toElement(VTDNav.PARENT);
            }

            // Each call enters and leaves its own child, so the order of these calls doesn't move
            // the cursor.
            this.readRunProperty(properties, "rFont");
            this.readRunProperty(properties, "charset");
            this.readRunProperty(properties, "family");
            this.readRunProperty(properties, "b");
            this.readRunProperty(properties, "i");
            this.readRunProperty(properties, "strike");
            this.readRunProperty(properties, "outline");
            this.readRunProperty(properties, "shadow");
            this.readRunProperty(properties, "extend");
            this.readRunProperty(properties, "sz");
            this.readRunProperty(properties, "u");
            this.readRunProperty(properties, "vertAlign");
            this.readRunProperty(properties, "scheme");
            run.putChild("rPr", properties);
            this.nav.toElement(VTDNav.PARENT);
        }
    }

    private void readRunProperty(XmlNode parent, String name) throws NavException {
        // The node is added even without a val attribute, so <b/> gives a "b" node with a null
        // value.
        if(this.nav.toElement(VTDNav.FIRST_CHILD, name)) {
            String value = this.readAttribute("val");
            XmlNode node = new XmlNode();
            node.value = value;
            parent.putChild(name, node);
            this.nav.toElement(VTDNav.PARENT);
        }
    }

    private String readAttribute(String name) throws NavException {
        String value = null;
        // getAttrVal returns -1 when the attribute is absent, which maps to null.
        int index = this.nav.getAttrVal(name);
        if(index != -1) {
            value = this.nav.toString(index);
        }

        return value;
    }

    private String readValueText() throws NavException {
        String value = null;
        // An element with no text, such as <t/>, gives null.
        int index = this.nav.getText();
        if(index != -1) {
            value = this.nav.toString(index);
        }

        return value;
    }

    /**
     * A negative stringIndex is left alone and nothing is added. Empty or null text sets stringIndex to -1.
     * Otherwise the text gets the next index, written back into stringIndex: with 1200 loaded strings
     * the first one added gets 1200.
     */
    @Override
    public boolean accept(CellModification modification) {
        boolean added = false;
        if(modification.stringIndex >= 0) {
            if(modification.text != null && !modification.text.isEmpty()) {
                RichTextItem item = new RichTextItem();
                TextElement text = new TextElement();
                text.value = modification.text;
                item.putChild("t", text);
                // Nothing checks for an existing equal string, so the same text added twice gets
                // two indexes.
                int newIndex = this.lastIndex + 1;
                this.lastIndex = newIndex;
                modification.stringIndex = newIndex;
                // After more than 500 additions, the oldest drop out of recentCache; getString
                // then finds them through the writer, because their indexes lie past count.
                this.recentCache.put(Integer.valueOf(modification.stringIndex), item);
                this.writer.putString(modification.stringIndex, modification.text);
                added = true;
            }
            else {
                modification.stringIndex = -1;
            }
        }

        return added;
    }

    public boolean save(OutputStream stream) throws com.ximpleware.XPathParseException, com.ximpleware.XPathEvalException, com.ximpleware.ModifyException, NavException, com.ximpleware.TranscodeException, IOException {
        // Before load, both the navigator and the AutoPilot are still null.
        return this.writer.write(stream, this.nav, this.pilot);
    }

    public boolean hasChanges() {
        // accept is the only method here that puts strings into the writer.
        return this.writer.hasStrings();
    }

    public String getPartName() {
        // Fixed path of this part inside the workbook package.
        return "xl/sharedStrings.xml";
    }
}
