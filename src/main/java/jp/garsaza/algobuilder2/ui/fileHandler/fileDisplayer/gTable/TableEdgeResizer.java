package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;

/**
 * Base of the column and row resizers: registers itself on the table and shows the resize cursor
 * while the mouse is on an edge that can be dragged.
 */
public abstract class TableEdgeResizer extends MouseInputAdapter {

	protected static final int EDGE = 3;

	protected JTable table;
	private Cursor resizeCursor;
	private Cursor otherCursor = Cursor.getDefaultCursor();

	protected TableEdgeResizer(JTable table, Cursor resizeCursor) {
		this.table = table;
		this.resizeCursor = resizeCursor;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	/**
	 * The column or row whose trailing edge is within EDGE pixels of the point, or -1.
	 */
	protected abstract int getEdge(Point p);

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean onEdge = getEdge(e.getPoint()) >= 0;
		if (onEdge != (table.getCursor() == resizeCursor)) {
			if (onEdge) {
				otherCursor = table.getCursor();
			}
			table.setCursor(onEdge ? resizeCursor : otherCursor);
		}
	}
}
