/*
 * Turns chart data and drawing records into sheet shapes and appends them to the inherited, lazily
 * created shapes list. writeChart builds a DOM chart document with a chartSpace root and its
 * namespace prefixes, lets the ChartXmlWriter fill it, and serializes it to UTF-8 bytes. Those
 * bytes are parsed by a ChartProvider. A parsed chart becomes a GRAPHIC shape with a two-cell
 * anchor taken from the writer's layout. addDrawings does the same for each drawing shape in a
 * ShapeContainer, marking images as PIC and everything else as SHAPE. Parser and transform errors
 * are printed and never thrown.
 */
package com.quaviza.workbook;

import com.quaviza.xls.biffrecord.drawing.ShapeContainer;
import com.quaviza.chart3.ChartXmlWriter;
import com.quaviza.util.PrintSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.xls.hslf.model.ImageShape;
import org.apache.poi.xls.hslf.model.DrawingShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ChartDrawingBuilder extends DrawingLoader {

	public ChartDrawingBuilder(SheetController controller) {
		super(controller);
	}

	/**
	 * Round-trips the chart through XML so that ChartProvider builds the model from the same bytes
	 * a file would hold; nothing is added when a step fails.
	 */
	public void writeChart(ChartXmlWriter clientData) {
		try {
			DocumentBuilderFactory bf = DocumentBuilderFactory.newInstance();
			DocumentBuilder b = bf.newDocumentBuilder();
			Document document = b.newDocument();
			Element root = document
					.createElementNS(
							"http://schemas.openxmlformats.org/drawingml/2006/chart",
							"c:chartSpace");
			document.appendChild(root);
			root.setAttribute("xmlns:r",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships");
			root.setAttribute("xmlns:a",
					"http://schemas.openxmlformats.org/drawingml/2006/main");
			root.setAttribute("xmlns:c",
					"http://schemas.openxmlformats.org/drawingml/2006/chart");
			// The lang child is appended before the writer's content, so it is the first child of
			// chartSpace.
			Element langNode = document.createElement("c:lang");
			langNode.setAttribute("val", "zh-CN");
			root.appendChild(langNode);
			// The writer receives the root and the document so it can create and append its own
			// chart elements.
			clientData.writeChart(root, document);
			try {
				Transformer fmr = TransformerFactory.newInstance()
						.newTransformer();
				// 设置编码
				fmr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				fmr.setOutputProperty(OutputKeys.VERSION, "1.0");
				fmr.setOutputProperty(OutputKeys.METHOD, "xml");
				// 获取输出源
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
				StreamResult result = new StreamResult(writer);
				// Set before transform so the XML declaration that is written carries
				// standalone="yes".
				fmr.setOutputProperty(OutputKeys.STANDALONE, "yes");
				// 转换成xml
				fmr.transform(new DOMSource(document), result);
				ChartProvider file = new ChartProvider();
				// On a failed parse the provider is released and no shape is added.
				if (!file.parse(out.toByteArray())) {
					file.release();
				} else {
					// A parse can succeed yet yield no chart; then only the provider is released.
					if (null != file.getChart()) {
						ShapeElement reference = new ShapeElement(controller);
						reference.kind = ShapeType.GRAPHIC;
						reference.chartModel = file.getChartModel();
						reference.wrapMode = AnchorType.TWO_CELL_ANCHOR;
						// Without a layout, the anchor fields keep whatever defaults ShapeElement
						// gives them.
						if (null != clientData.layout) {
							reference.topAnchorIndex = clientData.layout.row1;
							reference.topOffset = clientData.layout.rowOff1;
							reference.bottomAnchorIndex = clientData.layout.row2;
							reference.bottomOffset = clientData.layout.rowOff2;
							reference.leftAnchorIndex = clientData.layout.col1;
							reference.leftOffset = clientData.layout.colOff1;
							reference.rightAnchorIndex = clientData.layout.col2;
							reference.rightOffset = clientData.layout.colOff2;
						}
						// The list may be shared with addDrawings and other loaders, so it is
						// created only when still absent.
						if (null == shapes) {
							shapes = new ArrayList();
						}
						shapes.add(reference);
					}
					file.release();
					out.close();
					writer.close();
				}
			} catch (TransformerConfigurationException e2) {
				e2.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (javax.xml.transform.TransformerException e) {
				e.printStackTrace();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null container or a container with no shapes leaves the list untouched.
	 */
	public void addDrawings(ShapeContainer picture) {
		if (picture != null && picture.shapes != null) {
			if (shapes == null) {
				shapes = new ArrayList();
			}
			for (DrawingShape shape : picture.shapes) {
				// The anchor is resolved per shape; a null result leaves that shape's anchor
				// fields at their defaults.
				PrintSettings clientData = picture.getPrintSettings(shape
						.getClientAnchor());
				ShapeElement reference = new ShapeElement(controller);
				reference.slideShape = shape;
				// Images keep PIC so they can be told apart from other drawn shapes; the original
				// shape object stays attached as slideShape.
				reference.kind = shape instanceof ImageShape ? ShapeType.PIC : ShapeType.SHAPE;
				reference.wrapMode = AnchorType.TWO_CELL_ANCHOR;
				if (null != clientData) {
					reference.topAnchorIndex = clientData.row1;
					reference.topOffset = clientData.rowOff1;
					reference.bottomAnchorIndex = clientData.row2;
					reference.bottomOffset = clientData.rowOff2;
					reference.leftAnchorIndex = clientData.col1;
					reference.leftOffset = clientData.colOff1;
					reference.rightAnchorIndex = clientData.col2;
					reference.rightOffset = clientData.colOff2;
				}
				shapes.add(reference);
			}
		}

	}

}
