/*
 * A press on a row's lower edge records the row, start y and height, a drag sets that row's height
 * from the vertical travel, and a release ends the drag.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Lets the user drag the lower edge of a row. While the mouse is on an edge the table shows
 * resizeCursor.
 */
public class TableRowResizer extends TableEdgeResizer {

	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

	private int resizingRow = -1;
	private int startY;
	private int startHeight;

	public TableRowResizer(JTable table) {
		super(table, resizeCursor);
	}

	@Override
	protected int getEdge(Point p) {
		// Probes EDGE pixels above, so a point just below a row's lower edge still maps to that
		// row.
		int row = table.rowAtPoint(new Point(p.x, p.y - EDGE));
		if (row == -1) {
			return -1;
		}
		Rectangle cell = table.getCellRect(row, 0, true);
		return Math.abs(cell.y + cell.height - p.y) <= EDGE ? row : -1;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Stores -1 when the press is not on an edge, which makes later drags do nothing.
		resizingRow = getEdge(e.getPoint());
		if (resizingRow >= 0) {
			startY = e.getY();
			startHeight = table.getRowHeight(resizingRow);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (resizingRow >= 0) {
			// Never below 1 pixel: start height 16, pressed at y=50, dragged to y=30 gives max(1,
			// -4) = 1.
			table.setRowHeight(resizingRow, Math.max(1, startHeight + e.getY() - startY));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		resizingRow = -1;
	}
}
