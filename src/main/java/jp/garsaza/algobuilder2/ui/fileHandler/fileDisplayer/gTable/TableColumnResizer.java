/*
 * A press finds the column whose right edge is under the pointer and records the start x and
 * width, a drag sets the new width from the horizontal travel, and a release ends the drag. The
 * edge is measured on row 0's cell rectangle, which carries the column's x and width.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Lets the user drag the right edge of a column inside the table. While the mouse is on an edge
 * the table shows resizeCursor.
 */
public class TableColumnResizer extends TableEdgeResizer {

	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	private TableColumn resizingColumn;
	private int startX;
	private int startWidth;

	public TableColumnResizer(JTable table) {
		super(table, resizeCursor);
	}

	@Override
	protected int getEdge(Point p) {
		// Probes EDGE pixels to the left, so a point just past a right edge still maps to that
		// column. E.g. with column 0 ending at x=100, x=102 probes 99, finds column 0, and
		// |100-102| = 2 passes.
		int column = table.columnAtPoint(new Point(p.x - EDGE, p.y));
		if (column == -1) {
			return -1;
		}
		Rectangle cell = table.getCellRect(0, column, true);
		return Math.abs(cell.x + cell.width - p.x) <= EDGE ? column : -1;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int column = getEdge(e.getPoint());
		if (column >= 0) {
			resizingColumn = table.getColumnModel().getColumn(column);
			startX = e.getX();
			startWidth = resizingColumn.getWidth();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (resizingColumn != null) {
			// Start width plus horizontal travel, floored at the column's minimum: start 80,
			// pressed at x=100, dragged to 130 gives 110. The preferred width is set too so a
			// later layout keeps it.
			int width = Math.max(resizingColumn.getMinWidth(), startWidth + e.getX() - startX);
			resizingColumn.setPreferredWidth(width);
			resizingColumn.setWidth(width);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Clearing the column turns later drags into no-ops until the next press on an edge.
		resizingColumn = null;
	}
}
