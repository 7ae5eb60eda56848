/*
 * Caches one worksheet row and reads its cells lazily from the XML navigator held by the
 * SheetRowBlock context. cells maps each column to its cell in ascending column order, and
 * cellIndices lists, in ascending order, the columns whose value is non-empty. That sorted list
 * drives the binary search in findBounds, the neighbour collection in collectIndices, and the
 * min/max column range that getCell sets on a cell. accept applies an edit: it first parses the
 * row up to the edited column, then adds or updates the cell, keeps cellIndices sorted, resolves
 * shared-string indices, and hands a Cell record to the context's SheetDataWriter. setContext must
 * run before loading, adding or editing cells, because those paths dereference the context.
 */
package com.quaviza.workbook;

import android.text.TextUtils;

import com.IxraNia.DocumentPage;
import com.quaviza.io.TextValues;
import com.quaviza.sheet.model.CellReference;
import com.quaviza.office.xlsx.workbook.BookView;
import com.quaviza.office.xlsx.workbook.DefinedNames;
import com.quaviza.office.xlsx.workbook.SharedString;
import com.quaviza.l.c.sheet.Cell;
import com.quaviza.l.c.sheet.CellModification;
import com.quaviza.l.c.sheet.RowFilter;
import com.quaviza.l.c.sheet.SheetDataWriter;
import com.ximpleware.VTDNav;
import com.ximpleware.NavException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SheetRowCache implements RowFilter {

	int rowNumber;
	/**
	 * Navigator index of the row element; -1 means there is nothing to parse.
	 */
	int startPosition;
	/**
	 * Navigator index of the last cell read; -1 until loadRows has run once.
	 */
	int resumePosition;
	/**
	 * Despite its name, this holds the last column number read, and is used to number cells that
	 * lack an "r" reference.
	 */
	int lastRowIndex;
	float rowHeight;
	/**
	 * minOffset and maxOffset give the row's vertical span, used by containsOffset and
	 * isBeforeOffset.
	 */
	float minOffset;
	float maxOffset;
	String styleIndex;
	boolean hidden;
	String spans;
	/**
	 * Column to cell; a TreeMap, so iteration runs in ascending column order.
	 */
	TreeMap cells;
	/**
	 * Sorted columns with non-empty values; every insertion must keep the ascending order, or
	 * findBounds fails.
	 */
	ArrayList cellIndices;
	/**
	 * Set once the navigator has walked past the row's last cell; later loadRows calls then return
	 * at once.
	 */
	boolean fullyParsed;
	private SheetRowBlock context;
	HashSet dirtyIndices;

	SheetRowCache(int idx, float minHeight, float maxHeight, 
			float height, String rowStyle, boolean lbHidden, String rowSpans,
			int pos) {
		cellIndices = new ArrayList();
		fullyParsed = false;
		context = null;
		dirtyIndices = null;
		startPosition = -1;
		resumePosition = -1;
		rowNumber = 0;
		lastRowIndex = -1;
		rowHeight = Metrics.rowHeight;
		minOffset = 0.0F;
		maxOffset = 0.0F;
		styleIndex = null;
		hidden = false;
		spans = null;
		cells = null;
		rowNumber = idx;
		minOffset = minHeight;
		maxOffset = maxHeight;
		styleIndex = rowStyle;
		hidden = lbHidden;
		startPosition = pos;
		rowHeight = height;
		spans = rowSpans;
	}

	/**
	 * Visits the cells in ascending column order; checkCancelled runs before each cell and can
	 * abort the walk with a DocumentException.
	 */
	public void forEachCell(CellConsumer consumer) throws com.quaviza.context.DocumentException {
		if (cells != null && !cells.isEmpty()) {
			for (Map.Entry entry : (Set<Map.Entry>) cells.entrySet()) {
				DocumentPage.checkCancelled();
				consumer.accept((Integer) entry.getKey(),
						(SheetAccess) entry.getValue());
			}
		}
	}

	public void setContext(SheetRowBlock block) {
		context = block;
	}

	/**
	 * position is the index in cellIndices at which to insert, and the caller chooses it to keep
	 * the list sorted. A cell already present for the column is kept, but the column is still
	 * inserted when the new value is non-empty.
	 */
	public void addCell(CellValue cell, int position) {
		if (cells == null)
			cells = new TreeMap();
		if (!cells.containsKey(cell.column))
			cells.put(cell.column, cell);
		if (cell.value != null && !cell.value.isEmpty())
			cellIndices.add(position, Integer.valueOf(cell.column));
	}

	/**
	 * Appends the column to the end of cellIndices, so it relies on being called in ascending
	 * column order.
	 */
	protected void putCell(SheetAccess cell) {
		if (cells == null)
			cells = new TreeMap();
		if (!cells.containsKey(cell.getColumn()))
			cells.put(Integer.valueOf(cell.getColumn()), cell);
		if (cell.getValue() != null && !cell.getValue().isEmpty())
			cellIndices.add(Integer.valueOf(cell.getColumn()));
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.registerCell(rowNumber, cell.getColumn());
	}

	/**
	 * Builds a formula cell: the caller passes type 7, while the parsed type code is kept as
	 * resultType. A style that is not a number parses as 0.
	 */
	private void addStyledCell(int index, String value, int type,
			String formula, int code, String style) {
		if (cells == null)
			cells = new TreeMap();
		CellValue cell = new CellValue();
		cell.row = rowNumber;
		cell.column = index;
		cell.value = value;
		cell.type = type;
		cell.formula = formula;
		cell.resultType = code;
		if (style != null)
			cell.styleId = TextValues.parseIntOrZero(style);
		if (!cells.containsKey(Integer.valueOf(index)))
			cells.put(Integer.valueOf(index), cell);
		if (value != null && !value.isEmpty())
			cellIndices.add(Integer.valueOf(index));
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.registerCell(rowNumber, index);
	}

	/**
	 * Same as addStyledCell but without formula or result type; first cell stored for a column
	 * wins.
	 */
	private void addPlainCell(int index, String value, int type, String style) {
		if (cells == null)
			cells = new TreeMap();
		CellValue cell = new CellValue();
		cell.row = rowNumber;
		cell.column = index;
		cell.value = value;
		cell.type = type;
		if (style != null)
			cell.styleId = TextValues.parseIntOrZero(style);
		if (!cells.containsKey(Integer.valueOf(index)))
			cells.put(Integer.valueOf(index), cell);
		if (value != null && !value.isEmpty())
			cellIndices.add(Integer.valueOf(index));
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.registerCell(rowNumber, index);
	}

	// Reads the row's cells from the XML navigator, continuing where the previous
	// call stopped; stops early once the requested column has been reached.
	public boolean loadRows(int startIndex, int colCount) {
		if (context == null)
			return false;
		if (fullyParsed)
			return true;
		VTDNav nav = context.getNavigator();
		if (nav == null)
			return false;
		if (-1 == startPosition || nav == null)
			return false;
		boolean parsed = false;
		try {
			// The first call positions on the row element and reads its first c child; later calls
			// resume at the saved cell and continue with its siblings.
			if (resumePosition == -1) {
				nav.recoverNode(startPosition);
				if (nav.toElement(VTDNav.FIRST_CHILD, "c")) {
					String ref = readAttribute(nav, "r");
					CellReference refVal = null;
					// A first cell without a reference is placed in column 1 of this row.
					if (TextUtils.isEmpty(ref)) {
						refVal = new CellReference();
						refVal.row = rowNumber;
						lastRowIndex = 1;
						refVal.column = lastRowIndex;
					} else {
						refVal = CellReference.parse(ref);
					}
					if (refVal != null && refVal.row > 0) {
						lastRowIndex = refVal.column;
						String style = readAttribute(nav, "s");
						String typeName = readAttribute(nav, "t");
						int msType = TextValues.parseCode(typeName);
						String textContent = null;
						// Type code 5 takes its text from an inline string; every other type reads
						// the v child.
						if (msType == 5) {
							SharedString inlineText = readInlineString(nav);
							if (inlineText != null)
								textContent = inlineText.getValue();
							else
								textContent = null;
						} else {
							BookView v = readValue(nav);
							if (v != null)
								textContent = v.getValue();
							else
								textContent = null;
						}
						DefinedNames f = readFormula(nav);
						if (f != null)
							addStyledCell(refVal.column, textContent, 7,
									f.getValue(), msType, style);
						else
							addPlainCell(refVal.column, textContent, msType, style);
					}
				}
			} else {
				nav.recoverNode(resumePosition);
			}
			while (nav.toElement(VTDNav.NEXT_SIBLING, "c")) {
				DocumentPage.checkInterrupted();
				CellReference refVal = null;
				String ref = readAttribute(nav, "r");
				if (ref != null && !ref.isEmpty()) {
					refVal = CellReference.parse(ref);
					lastRowIndex = refVal.column;
				} else if (lastRowIndex >= 0) {
					refVal = new CellReference();
					refVal.row = rowNumber;
					lastRowIndex++;
					refVal.column = lastRowIndex;
				}
				if (refVal == null || refVal.row <= 0)
					continue;
				String style = readAttribute(nav, "s");
				String typeName = readAttribute(nav, "t");
				int msType = TextValues.parseCode(typeName);
				String textContent = null;
				if (msType == 5) {
					SharedString inlineText = readInlineString(nav);
					if (inlineText != null)
						textContent = inlineText.getValue();
					else
						textContent = null;
				} else {
					BookView v = readValue(nav);
					if (v != null)
						textContent = v.getValue();
					else
						textContent = null;
				}
				DefinedNames f = readFormula(nav);
				if (f != null)
					addStyledCell(refVal.column, textContent, 7,
							f.getValue(), msType, style);
				else
					addPlainCell(refVal.column, textContent, msType, style);
				// Stops once a cell with text lies at or past colCount, or once reading has run
				// more than 32 columns past it. For example, with colCount 5, an empty cell at
				// column 20 does not stop the loop, but a cell with text at column 6 or any cell
				// at column 38 does.
				if (colCount != Integer.MAX_VALUE
						&& (textContent != null && refVal.column >= colCount
								|| refVal.column - colCount > 32)) {
					parsed = true;
					break;
				}
			}
			// An early stop leaves fullyParsed false, so the next call resumes from
			// resumePosition.
			if (!parsed)
				fullyParsed = true;
			resumePosition = nav.getCurrentIndex();
		} catch (NavException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns null when no column has a value. For each column in start..end, it adds the column
	 * if it is listed; otherwise it adds the nearest listed neighbours above 0. It returns early
	 * once the right neighbour lies past end. For example, with [2,5,9] and range 3..4, column 3
	 * adds 2 and 5, and so does column 4, giving {2,5}.
	 */
	public HashSet collectIndices(int start, int end) {
		HashSet out = null;
		if (cellIndices == null || cellIndices.isEmpty())
			return out;
		out = new HashSet();
		for (int i = start; i <= end; i++) {
			DocumentPage.checkInterrupted();
			if (cellIndices.contains(Integer.valueOf(i))) {
				out.add(Integer.valueOf(i));
			} else {
				RowBounds bounds = findBounds(i);
				if (bounds.previousIndex > 0)
					out.add(Integer.valueOf(bounds.previousIndex));
				if (bounds.nextIndex > 0)
					out.add(Integer.valueOf(bounds.nextIndex));
				if (bounds.nextIndex > end)
					return out;
			}
		}

		return out;
	}

	/**
	 * Sets on the returned cell the column range it can extend into: from just after the previous
	 * listed column to just before the next one. For example, with [2,5,9] and idx 5, the range is
	 * 3..8. The first and last listed columns are open-ended (Integer.MIN_VALUE and MAX_VALUE). A
	 * column that is not listed gets an indexOf result of -1, so its minimum becomes
	 * Integer.MIN_VALUE.
	 */
	public SheetAccess getCell(int idx) {
		SheetAccess resultCell = null;
		if (cells == null || !cells.containsKey(Integer.valueOf(idx)))
			return null;
		resultCell = (SheetAccess) cells.get(Integer.valueOf(idx));
		resultCell.setMinColumn(-1);
		resultCell.setMaxColumn(-1);
		int index = cellIndices.indexOf(Integer.valueOf(idx));
		int position;
		if (index > 0) {
			position = ((Integer) cellIndices.get(index - 1)).intValue() + 1;
			if (position < idx)
				resultCell.setMinColumn(position);
		} else {
			resultCell.setMinColumn(0x80000000);
		}
		if (index < cellIndices.size() - 1) {
			position = ((Integer) cellIndices.get(index + 1)).intValue() - 1;
			if (position > idx)
				resultCell.setMaxColumn(position);
		} else {
			resultCell.setMaxColumn(Integer.MAX_VALUE);
		}
		resultCell.setSpans(spans);
		return resultCell;
	}

	/**
	 * Each reader steps into a child and back to its PARENT, so the navigator stays on the c
	 * element for the next sibling search.
	 */
	private SharedString readInlineString(VTDNav nav) throws NavException {
		SharedString text = null;
		if (nav.toElement(VTDNav.FIRST_CHILD, "is")) {
			text = new SharedString();
			text.parseRuns(nav);
			text.parseText(nav);
			nav.toElement(VTDNav.PARENT);
		}
		return text;
	}

	private BookView readValue(VTDNav nav) throws NavException {
		BookView value = null;
		if (nav.toElement(VTDNav.FIRST_CHILD, "v")) {
			value = new BookView();
			value.value = readText(nav);
			nav.toElement(VTDNav.PARENT);
		}
		return value;
	}

	private DefinedNames readFormula(VTDNav nav) throws NavException {
		DefinedNames formula = null;
		if (nav.toElement(VTDNav.FIRST_CHILD, "f")) {
			formula = new DefinedNames();
			formula.value = readText(nav);
			nav.toElement(VTDNav.PARENT);
		}
		return formula;
	}

	/**
	 * Returns null when the attribute is absent.
	 */
	private String readAttribute(VTDNav nav, String name) throws NavException {
		String attrValue = null;
		int idx = nav.getAttrVal(name);
		if (idx != -1)
			attrValue = nav.toString(idx);
		return attrValue;
	}

	private String readText(VTDNav nav) throws NavException {
		String text = null;
		int idx = nav.getText();
		if (idx != -1)
			text = nav.toString(idx);
		return text;
	}

	/**
	 * Half-open range: with offsets 10 and 30, 10 is inside and 30 is not.
	 */
	boolean containsOffset(float pos) {
		if (pos >= minOffset && pos < maxOffset)
			return true;
		else
			return false;
	}

	boolean isBeforeOffset(float pos) {
		if (pos < minOffset)
			return true;
		else
			return false;
	}

	/**
	 * Binary search over the sorted cellIndices for the closest listed columns below and above
	 * pos. For example, with [2,5,9] and pos 7, it checks 5 (previous=5), then 9 (next=9), and
	 * returns 5 and 9. On an exact match, the search stops with only the bounds found so far.
	 */
	public RowBounds findBounds(int pos) {
		RowBounds bound = new RowBounds(this);
		int lowerBound = 0;
		int upperBound = cellIndices.size() - 1;
		while (lowerBound <= upperBound) {
			int begin = lowerBound + (upperBound - lowerBound) / 2;
			int midValue = ((Integer) cellIndices.get(begin)).intValue();
			if (midValue == pos) {
				break;
			} else if (midValue > pos) {
				bound.nextIndex = midValue;
				upperBound = begin - 1;
			} else {
				bound.previousIndex = midValue;
				lowerBound = begin + 1;
			}
		}
		return bound;
	}

	@Override
	public boolean accept(CellModification mod) {
		// Parses up to the edited column first, so a cell still unread in the XML is updated
		// rather than inserted twice.
		loadRows(0, mod.column);
		if (cells == null)
			return appendNewCell(mod);
		if (!cells.containsKey(Integer.valueOf(mod.column)))
			return insertCell(mod);
		SheetAccess logicCell = (SheetAccess) cells.get(Integer
				.valueOf(mod.column));
		Cell result = null;
		result = new Cell();
		// Keeps cellIndices in step with the edit: a newly non-empty cell goes in beside its
		// neighbours in sorted order, and a cell emptied by the edit is removed.
		if (!cellIndices.contains(Integer.valueOf(logicCell.getColumn()))) {
			if (!mod.text.isEmpty()) {
				RowBounds bounds = findBounds(logicCell.getColumn());
				if (bounds.previousIndex != -1) {
					int idx = cellIndices.indexOf(Integer.valueOf(bounds.previousIndex));
					cellIndices.add(idx + 1, Integer.valueOf(logicCell
							.getColumn()));
				} else if (bounds.nextIndex != -1) {
					int idx = cellIndices.indexOf(Integer.valueOf(bounds.nextIndex));
					cellIndices.add(idx, Integer.valueOf(logicCell.getColumn()));
				} else {
					cellIndices.add(Integer.valueOf(logicCell.getColumn()));
				}
			}
		} else if (mod.text.isEmpty() && cellIndices.contains(Integer.valueOf(logicCell.getColumn()))) {
			cellIndices.remove(Integer.valueOf(logicCell.getColumn()));
		}
		result.rowNumber = logicCell.getRow();
		result.columnIndex = logicCell.getColumn();
		result.defaultType = TextValues.toCode(logicCell.getCellType());
		result.cellType = result.defaultType;
		result.value = mod.text;
		// The cell's existing type code selects how the edit is stored; codes other than 4 and 2
		// always become a shared-string cell.
		if (4 == logicCell.getCellType()) {
			// stringIndex is reset before applying. A negative result afterwards is written as an empty
			// value.
			mod.stringIndex = Integer.MAX_VALUE;
			mod.setModifier(context.getSharedStrings());
			mod.applyModification();
			if (mod.stringIndex >= 0)
				result.value = String.valueOf(mod.stringIndex);
			else
				result.value = "";
			logicCell.applyModification(mod);
		} else if (2 == logicCell.getCellType()) {
			// A numeric edit keeps the cell's own type. Any other text is written with type "s"
			// and mod.stringIndex as its value.
			if (mod.isNumeric()) {
				logicCell.applyModification(mod);
			} else {
				mod.setModifier(context.getSharedStrings());
				mod.applyModification();
				result.cellType = "s";
				result.value = String.valueOf(mod.stringIndex);
				logicCell.applyModification(mod);
			}
		} else {
			mod.setModifier(context.getSharedStrings());
			mod.applyModification();
			result.cellType = "s";
			result.value = String.valueOf(mod.stringIndex);
			logicCell.applyModification(mod);
		}
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.addCell(result);
		return true;
	}

	/**
	 * Used when the row has no cells yet. If applyModification reports no change, nothing is added
	 * and false is returned. Otherwise the new cell is stored at position 0 and written as type
	 * "s" with its shared-string index.
	 */
	private boolean appendNewCell(CellModification mod) {
		boolean textModified = false;
		mod.setModifier(context.getSharedStrings());
		textModified = mod.applyModification();
		if (!textModified)
			return textModified;
		CellValue cellFromMod = new CellValue();
		cellFromMod.applyModification(mod);
		addCell(cellFromMod, 0);
		Cell result = new Cell();
		result.rowNumber = cellFromMod.row;
		result.columnIndex = cellFromMod.column;
		result.defaultType = "s";
		result.cellType = result.defaultType;
		result.value = String.valueOf(mod.stringIndex);
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.addCell(result);
		return textModified;
	}

	/**
	 * Like appendNewCell, but the column is inserted into cellIndices after its left neighbour, or
	 * before its right neighbour, so the list stays sorted.
	 */
	private boolean insertCell(CellModification mod) {
		boolean textModified = false;
		mod.setModifier(context.getSharedStrings());
		textModified = mod.applyModification();
		if (!textModified)
			return textModified;
		CellValue cellFromMod = new CellValue();
		cellFromMod.applyModification(mod);
		RowBounds bounds = findBounds(mod.column);
		if (bounds.previousIndex != -1) {
			int idx = cellIndices.indexOf(Integer.valueOf(bounds.previousIndex));
			addCell(cellFromMod, idx + 1);
		} else if (bounds.nextIndex != -1) {
			int idx = cellIndices.indexOf(Integer.valueOf(bounds.nextIndex));
			addCell(cellFromMod, idx);
		} else {
			addCell(cellFromMod, 0);
		}
		Cell result = new Cell();
		result.rowNumber = cellFromMod.row;
		result.columnIndex = cellFromMod.column;
		result.defaultType = "s";
		result.cellType = result.defaultType;
		result.value = String.valueOf(mod.stringIndex);
		SheetDataWriter writer = context.getWriter();
		if (writer != null)
			writer.addCell(result);
		return textModified;
	}
}
