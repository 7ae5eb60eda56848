/*
 * Reads worksheet XML through a VTD navigator and reports its properties to a SheetHandler: view
 * zoom and selection, used dimension, default sizes, column ranges, merged ranges and external
 * hyperlinks, followed by an end signal. Each step selects its own absolute XPath on the shared
 * AutoPilot and then moves the VTDNav cursor from the match. Navigation and XPath errors are
 * caught inside each step and reported through onError, so they don't stop the steps that follow.
 * Rows are read separately by parseRows, which streams row attributes to a RowHandler and fills
 * numbering gaps with empty ranges.
 */
package com.quaviza.workbook;

import android.os.Bundle;
import android.text.TextUtils;

import com.IxraNia.DocumentPage;
import com.quaviza.common.xml.XmlValueReader;
import com.quaviza.context.ErrorCode;
import com.quaviza.io.TextValues;
import com.quaviza.sheet.model.CellReference;
import com.quaviza.sheet.model.Relationship;
import com.quaviza.office.xlsx.workbook.Relationships;
import com.quaviza.l.c.model.ColumnInfo;
import com.quaviza.l.c.model.NameValue;
import com.quaviza.l.c.model.SheetEntry;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XPathParseException;
import com.ximpleware.XPathEvalException;
import com.ximpleware.NavException;

import java.util.ArrayList;
import java.util.Collections;

public class SheetParser {

	/**
	 * Keys of the Bundles passed to setSheetViews, setDimension and setSheetFormat; readers must
	 * look values up under these same strings.
	 */
	public static String ZOOM_SCALE = "zoomscale";
	public static String ZOOM_SCALE_NORMAL = "zoomscalenormal";
	public static String DIMENSION_COL_MIN = "dimessioncolmin";
	public static String DIMENSION_COL_MAX = "dimessioncolmax";
	public static String DIMENSION_ROW_MIN = "dimessionrowmin";
	public static String DIMENSION_ROW_MAX = "dimessionrowmax";
	public static String DEFAULT_ROW_HEIGHT = "defaultrowheight";
	public static String DEFAULT_COL_WIDTH = "defaultcolwidth";
	public static String ACTIVE_CELL = "activeCell";
	public static String SQREF = "sqref";
	public static String TAB_SELECTED = "tabSelected";
	public static String TOP_LEFT_CELL = "topLeftCell";

	/**
	 * onSheetEnd follows once every step has returned, including steps that reported errors
	 * through onError.
	 */
	public static void parseSheet(SheetHandler handler, VTDNav vn,
			AutoPilot ap0, Relationships rels) {

		parseSheetViews(handler, vn, ap0);
		parseDimension(handler, vn, ap0);
		parseSheetFormat(handler, vn, ap0);
		parseCols(handler, vn, ap0);
		parseMergeCells(handler, vn, ap0);
		parseHyperLinks(handler, vn, ap0, rels);
		handler.onSheetEnd();

	}

	/**
	 * Reads only the first sheetView and, inside it, only the first selection; the Bundle is
	 * passed on only if at least one key was set.
	 */
	public static void parseSheetViews(SheetHandler handler, VTDNav vn,
			AutoPilot ap0) {
		try {
			ap0.selectXPath("/worksheet/sheetViews");
			if (ap0.evalXPath() != -1) {
				if (vn.toElement(VTDNav.FIRST_CHILD,
						"sheetView")) {
					String zoom_scale = XmlValueReader
							.readAttribute(vn, "zoomScale");
					String zoom_scale_normal = XmlValueReader
							.readAttribute(vn, "zoomScaleNormal");
					Bundle bundle = new Bundle();

					String topLeftCell = XmlValueReader.readAttribute(vn,
							"topLeftCell");
					if (!TextUtils.isEmpty(topLeftCell)) {
						bundle.putString(TOP_LEFT_CELL, topLeftCell);
					}

					// zoomScale is a percentage that is turned into a factor and doubled: 100
					// gives 100*2.0*0.01 = 2.0, and 75 gives 1.5.
					if (zoom_scale != null && !zoom_scale.isEmpty()) {
						float zoom = (float) (Integer.parseInt(zoom_scale) * 2.0F * 0.01);
						bundle.putFloat(ZOOM_SCALE, zoom);

					}
					if (zoom_scale_normal != null
							&& !zoom_scale_normal.isEmpty()) {
						float zoomNormal = (float) (Integer
								.parseInt(zoom_scale_normal) * 2.0F * 0.01);
						bundle.putFloat(ZOOM_SCALE_NORMAL, zoomNormal);
					}
					// The cursor now sits on sheetView, so selection is looked up among that
					// element's children.
					if (vn.toElement(VTDNav.FIRST_CHILD,
							"selection")) {

						String activeCell = XmlValueReader.readAttribute(vn,
								"activeCell");
						String sqref = XmlValueReader.readAttribute(vn, "sqref");
						// Both values are put even when the attribute is missing, so a selection
						// element by itself makes the Bundle non-empty.
						bundle.putString(ACTIVE_CELL, activeCell);
						bundle.putString(SQREF, sqref);
					}

					if (!bundle.isEmpty()) {
						handler.setSheetViews(bundle);
					}
				}
			}
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetViews", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetViews", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetViews", e);
			e.printStackTrace();
		} catch (NumberFormatException e) {

			handler.onError(ErrorCode.ERROR_90000, "parseSheetViews", e);
			e.printStackTrace();
		}
	}

	/**
	 * Splits the dimension ref at its colon and parses each half with CellReference.parse; a bound
	 * keeps -1 when ref is missing, a half fails to parse, or its column or row is not positive.
	 */
	public static void parseDimension(SheetHandler handler, VTDNav vn,
			AutoPilot ap0) {
		try {
			ap0.selectXPath("/worksheet/dimension");
			if (ap0.evalXPath() != -1) {

				String ref = XmlValueReader.readAttribute(vn, "ref");
				int colMin = -1;
				int colMax = -1;
				int rowMin = -1;
				int rowMax = -1;

				if (ref != null) {
					// Only a colon after the first character separates first and last cell; no
					// colon, or a leading one, takes the single-cell branch.
					int sperator = ref.indexOf(":");
					if (sperator > 0) {
						String refFirst = ref.substring(0, sperator);
						String refLast = ref.substring(sperator + 1,
								ref.length());
						CellReference firstCellReference = CellReference
								.parse(refFirst);
						CellReference lastCellReference = CellReference
								.parse(refLast);

						// Column and row are taken together, and only when both are positive.
						if (firstCellReference != null) {
							if (firstCellReference.column > 0
									&& firstCellReference.row > 0) {
								colMin = firstCellReference.column;
								rowMin = firstCellReference.row;
							}
						}

						if (lastCellReference != null) {
							if (lastCellReference.column > 0
									&& lastCellReference.row > 0) {
								rowMax = lastCellReference.row;
								colMax = lastCellReference.column;
							}
						}
					} else {
						// A single-cell ref such as "A1" serves as both corners, so the min values
						// equal the max values.
						CellReference firstCellReference = CellReference
								.parse(ref);
						CellReference lastCellReference = CellReference
								.parse(ref);

						if (firstCellReference != null) {
							if (firstCellReference.column > 0
									&& firstCellReference.row > 0) {
								colMin = firstCellReference.column;
								rowMin = firstCellReference.row;
							}
						}

						if (lastCellReference != null) {
							if (lastCellReference.column > 0
									&& lastCellReference.row > 0) {
								rowMax = lastCellReference.row;
								colMax = lastCellReference.column;
							}
						}
					}
				}

				// All four keys are always present, with -1 marking an unknown bound, and the
				// Bundle is sent even when ref is missing.
				Bundle bundle = new Bundle();
				bundle.putInt(DIMENSION_COL_MIN, colMin);
				bundle.putInt(DIMENSION_COL_MAX, colMax);
				bundle.putInt(DIMENSION_ROW_MIN, rowMin);
				bundle.putInt(DIMENSION_ROW_MAX, rowMax);

				handler.setDimension(bundle);
			}
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseDimension", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseDimension", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseDimension", e);
			e.printStackTrace();
		}

	}

	/**
	 * Reports the default column width and row height; each stays 0 when its attribute is missing.
	 */
	public static void parseSheetFormat(SheetHandler handler, VTDNav vn,
			AutoPilot ap0) {

		try {
			ap0.selectXPath("/worksheet/sheetFormatPr");
			if (ap0.evalXPath() != -1) {
				float defaultcolWidth = 0f;
				float defaultrowHeight = 0;
				String defaultColWidth = XmlValueReader.readAttribute(vn,
						"defaultColWidth");
				String defaultRowHeight = XmlValueReader.readAttribute(vn,
						"defaultRowHeight");
				String customHeight = XmlValueReader.readAttribute(vn,
						"customHeight");
				if (defaultColWidth != null) {
					defaultcolWidth = TextValues.parseScaled8(defaultColWidth,
							Metrics.cellWidth);
				}
				// Any other customHeight, including a missing one, lets defaultRowHeight through.
				if (customHeight != null
						&& (customHeight.equalsIgnoreCase("0") || customHeight
								.equalsIgnoreCase("false"))) {
					// custom height switched off: the default row height stays 0
				} else if (defaultRowHeight != null) {
					defaultrowHeight = TextValues.parseFloatOrDefault(
							defaultRowHeight, Metrics.rowHeight);
				}
				Bundle bundle = new Bundle();
				bundle.putFloat(DEFAULT_COL_WIDTH, defaultcolWidth);
				bundle.putFloat(DEFAULT_ROW_HEIGHT, defaultrowHeight);
				handler.setSheetFormat(bundle);
			}
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetFormat", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetFormat", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseSheetFormat", e);
			e.printStackTrace();
		}
	}

	/**
	 * Builds the column ranges: the col elements sorted by start, default-width fillers inserted
	 * where consecutive ranges leave columns uncovered, and a final default range up to
	 * Metrics.viewLeft.
	 */
	public static void parseCols(SheetHandler handler, VTDNav vn,
			AutoPilot ap0) {

		// The list is created outside the try, so setColumns still receives it, possibly empty,
		// when /worksheet/cols is absent.
		ArrayList<SheetEntry> sheetEntries = new ArrayList<SheetEntry>();
		try {
			ap0.selectXPath("/worksheet/cols");
			if (ap0.evalXPath() != -1) {
				if (vn.toElement(VTDNav.FIRST_CHILD,
						"col")) {
					String minStr = XmlValueReader.readAttribute(vn, "min");
					String maxStr = XmlValueReader.readAttribute(vn, "max");
					String widthStr = XmlValueReader.readAttribute(vn, "width");
					String hiddenStr = XmlValueReader.readAttribute(vn,
							"hidden");
					String customWidthStr = XmlValueReader.readAttribute(vn,
							"customWidth");
					// min and max must be integer strings; otherwise Integer.valueOf throws
					// NumberFormatException, which this method does not catch.
					int min = Integer.valueOf(minStr);
					int max = Integer.valueOf(maxStr);

					ArrayList<SheetEntry> sheetEntrylist = new ArrayList<SheetEntry>();
					SheetEntry firstSheetEntry = new SheetEntry(min, max,
							widthStr, hiddenStr, customWidthStr);
					sheetEntrylist.add(firstSheetEntry);
					while (vn.toElement(VTDNav.NEXT_SIBLING,
							"col")) {
						DocumentPage.checkInterrupted();
						minStr = XmlValueReader.readAttribute(vn, "min");
						maxStr = XmlValueReader.readAttribute(vn, "max");
						widthStr = XmlValueReader.readAttribute(vn, "width");
						hiddenStr = XmlValueReader.readAttribute(vn, "hidden");
						customWidthStr = XmlValueReader.readAttribute(vn,
								"customWidth");
						min = Integer.valueOf(minStr);
						max = Integer.valueOf(maxStr);
						SheetEntry sheetEntry = new SheetEntry(min, max,
								widthStr, hiddenStr, customWidthStr);
						sheetEntrylist.add(sheetEntry);
					}

					// Sorting by start is required because the gap check below compares each start
					// with the end of the range before it.
					Collections.sort(sheetEntrylist, new ColumnComparator());
					// End of the last range added; 0 means none yet, so a first range that starts
					// at 1 needs no filler.
					int preEndIndex = 0;
					for (SheetEntry sheetEntry : sheetEntrylist) {

						// fill the gap before this entry with default-width columns
						if (sheetEntry.index - 1 > preEndIndex) {

							// Example: the previous range ended at 3 and this one starts at 7, so
							// 6 > 3 and a filler 4..6 is added, starting at ++preEndIndex.
							sheetEntries
									.add(new SheetEntry(
											++preEndIndex,
											sheetEntry.index - 1,
											String.valueOf(Metrics.cellWidth),
											"false", "false"));
						}
						sheetEntries.add(sheetEntry);
						// The entry's count becomes the end that the next range's start is checked
						// against.
						preEndIndex = sheetEntry.count;
					}
					// The columns after the last range, up to Metrics.viewLeft, get one default
					// range: a last end of 10 and a viewLeft of 20 give 11..20. Nothing is added
					// when viewLeft is 0 or already covered.
					if (Metrics.viewLeft > 0
							&& Metrics.viewLeft > preEndIndex) {
						sheetEntries.add(new SheetEntry(++preEndIndex,
								Metrics.viewLeft, String
										.valueOf(Metrics.cellWidth),
								"false", "false"));
					}
				} else {
					// Without any col element, a single default range 1..viewLeft is used if
					// viewLeft is positive.
					if (Metrics.viewLeft > 0) {
						sheetEntries.add(new SheetEntry(1, Metrics.viewLeft,
								String.valueOf(Metrics.cellWidth),
								"false", "false"));
					}
				}
			}
			handler.setColumns(sheetEntries);
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseCols", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseCols", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseCols", e);
			e.printStackTrace();
		}
	}

	/**
	 * Collects each mergeCell ref string unparsed, in document order; setMergeCells is called only
	 * if the mergeCells element exists, with an empty list when it has no children.
	 */
	public static void parseMergeCells(SheetHandler handler, VTDNav vn,
			AutoPilot ap0) {

		ArrayList<String> mergeCellList = new ArrayList<String>();
		try {
			ap0.selectXPath("/worksheet/mergeCells");
			if (ap0.evalXPath() != -1) {
				if (vn.toElement(VTDNav.FIRST_CHILD,
						"mergeCell")) {
					String ref = XmlValueReader.readAttribute(vn, "ref");
					mergeCellList.add(ref);
					while (vn.toElement(VTDNav.NEXT_SIBLING,
							"mergeCell")) {
						ref = XmlValueReader.readAttribute(vn, "ref");
						mergeCellList.add(ref);
					}
				}
				handler.setMergeCells(mergeCellList);
			}
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseMergeCell", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseMergeCell", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseMergeCell", e);
			e.printStackTrace();
		}

	}

	/**
	 * Keeps only hyperlinks whose relationship has TargetMode External (any case), pairing the
	 * cell ref with the relationship target; internal links and ids without a relationship are
	 * dropped.
	 */
	public static void parseHyperLinks(SheetHandler handler, VTDNav vn,
			AutoPilot ap0, Relationships rels) {

		ArrayList<NameValue> hyperLinks = new ArrayList<NameValue>();
		try {
			ap0.selectXPath("/worksheet/hyperlinks");
			if (ap0.evalXPath() != -1) {
				// Without relationships no id can be resolved, so setHyperlinks is not called at
				// all.
				if (rels == null)
					return;
				if (vn.toElement(VTDNav.FIRST_CHILD,
						"hyperlink")) {
					String ref = XmlValueReader.readAttribute(vn, "ref");
					String id = XmlValueReader.readAttribute(vn, "r:id");

					Relationship re = rels.getRelationship(id);
					if (re != null) {
						String targetMode = re.getAttribute("TargetMode");
						if (targetMode != null
								&& targetMode.equalsIgnoreCase("External")) {
							String target = re.getTarget();
							hyperLinks.add(new NameValue(ref, target));
						}
					}

					while (vn.toElement(VTDNav.NEXT_SIBLING,
							"hyperlink")) {
						ref = XmlValueReader.readAttribute(vn, "ref");
						id = XmlValueReader.readAttribute(vn, "r:id");
						re = rels.getRelationship(id);
						if (re != null) {
							String targetMode = re.getAttribute("TargetMode");
							if (targetMode != null
									&& targetMode.equalsIgnoreCase("External")) {
								String target = re.getTarget();
								hyperLinks.add(new NameValue(ref, target));
							}
						}

					}
					// Called only when at least one hyperlink element exists; the list is empty if
					// none of them was external.
					handler.setHyperlinks(hyperLinks);
				}
			}
		} catch (NavException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseHyperLink", e);
			e.printStackTrace();
		} catch (XPathEvalException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseHyperLink", e);
			e.printStackTrace();
		} catch (XPathParseException e) {
			handler.onError(ErrorCode.ERROR_90025, "parseHyperLink", e);
			e.printStackTrace();
		}

	}

	/**
	 * Streams the row elements that come after lastRow to the RowHandler in order. Rows at or
	 * below the last added row are skipped, gaps are reported through fillEmptyRows, and a row
	 * without r is numbered one after the previous row element. The declared exceptions propagate
	 * to the caller.
	 */
	public static void parseRows(RowHandler rows, VTDNav vn, int lastRow,
			float defaultRowHeight) throws XPathParseException,
			XPathEvalException, NavException {
		AutoPilot ap0 = new AutoPilot(vn);

		int expectedRow = lastRow + 1;
		ap0.selectXPath("/worksheet/sheetData");
		if (ap0.evalXPath() != -1) {
			if (vn.toElement(VTDNav.FIRST_CHILD,
					"row")) {
				String rvalue = XmlValueReader.readAttribute(vn, "r");
				// A first row without r is numbered lastRow + 1.
				int row = expectedRow;
				if (rvalue != null) {
					row = Integer.valueOf(rvalue);
				}
				// Example: lastRow 4 and a first row with r=8 report empty rows 5..7 before row 8
				// is added.
				if (row > lastRow + 1) {
					rows.fillEmptyRows(lastRow + 1, row - 1);
				}
				// A first row at or below lastRow is not added, and lastRow stays unchanged.
				if (row > lastRow) {
					String ht = XmlValueReader.readAttribute(vn, "ht");
					String customHeight = XmlValueReader.readAttribute(vn,
							"customHeight");
					String s = XmlValueReader.readAttribute(vn, "s");
					String hidden = XmlValueReader.readAttribute(vn, "hidden");
					String spans = XmlValueReader.readAttribute(vn, "spans");
					rows.addRow(new ColumnInfo(String.valueOf(row), s, ht,
							customHeight, hidden, spans, vn.getCurrentIndex()));
					lastRow = row;
				}

				while (vn.toElement(VTDNav.NEXT_SIBLING,
						"row")) {
					DocumentPage.checkInterrupted();
					// The numbering follows the previous row element even when that element was
					// skipped: with lastRow 6, a skipped r=5 followed by a row without r gives 6,
					// which is skipped too.
					expectedRow = row + 1;
					rvalue = XmlValueReader.readAttribute(vn, "r");
					row = expectedRow;
					if (!TextUtils.isEmpty(rvalue)) {
						row = Integer.valueOf(rvalue);
					}

					// rows not past the last added row are skipped
					if (row > lastRow) {
						// Only a gap of one or more numbers calls fillEmptyRows; consecutive rows
						// go straight to addRow.
						if (row-1 > lastRow) {
							rows.fillEmptyRows(lastRow + 1, row - 1);
						}
						String ht = XmlValueReader.readAttribute(vn, "ht");
						String customHeight = XmlValueReader.readAttribute(vn,
								"customHeight");
						String s = XmlValueReader.readAttribute(vn, "s");
						String hidden = XmlValueReader.readAttribute(vn,
								"hidden");
						String spans = XmlValueReader.readAttribute(vn, "spans");
						rows.addRow(new ColumnInfo(String.valueOf(row), s, ht,
								customHeight, hidden, spans, vn.getCurrentIndex()));
						lastRow = row;
					}
				}
			}
		}
	}

}
