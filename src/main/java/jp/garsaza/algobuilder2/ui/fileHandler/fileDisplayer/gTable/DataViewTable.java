/*
 * A read-only JXTable that shows rows of string cells under a set of column headers and lets the
 * user select whole columns. setnewHeaders must run before rows are added, because it builds the
 * DefaultTableModel that addLine, addLinesOfData and clearData write into. It also installs the
 * header renderer, the hover tracking, and a row sorter that orders cells as numbers when both
 * parse. applyFilter narrows the visible rows by a prefix match on one chosen column. setResizable
 * attaches or detaches the mouse handlers that let rows and columns be dragged to new sizes.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.sort.RowFilters;

public class DataViewTable extends JXTable {
	
	private DefaultTableModel thisTablesModel;
	
	
	private String[] columnNames;
	/**
	 * Column that applyFilter matches against; it is column 0 unless a constructor or
	 * setFilterableCollumn sets it.
	 */
	private int filterableColumnIndex = 0;
	protected MouseInputAdapter rowResizer;
	protected MouseInputAdapter columnResizer = null;
    private Font headerFont = new Font("Arial", Font.BOLD, 14);	
	/**
	 * Model index of the header column under the mouse, or -1 before the mouse first moves over
	 * the header; DataViewTableHeaderRenderer reads it to pick the hover colors.
	 */
	private int hoverIndex = -1;
	/**
	 * A one-pixel line on the right edge only, drawn in the background color, so neighbouring
	 * header cells look separated.
	 */
	private static Border columnDefaultBorder = new MatteBorder(0, 0, 0, 1, GTableConstants.BACKGROUND_COLOR);
	private static Border columnSelectedBorder = new MatteBorder(0, 0, 1, 0, GTableConstants.FONT_COLOR);
	
	/**
	 * Leaves the table without a model field of its own. setnewHeaders must run before addLine or
	 * addLinesOfData, which write into the model it creates; only clearData checks for a missing
	 * model.
	 */
	public DataViewTable() {
	}
	
	public DataViewTable(String[] columnNames, int filterableColumnIndex) {
		this(columnNames);
		
		if (filterableColumnIndex > -1 || filterableColumnIndex < columnNames.length) {
			this.filterableColumnIndex = filterableColumnIndex;
		}
		
	}
	
	private boolean isInSelection(int index) {
		int[] sels = getSelectedColumns();
		
		for (int i : sels) {
			if (index == i) {
				return true;
			}
		}
		
		return false;
		
	}
	
	public DataViewTable(String[] columnNames) {
		setnewHeaders(columnNames);
	}
	
	public void setFilterableCollumn(int filterableCollumn) {
		
		if (filterableCollumn > -1 || filterableCollumn < getColumnCount()) {
			this.filterableColumnIndex = filterableCollumn;
		}
		
	}
	
	public void applyFilter(String filterText) {
		// filterText is matched literally at the start of the cell, so "ab" keeps "abc" but
		// not "cab".
		setRowFilter(RowFilters.regexFilter(0, "^"+Pattern.quote(filterText), filterableColumnIndex));
	}
	
	@Override
	public void changeSelection(int row, int column, boolean toggle, boolean extend) {
		// While the cursor is one of the resizers' resize cursors, the press is a drag on a row or
		// column border, so it must not change which columns are selected.
		if(getCursor() == TableColumnResizer.resizeCursor || getCursor() == TableRowResizer.resizeCursor) {
			return;//dont allow a selection to happen on a resize event
		}
		// toggle is always passed as true, so each plain click adds the column to the current
		// selection, or removes it, instead of replacing the selection.
		super.changeSelection(row, column, true, extend);

	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Cells are never edited through the table, even though the model built in setnewHeaders
		// reports every cell as editable.
		return false;
	}
	
	public void setResizable(boolean resizableRows, boolean resizableColumns) {
		
		//Adds or removes the mouse listeners that permit resizing of rows/columns
		if (resizableRows) {
			// The resizer is created only once, so repeated calls with true do not stack a second
			// resizer on the table.
			if (rowResizer == null) {
				
			    rowResizer = new TableRowResizer(this);
			}
		}else {
			if (rowResizer != null) {
				// Detaches the resizer from both mouse and motion events and clears the field, so
				// a later call with true builds a fresh one.
				removeMouseListener(rowResizer);
				removeMouseMotionListener(rowResizer);
				rowResizer = null;
			}
		}
		if (resizableColumns) {
			if (columnResizer == null) {
				columnResizer = new TableColumnResizer(this);
			}
		}else {
			if (columnResizer != null) {
				removeMouseListener(columnResizer);
				removeMouseMotionListener(columnResizer);
				columnResizer = null;
			}
		}
	}


	
	public void setnewHeaders(String[] columnNames) {
		this.columnNames = columnNames;
		
	    
		
		// A new model replaces the old one, so any rows added before are dropped; it starts with
		// zero rows and one column per name.
		thisTablesModel = new DefaultTableModel (this.columnNames,0) {
			@Override
			public boolean isCellEditable(int row, int column) {
		        return true;
		    }
		};

		
		setModel(thisTablesModel);
	    Enumeration <TableColumn>cols = getColumnModel().getColumns();
	    while (cols.hasMoreElements()) {
	    	TableColumn thisColl = cols.nextElement();
	    	thisColl.setHeaderRenderer(new DataViewTableHeaderRenderer());
	    	// The header text width plus 30 pixels of padding.
	    	thisColl.setMinWidth(getFontMetrics(headerFont).stringWidth(thisColl.getHeaderValue().toString())+30);
	    	
		    thisColl.setWidth(getFontMetrics(headerFont).stringWidth(thisColl.getHeaderValue().toString())+30);	    	
	    }
	    getTableHeader().setBackground(GTableConstants.PRIMARY_COLOR);
	    
	    setGridColor(GTableConstants.PRIMARY_COLOR);
	    setShowGrid(true);
	    
	    // With reordering off, view and model column indices stay equal; hoverIndex, a model
	    // index, is compared with the renderer's view column on that basis.
	    getTableHeader().setReorderingAllowed(false);
	    // With auto-resize off, columns keep the widths set above and the scroll pane scrolls
	    // sideways instead of squeezing them.
	    setAutoResizeMode(AUTO_RESIZE_OFF);
	    
	    //Track the hovered header column so it can be highlighted
	    getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
	    	@Override
	    	public void mouseMoved(MouseEvent e) {
	    		hoverIndex = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
	    		getTableHeader().repaint();
	    	}
	    });
	    setBackground(GTableConstants.BACKGROUND_COLOR);
	    setColumnSelectionAllowed(true);
	    setRowSelectionAllowed(false);
		final Comparator<String> comparator = new Comparator<String>() {
		    @Override
		    public int compare(final String o1, final String o2) {
		    	try {
		            // When both values parse as numbers, "9" sorts before "10". If either fails to
		            // parse, the pair is compared as text, so "10" sorts before "9a" because '1' <
		            // '9'.
		            return Double.compare(Double.parseDouble(o1.toString()), Double.parseDouble(o2.toString()));
		    	}catch (NumberFormatException exception) {
		            return (o1.toString().compareTo( o2.toString() ) );
		    	}
		    }
		};
	    TableRowSorter<TableModel> sort = new TableRowSorter<TableModel>();

        
	    setRowSorter(sort);
        // The sorter gets the model before the loop because setComparator rejects a column index
        // beyond the model's column count.
        sort.setModel(getModel());
        for (int i =0; i < getColumnCount(); i++) {
        	sort.setComparator(i, comparator);
        }
  	}
	
	public void addLine(String [] newLine) 
	{
    	thisTablesModel.addRow(newLine);

	}
	
	public void addLinesOfData(List<String[]> linesOfData) 
	{
		// The table is cleared at once, but each row is queued on the event thread and appended
		// later in list order. The table therefore stays empty until the current event finishes
		// and the queued rows run.
		thisTablesModel.setRowCount(0);
	    for(final String[] rowData : linesOfData) 
	    {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
			    	thisTablesModel.addRow(rowData);
				}
			});

	    }
	}
	
	public void clearData()
	{
		if (thisTablesModel != null)
			thisTablesModel.setRowCount(0);
	}

	/**
	 * Renderer that wraps a cell's text over several lines and grows the row height to fit it.
	 */
	public class DataViewTableLineWrapCellRenderer extends JTextArea implements TableCellRenderer {
		
		private int previousHeight = 0;
		
		 
		  @Override
		  public Component getTableCellRendererComponent(JTable table, Object value,
		      boolean isSelected, boolean hasFocus, int row, int column) {
			  setForeground(GTableConstants.PRIMARY_COLOR);
			  
			  this.setWrapStyleWord(true);
			  this.setLineWrap(true);
			  this.setText((String)value);
			  this.setBorder(new MatteBorder(0,0,0,0, GTableConstants.PRIMARY_COLOR));
			 
			  if (Arrays.stream(table.getSelectedColumns()).anyMatch(i -> i ==  column))
			  {
				  this.setBackground(GTableConstants.SELECTION_COLOR);
				  
			  }else {
				  this.setBackground(GTableConstants.BACKGROUND_COLOR);
			  }
	
			  // Height of one text line; the 5 is kept only if the font metrics lookup throws.
			  int newHeight = 5;
			  try {
			  	newHeight = getFontMetrics(getFont()).getHeight();
			  }catch (NullPointerException e) {
				  
			  }
			  if (column == 0) {//only determine the heigth base on the first line of data
				  table.setRowHeight(row, newHeight);
				  
			  }
			  
			  // Pixel width of the whole text on one line; it stays 15 when the lookup throws, for
			  // example for a null cell value.
			  int newWidth = 15;
			  try {
			  	newWidth = getFontMetrics(getFont()).stringWidth((String)value);
			  }
			  catch (NullPointerException e) {
				  
			  }
			  
			  //number of lines needed to show the text at the column width
			  int wrapLines = (newWidth / table.getColumnModel().getColumn(column).getWidth()) + 1;
			  // Integer division always adds one line. Text 250 px wide in a 100 px column gives
			  // 250/100+1 = 3 lines, so with 16 px lines the row needs 48 px; text exactly 200 px
			  // wide also gets 3.
			  int currentHeight = wrapLines*newHeight;
			  
			  // The row only grows here, so after column 0 resets it to one line, the tallest
			  // wrapped cell in the row sets its final height.
			  if (wrapLines*newHeight > table.getRowHeight(row)) {
				  //row is not tall enough
				  table.setRowHeight(row, wrapLines*newHeight);
			  }
			  previousHeight = currentHeight;

			  return this;
		  }
	}
	
	/**
	 * Header renderer: centered bold text, in light text on the primary color normally and in the
	 * hover colors for the column under the mouse.
	 */
	public class DataViewTableHeaderRenderer extends JLabel implements TableCellRenderer{


		@Override
		  public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
			
			this.setFont(headerFont);
			this.setHorizontalAlignment(SwingConstants.CENTER);
			this.setText(value.toString());
			this.setBorder(columnDefaultBorder);
			this.setForeground(GTableConstants.BACKGROUND_COLOR);
			this.setOpaque(true);
			// hoverIndex stays -1 until the mouse first moves over the header, so no column is
			// highlighted before then.
			if (hoverIndex!= -1 && hoverIndex == column)
			{
				this.setBackground(GTableConstants.PRIMARY_HOVER_COLOR);
				this.setForeground(GTableConstants.FONT_COLOR);
			} 
			else {
				this.setBackground(GTableConstants.PRIMARY_COLOR);
				this.setForeground(GTableConstants.BACKGROUND_COLOR);
			}
			
			return this;
		}
	}
}
