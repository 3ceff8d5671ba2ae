package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag the lower edge of a row. While the mouse is on an edge the table shows
 * resizeCursor.
 */
public class TableRowResizer extends MouseInputAdapter {

	public static Cursor resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	private static final int EDGE = 3;

	private JTable table;
	private Cursor otherCursor = Cursor.getDefaultCursor();
	private int resizingRow = -1;
	private int startY;
	private int startHeight;

	public TableRowResizer(JTable table) {
		this.table = table;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	/**
	 * The row whose lower edge is within EDGE pixels of the point, or -1.
	 */
	private int getEdgeRow(Point p) {
		int row = table.rowAtPoint(new Point(p.x, p.y - EDGE));
		if (row == -1) {
			return -1;
		}
		Rectangle cell = table.getCellRect(row, 0, true);
		return Math.abs(cell.y + cell.height - p.y) <= EDGE ? row : -1;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean onEdge = getEdgeRow(e.getPoint()) >= 0;
		if (onEdge != (table.getCursor() == resizeCursor)) {
			if (onEdge) {
				otherCursor = table.getCursor();
			}
			table.setCursor(onEdge ? resizeCursor : otherCursor);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		resizingRow = getEdgeRow(e.getPoint());
		if (resizingRow >= 0) {
			startY = e.getY();
			startHeight = table.getRowHeight(resizingRow);
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (resizingRow >= 0) {
			table.setRowHeight(resizingRow, Math.max(1, startHeight + e.getY() - startY));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		resizingRow = -1;
	}
}
