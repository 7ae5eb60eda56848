/*
 * Parses chart parts on demand through one shared instance. The static parse method fetches that
 * instance, creating it on first use. parsePart then maps the requested name to a part path
 * through partResolver, looks up that part's stream in entryStreams, and runs it through an
 * HtmlParser with a ChartSpaceHandler listening. The node built by the handler is returned as a
 * PrintSetup. partResolver must be assigned on the shared instance beforehand; without it, every
 * lookup yields null.
 */
package com.quaviza.xlsx.parser;

import com.IxraNia.PageViewListener;
import com.quaviza.context.ErrorCode;
import com.quaviza.ooxml.XmlNode;
import com.quaviza.sheet.model.SheetPart;
import com.quaviza.sheet.model.parts.PrintSetup;
import com.quaviza.sheet.model.drawing.DrawingRelationships;
import com.quaviza.office.xlsx.workbook.CalcProperties;
import com.quaviza.chart.xml.ChartSpaceHandler;
import com.quaviza.drawing.parse.ParserContext;
import com.quaviza.xml2.XmlException;
import com.quaviza.html.parser.HtmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

public class XlsxFileParser {
    public static boolean DEBUG = false;
    public static String TAG = "XLSXParser";
    public static String jsLibraryArchive = "xlsxJsLibrarys.zip";
    public static String jsLibraryDir = "JsLibrarys";
    /**
     * Holds the instance that getInstance returns; it is created on the first call.
     */
    public static XlsxFileParser instance = null;
    /**
     * Maps part paths to the input streams that parsePart reads from.
     */
    private HashMap entryStreams = null;
    private ZipFile zipFile = null;
    private HtmlParser xmlParser = null;
    private String lastPath = "";
    private String lastName = "";
    public SheetPart workbookModel = null;
    private CalcProperties tableReader = null;
    public int pageIndex = 1;
    private boolean closed = false;
    public AtomicBoolean running = new AtomicBoolean(false);
    public int sheetCount = 1;
    /**
     * Translates the names passed to parse into part paths; parsePart returns null while this is
     * null.
     */
    public DrawingRelationships partResolver = null;
    public ElementBase rootRels = null;
    public ErrorCode mode = ErrorCode.ERROR_NEG1;
    public int depth = 0;
    public int zipDepth = 1;
    private PageViewListener listener = null;

    public static XlsxFileParser getInstance() {
        if (instance == null) {
            instance = new XlsxFileParser();
        }
        return instance;
    }

    /**
     * Returns the parsed chart node, or null if no resolver is set, the name has no part path, the
     * handler built no node, or an exception occurs while parsing.
     */
    private PrintSetup parsePart(String filename) {
        PrintSetup chartSpace;
        PrintSetup space = null;
        DrawingRelationships pp = this.partResolver;
        if (pp == null) {
            return null;
        }
        String partName = pp.getPartPath(filename);
        if (partName == null) {
            return null;
        }
        try {
            HtmlParser parser = new HtmlParser();
            InputStream is = (InputStream) this.entryStreams.get(partName);
            // A new handler and context are used for each part, so one part's result never carries
            // into the next.
            ChartSpaceHandler handler = new ChartSpaceHandler(new ParserContext());
            parser.addListener(handler);
            parser.parseStream(is);
            parser.removeListener(handler);
            // getElement is read only after parseStream returns, once the whole part has been
            // processed.
            XmlNode element = handler.getElement();
            if (element != null) {
                chartSpace = (PrintSetup) element;
            } else {
                chartSpace = null;
            }
            space = chartSpace;
        } catch (Exception e) { // parseStream rethrows IOException and XmlException undeclared
            e.printStackTrace();
        }
        return space;
    }

    /**
     * Static entry point; every call goes through the shared instance, so that instance's
     * partResolver decides which parts can be found.
     */
    public static PrintSetup parse(String part) {
        XlsxFileParser parser = getInstance();
        return parser.parsePart(part);
    }
}
