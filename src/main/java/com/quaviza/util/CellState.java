package com.quaviza.util;

import com.quaviza.openxml.MediaType;
import com.quaviza.openxml.Relationship;
import com.quaviza.openxml.Relationships;

import java.io.File;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The drawing of the sheet being written (an xdr:wsDr document) and its relationships. Each
 * object on the sheet is one anchor: begin it with the object kind (8 picture, 5 chart), place it
 * with setAnchor/setChartAnchor (cells and EMU offsets) or setPosition (points), give a picture its
 * image, then end it.
 */
public class CellState {
	static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
	static final String DML = "http://schemas.openxmlformats.org/drawingml/2006/main";
	static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
	static final String CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart";
	private static final String[] EDIT_AS = {"twoCell", "oneCell", "absolute"};

	private final WorkbookBuilder builder;

	/** The drawing document, null until the first object is begun. */
	Document drawingDocument;
	private Element root;
	private final Relationships relationships = new Relationships();

	private int kind = -1;
	private int editAs = -1;
	private int[] cells;
	private double[] position;
	private String targetId;
	private int shapeId = 1;
	private boolean closed;
	private final HashSet usedIds = new HashSet();

	public CellState(WorkbookBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Starts an object of the given kind; a chart (5) also begins the chart part it shows. False
	 * when another object is still open or no document can be made.
	 */
	public boolean begin(int kind) {
		if (this.kind >= 0) {
			return false;
		}
		if (drawingDocument == null) {
			try {
				drawingDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
				return false;
			}
			root = drawingDocument.createElementNS(XDR, "xdr:wsDr");
			root.setAttribute("xmlns:xdr", XDR);
			root.setAttribute("xmlns:a", DML);
			drawingDocument.appendChild(root);
		}
		this.kind = kind;
		editAs = -1;
		cells = null;
		position = null;
		targetId = null;
		closed = false;
		if (kind == 5) {
			builder.beginChart();
			StringBuffer path = new StringBuffer();
			targetId = builder.getDrawingRegistry().addChart(path);
			relationships.addRelationship(new Relationship(targetId, RelationshipTypes.uriFor(MediaType.typeChart),
					"../" + path, ""));
		}
		return true;
	}

	/** How the object moves with its cells: 0 twoCell, 1 oneCell, 2 absolute. */
	public void setEditAs(int editAs) {
		this.editAs = editAs;
	}

	/** From and to cells: column, EMU offset in it, row, EMU offset in it, for each corner. */
	public void setAnchor(int col1, int colOff1, int row1, int rowOff1, int col2, int colOff2, int row2, int rowOff2) {
		cells = new int[] {col1, colOff1, row1, rowOff1, col2, colOff2, row2, rowOff2};
	}

	/** The anchor of a chart, in the same order as setAnchor. */
	public void setChartAnchor(int col1, int colOff1, int row1, int rowOff1, int col2, int colOff2, int row2, int rowOff2) {
		setAnchor(col1, colOff1, row1, rowOff1, col2, colOff2, row2, rowOff2);
	}

	/** An absolute place and size in points, used when no cells are set. */
	public void setPosition(double x, double y, double width, double height) {
		position = new double[] {x, y, width, height};
	}

	/** The picture shown, a path in the package below xl such as media/image1000.png. */
	public void setImage(String fileName) {
		String target = fileName.replace(File.separatorChar, '/');
		Boolean[] external = new Boolean[1];
		targetId = builder.getDrawingRegistry().findImage(fileName, external);
		if (targetId.isEmpty()) {
			targetId = builder.getDrawingRegistry().addPicture(fileName, -1);
		}
		// a picture used twice on the sheet keeps one relationship
		if (usedIds.add(targetId)) {
			relationships.addRelationship(new Relationship(targetId, RelationshipTypes.uriFor(MediaType.typeImage),
					"../" + target, ""));
		}
	}

	/** Adds the open object to the drawing. */
	public void end() {
		if (kind < 0) {
			return;
		}
		Element anchor;
		if (cells == null && position != null) {
			anchor = element(root, "xdr:absoluteAnchor");
			Element pos = element(anchor, "xdr:pos");
			pos.setAttribute("x", String.valueOf(emu(position[0])));
			pos.setAttribute("y", String.valueOf(emu(position[1])));
			Element ext = element(anchor, "xdr:ext");
			ext.setAttribute("cx", String.valueOf(emu(position[2])));
			ext.setAttribute("cy", String.valueOf(emu(position[3])));
		} else {
			anchor = element(root, "xdr:twoCellAnchor");
			if (editAs >= 0 && editAs < EDIT_AS.length) {
				anchor.setAttribute("editAs", EDIT_AS[editAs]);
			}
			int[] at = cells != null ? cells : new int[8];
			writeCell(element(anchor, "xdr:from"), at, 0);
			writeCell(element(anchor, "xdr:to"), at, 4);
		}
		int id = ++shapeId;
		if (kind == 5) {
			Element frame = element(anchor, "xdr:graphicFrame");
			frame.setAttribute("macro", "");
			Element nv = element(frame, "xdr:nvGraphicFramePr");
			Element cNvPr = element(nv, "xdr:cNvPr");
			cNvPr.setAttribute("id", String.valueOf(id));
			cNvPr.setAttribute("name", "Chart " + (id - 1));
			element(nv, "xdr:cNvGraphicFramePr");
			Element xfrm = element(frame, "xdr:xfrm");
			Element off = element(xfrm, "a:off");
			off.setAttribute("x", "0");
			off.setAttribute("y", "0");
			Element ext = element(xfrm, "a:ext");
			ext.setAttribute("cx", "0");
			ext.setAttribute("cy", "0");
			Element data = element(element(frame, "a:graphic"), "a:graphicData");
			data.setAttribute("uri", CHART);
			Element chart = drawingDocument.createElementNS(CHART, "c:chart");
			chart.setAttribute("xmlns:c", CHART);
			chart.setAttribute("xmlns:r", REL);
			chart.setAttribute("r:id", targetId);
			data.appendChild(chart);
		} else {
			Element pic = element(anchor, "xdr:pic");
			Element nv = element(pic, "xdr:nvPicPr");
			Element cNvPr = element(nv, "xdr:cNvPr");
			cNvPr.setAttribute("id", String.valueOf(id));
			cNvPr.setAttribute("name", "Picture " + (id - 1));
			element(element(nv, "xdr:cNvPicPr"), "a:picLocks").setAttribute("noChangeAspect", "1");
			Element blipFill = element(pic, "xdr:blipFill");
			Element blip = element(blipFill, "a:blip");
			blip.setAttribute("xmlns:r", REL);
			if (targetId != null) {
				blip.setAttribute("r:embed", targetId);
			}
			element(element(blipFill, "a:stretch"), "a:fillRect");
			Element geometry = element(element(pic, "xdr:spPr"), "a:prstGeom");
			geometry.setAttribute("prst", "rect");
			element(geometry, "a:avLst");
		}
		element(anchor, "xdr:clientData");
		kind = -1;
	}

	/** 12700 EMUs per point. */
	private static long emu(double points) {
		return Math.round(points * 12700);
	}

	private void writeCell(Element corner, int[] at, int i) {
		element(corner, "xdr:col").setTextContent(String.valueOf(at[i]));
		element(corner, "xdr:colOff").setTextContent(String.valueOf(at[i + 1]));
		element(corner, "xdr:row").setTextContent(String.valueOf(at[i + 2]));
		element(corner, "xdr:rowOff").setTextContent(String.valueOf(at[i + 3]));
	}

	private Element element(Element parent, String name) {
		Element child = drawingDocument.createElementNS(name.startsWith("a:") ? DML : XDR, name);
		parent.appendChild(child);
		return child;
	}

	/** Ends an object left open; the drawing is then complete. */
	public void flush() {
		end();
		closed = true;
	}

	/** True when the sheet has no drawing. */
	public boolean empty() {
		return drawingDocument == null;
	}

	/** True when no object is open. */
	public boolean isComplete() {
		return kind < 0;
	}

	public boolean isClosed() {
		return closed;
	}

	/** The relationships of the drawing. */
	public Relationships getRelationships() {
		return relationships;
	}
}
