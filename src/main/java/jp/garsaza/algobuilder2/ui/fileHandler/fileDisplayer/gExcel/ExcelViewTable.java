package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.TableColumnResizer;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.TableRowResizer;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.sort.RowFilters;

/**
 * Table in which whole columns, not rows, are selected. Cells are read-only, and header hover is
 * tracked by model column index.
 */
public class ExcelViewTable extends JXTable {
	private DefaultTableModel thisTablesModel;
	private String[] columnNames;
	/**
	 * Stays 0 when the constructor gets an out-of-range index.
	 */
	private int filterableColumnIndex = 0;
	
	/**
	 * Resizers for the custom table
	 */
	protected MouseInputAdapter rowResizer;
	protected MouseInputAdapter columnResizer = null;
	
	/**
	 * Custom font for header
	 */
	private Font headerFont = new Font("Arial", 
						Font.BOLD, 
						14);
	
	/**
	 * To keep track of which the column position for hover event type
	 */
	private int hoverIndex = -1;
	
	/* Constants */
	
	// Solid border to be added to column header
	private static Border columnDefaultBorder = new MatteBorder(0, 
			0, 
			0, 
			1, 
			GExcelConstants.BACKGROUND_COLOR );
	
	// Select border to be added highlight
	private static Border columnSelectedBorder = new MatteBorder(0, 
			0, 
			1, 
			0, 
			GExcelConstants.FONT_COLOR );
	
	/**
	 * 	Constructor that takes the array of Headers, and a filter Collumn index
	 * @param columnNames - Header labels
	 * @param filterableCol - collumn that can be filtered by text entry
	 */
	public ExcelViewTable(String[] columnNames, int filterableCol) {
		super();
		setnewHeaders(columnNames);
		
		// set filterable collumn
		if(filterableCol > -1 && filterableCol < columnNames.length)
			this.filterableColumnIndex = filterableCol;
		
	}
	
	/**
	 * Default constructor
	 */
	public ExcelViewTable() {
		// Leaves the model null, so setnewHeaders must run before rows are added. Only clearData
		// checks for null.
		super();
	}
	
	/**
	 * Constructor that takes the array of Headers 
	 * @param columnNames Header labels
	 */
	public ExcelViewTable(String[] columnNames) {
		super();
		setnewHeaders(columnNames);
	}
	
	/**
	 * Re-filters the table to rows whose filterable column starts with the given text
	 */
	public void applyFilter(String rowFilter){
		// The text is matched literally and case-sensitively at the start. "ab" keeps "abc" but
		// not "cab".
		setRowFilter(RowFilters.regexFilter(0, "^"+Pattern.quote(rowFilter), filterableColumnIndex));
	}
	
	/**
	 * Adds list of rows to the table, each element of the List is an array that represent a row
	 * @param rowData List of rows, represented by an array
	 */
	public void addLinesOfData(List<String[]> rowData) {
		// clear the current data in the table
		thisTablesModel.setRowCount(0);
		
		// add rows in the provided order
		for (String[] line : rowData) {
			// DefaultTableModel pads a short row with nulls and drops values beyond the column
			// count.
			thisTablesModel.addRow(line);
		}
	}
	
	/**
	 * Append a row to the table
	 * @param rowData Array of columns for the row
	 */
	public void addLine(String[] rowData) {
		thisTablesModel.addRow(rowData);
	}
	
	/**
	 * Clears all data in the table, without clearing the header labels
	 */
	public void clearData() {
		// Null when the table was built with the no-argument constructor.
		if (thisTablesModel != null) {
			thisTablesModel.setRowCount(0);
		}
	}
	
	/**
	 * Return true if a given column is being selected
	 * @param columnIndex
	 * @return
	 */
	private boolean isInSelection(int columnIndex) {
		int[] selected = getSelectedColumns();
		
		for(int i : selected) {
			if(columnIndex == i) return true;
		}
		return false;
	}
	
	/** 
	 * Sets a new collumn as the filterable column
	 * @param newFilterableCollumn
	 */
	public void setFilterableCollumn(int newFilterableCollumn) {
		// Out-of-range values are ignored and the old index is kept.
		if(newFilterableCollumn > -1 && newFilterableCollumn < getColumnCount())
			this.filterableColumnIndex = newFilterableCollumn;
	}
	
	/**
	 * Changes the column header label of this table
	 * @param newColumnNames
	 */
	public void setnewHeaders(String[] newColumnNames) {
		// set labels
		columnNames = newColumnNames;
		// A new model on each call drops all existing rows.
		thisTablesModel = new DefaultTableModel(columnNames, 0) {
			public boolean isCellEditable(int rowIndex, int colIndex) {
				return true;
			}
		};
		setModel(thisTablesModel);
		
		// set header renderer and minimum widths
		Enumeration<TableColumn> cols = getColumnModel().getColumns();
		while ( cols.hasMoreElements()) {
			TableColumn col = cols.nextElement();
			col.setHeaderRenderer(new ExcelViewTableHeaderRenderer());
			// Minimum and starting widths come from the header text measured in the header font.
			// Auto-resize is off, so columns keep these widths.
			col.setMinWidth(
					getFontMetrics(headerFont)
					.stringWidth(col.getHeaderValue().toString())
							+30);
			col.setWidth(
					getFontMetrics(headerFont)
					.stringWidth(col.getHeaderValue().toString())
							+30);
		}
		
		// configure colors
		getTableHeader().setBackground(GExcelConstants.PRIMARY_COLOR); // header
		setGridColor(GExcelConstants.PRIMARY_COLOR);
		setShowGrid(true);
		
		// disable header swaps
		getTableHeader().setReorderingAllowed(false);
		
		// set resize mode
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// set hover listener for header 
		getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            // hoverIndex holds a model index, while the renderer compares it with a view column.
            // They agree only because header reordering is disabled. Outside any column the value
            // becomes -1, which clears the hover.
            @Override
            public void mouseMoved(MouseEvent event) {
                // get the current hover point
            	hoverIndex = convertColumnIndexToModel(columnAtPoint(event.getPoint()));
                getTableHeader().repaint();
            }
        });
		
		// set table background and selection policy
		setBackground(GExcelConstants.BACKGROUND_COLOR);
		// Whole columns are selected, and GExcel exports those columns.
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(false);
		
		// add comparator to sort numeric rows numerically
		Comparator<String> c = new Comparator<String>() {
			
			// Compares numerically when both strings parse as doubles, so "9" sorts before "10".
			// Otherwise it uses plain string order, where "10" precedes "9".
			public int compare(String a, String b) { 
				try {
					return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
				} catch(NumberFormatException e) {
					return a.toString().compareTo(b.toString());
				}
			}
		
		};
		
		// row sorter
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>();
		this.setRowSorter(sorter);
		// Comparators are set only after the sorter has its model, since the sorter checks column
		// indices against that model.
		sorter.setModel(this.getModel());
		
		// apply comparator
		for(int i = 0; i < this.getColumnCount(); ++i) {
			sorter.setComparator(i, c);
		}
	}
	
	/**
	 * Always passes toggle=true, so a click adds or removes a column instead of replacing the
	 * selection. Clicks are ignored while a resize cursor is shown, so resizing does not change
	 * the selection.
	 */
	@Override
	public void changeSelection(int rowIndex,
            int columnIndex,
            boolean toggle,
            boolean extend) {
		// check if user is resizing the columns
		boolean isResizing  = getCursor() ==  TableColumnResizer.resizeCursor 
				|| getCursor() ==  TableRowResizer.resizeCursor;
		
		if(isResizing) return;
		// always toggle the selection
		super.changeSelection(rowIndex, columnIndex, true, extend);

	}
	
	/**
	 * Overrides the model's isCellEditable, so no cell can be edited through this table.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex){
		return false;
	}
	
	/**
	 * Set if the table can be resized by the user
	 * @param rows allow the rows of the table to be resizable
	 * @param cols allow the columns of the table to be resizable
	 */
	public void setResizable(boolean rows, boolean cols) {
		// Disabling removes both the mouse and the motion listener. Enabling twice keeps the
		// existing resizer.
		if (rows) {
			if (rowResizer == null)
				rowResizer = new TableRowResizer(this);
		}
		else {
			if (rowResizer != null) {
				removeMouseListener(rowResizer);
				removeMouseMotionListener(rowResizer);
				rowResizer = null;
			}
		}
		if (cols) {
			if (columnResizer == null)
				columnResizer = new TableColumnResizer(this);
		}
		else {
			if (columnResizer != null) {
				removeMouseListener(columnResizer);
				removeMouseMotionListener(columnResizer);
				columnResizer = null;
			}
		}
	}
	
	/**
	 * Formats how the header text will be displayed
	 */
	public class ExcelViewTableHeaderRenderer extends JLabel 
			implements TableCellRenderer {
		/**
		 * One label per column, reconfigured on every paint. The header repaint on mouse move
		 * refreshes the hover colours.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			// formats design of headers
			
			setFont(headerFont);
			setHorizontalAlignment(CENTER);
			setText(value.toString());
			setBorder(columnDefaultBorder);
			setForeground(GExcelConstants.BACKGROUND_COLOR);
			setOpaque(true);

			
			if( hoverIndex != -1 && hoverIndex == column) {
				// hover effect
				setBackground(GExcelConstants.PRIMARY_HOVER_COLOR);
				setForeground(GExcelConstants.FONT_COLOR);
			}else {
				setBackground(GExcelConstants.PRIMARY_COLOR);
				setForeground(GExcelConstants.BACKGROUND_COLOR);
			}
			
			return this;
		}

	}
	
	/**
	 * Formats how the cells will be displayed, wrapping long text
	 */
	public class ExcelViewTableLineWrapCellRenderer extends JTextArea
			implements TableCellRenderer{
		
		private int previousHeight = 0; // store for later use
		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			// formats the contents of the table
			
			setForeground(GExcelConstants.PRIMARY_COLOR);
			setWrapStyleWord(true);
			setLineWrap(true);
			// Cell values must be Strings or null; other types fail this cast.
			setText((String)value);
			setBorder(new MatteBorder(0,
					0,
					0,
					0,
					GExcelConstants.PRIMARY_COLOR));
			
			setBackground(GExcelConstants.BACKGROUND_COLOR);
			
			// fill selection if in selection
			int[] selectedCollumns = table.getSelectedColumns();
			
			// check if this table is in the selection field using collumns
			for(int i : selectedCollumns) {
				if(i == column) {
					setBackground(GExcelConstants.SELECTION_COLOR);
					break;
				}	
			}
			
			// line spacing
			int defaultRowHeight = 5;
			try {
				 defaultRowHeight = getFontMetrics(getFont()).getHeight();
			} catch (NullPointerException npe) {}
			
			// reset the row height at the first column
			if(column == 0) {
				// The height is reset at the first column and only raised by later cells, so the
				// row ends at its tallest cell. This assumes column 0 is rendered first in each
				// row.
				table.setRowHeight(row, defaultRowHeight);
			}
			
			// get actual width of the text
			int width = 15;
			// A null value makes stringWidth throw, leaving the width at 15.
			try {
				width = getFontMetrics(getFont()).stringWidth((String)value);
			} catch(NullPointerException npe) {
				// keep the placeholder width
			}
			
			// Estimated line count. Text 250 px wide in a 100 px column gives 250 / 100 + 1 = 3
			// lines, so the height is three line heights.
			int preferredWidth = width / table.getColumnModel().getColumn(column).getWidth() + 1;
			int preferredHeight = preferredWidth * defaultRowHeight;

			// set the height for the cell
			if(preferredHeight > table.getRowHeight(row)) {
				// Only ever grows the row.
				table.setRowHeight(row, preferredHeight);
			}
			
			previousHeight = preferredHeight;
			
			return this;
		}

	}
	
}
