/*
 * Loads a delimited text file into a DataViewTable according to a named discovery rule from
 * GTableDiscoveryRulesManager. Later it writes the user's selected columns to a temporary file for
 * discovery. The rule gives the title, the field delimiter, whether line one holds headers, and a
 * set of column policies. At construction, findDefaultColumnPolicy sorts those policies into a
 * multi-selection policy, a default policy and per-column policies. getDataToDiscover picks one of
 * them from the current selection and returns its format, with the file written by
 * saveCollumntoFile, as a DiscoveryTouple.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTableDiscoveryRulesManager.GTableColumnPolicy;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTableDiscoveryRulesManager.GTableDiscoveryRulePOJO;
import jp.garsaza.algobuilder2.ui.fileHandler.volcano.constants.VolcanoFileConstants;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

public class GTable extends FileContentsDisplayPanel {
	private GTableDiscoveryRulesManager rulesManager;
	/**
	 * Field initializers run after super(...) returns, and rulesManager has no initializer of its
	 * own, so a value set during the superclass constructor is kept and used for this lookup. If
	 * rulesManager is still null here, the rule stays null and no policies are found.
	 */
	private GTableDiscoveryRulePOJO activeDiscoveryRule = rulesManager == null ? null : rulesManager.getDiscoveryRule(getDiscoveryRule());
	/**
	 * Policy whose colIndex is -2. It is used when no per-column policy matches, and for
	 * multi-selection when no -1 policy exists.
	 */
	private GTableColumnPolicy defaultCollumnPolicy;
	private GTableColumnPolicy multiselectionPolicy;
	private List<GTableColumnPolicy> collumnPolicies = new ArrayList<>();
	
	private JLabel titleLabel;
	private DataViewTable dataViewTable ;
	private JScrollPane tableScrollPane;
	
	
	public GTable(String discoveryRule) {
		super(discoveryRule);
		// Runs after the field initializers, so it sees the rule already looked up for
		// activeDiscoveryRule.
		findDefaultColumnPolicy();
		initElements();
	}
	
	private void initElements() {
		setLayout(new BorderLayout(0, 0));


		setBackground(UIConfiguration.getBackgroundColor());

		titleLabel = new JLabel("");
		titleLabel.setBorder(new MatteBorder(0, 0, 1, 0, 
				UIConfiguration.getBackgroundColor()));
		titleLabel.setFont(new Font("Arial", Font.BOLD, 16));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(titleLabel, BorderLayout.NORTH);
		
		dataViewTable = new DataViewTable();
		
		dataViewTable.setOpaque(true);
		
		tableScrollPane = new JScrollPane();
		
		tableScrollPane.setHorizontalScrollBar(new FlatCoffeeSolidScrollBar
				(JScrollBar.HORIZONTAL, 
				UIConfiguration.getMainColor(), 
				UIConfiguration.getBackgroundColor(), 8));
		
		tableScrollPane.setVerticalScrollBar(new FlatCoffeeSolidScrollBar
				(JScrollBar.VERTICAL, 
				UIConfiguration.getMainColor(), 
				UIConfiguration.getBackgroundColor(), 8));

		//Corner
		tableScrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, 
				new JPanel());
		// The corner panel is set first so that getCorner returns it for coloring.
		tableScrollPane.getCorner(JScrollPane.LOWER_RIGHT_CORNER).setBackground(UIConfiguration.getBackgroundColor());
		
		tableScrollPane.getViewport().setBackground(UIConfiguration.getBackgroundColor());
		tableScrollPane.setBorder(null);

		add(tableScrollPane, BorderLayout.CENTER);
		tableScrollPane.setViewportView(dataViewTable);
	}
	
	@Override
	public void loadFileContents(File inputFile) {
		// Without a rules manager there is no rule to read the delimiter or header setting from,
		// so the file is not shown.
		if (rulesManager == null) {
			return;
		}
		
		// An empty or missing title drops the underline border, so no line is drawn between the
		// label and the table.
		if (activeDiscoveryRule.getTableTitle() == null || activeDiscoveryRule.getTableTitle().equals("")) {
			titleLabel.setBorder(BorderFactory.createEmptyBorder());
		} else {
			titleLabel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getBackgroundColor()));
		}

		titleLabel.setText(activeDiscoveryRule.getTableTitle());		
		
		
		
		
		FileInputStream inputStream = null;

		try {
		    inputStream = new FileInputStream(inputFile);
		    LineIterator it = IOUtils.lineIterator(inputStream, Charset.defaultCharset());
		    
		    // The delimiter goes to String.split, so it is a regex and trailing empty fields are
		    // dropped: "a,b,," gives 2 cells. An empty file gives no columns.
		    String[] headerData = it.hasNext() ? it.next().split(activeDiscoveryRule.getFileDelimiter()) : new String[0];
		    if (activeDiscoveryRule.isFirstLineHeader()) 
		    {
		    	dataViewTable.setnewHeaders(headerData);
		    	// For this one rule title, the header names are also written to the sample file.
		    	if ("Shimadzu Omics Data".equalsIgnoreCase(activeDiscoveryRule.getTableTitle()))
		    	{
		    		extractSampleData(headerData);
		    	}
		    	
		    	
		    }
		    else
		    {
		    	// Without a header line, the columns get no names (the array holds nulls) and the
		    	// first line is shown as an ordinary row. The header strip is hidden and drag
		    	// resizing is turned on.
		    	dataViewTable.setnewHeaders(new String[headerData.length]);
		    	dataViewTable.addLine(headerData);
		    	tableScrollPane.getColumnHeader().setVisible(false);
		    	dataViewTable.setResizable(true, true);
		    }
		    while (it.hasNext()) {
		    	String nextLine = it.next();
		    	
		        // DefaultTableModel pads a line that has fewer cells than columns with nulls, and
		        // drops cells beyond the column count.
		        String[] line = nextLine.split(activeDiscoveryRule.getFileDelimiter());
		        dataViewTable.addLine(line);

		    }
	        // packAll sizes every column to its content once all rows are in.
	        dataViewTable.packAll();

		}  catch (IOException e) {
			e.printStackTrace();
		} finally {
		    try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Writes each header cell, trimmed, on its own line with no trailing newline, so ["ID", " A ",
	 * "B"] becomes "ID\nA\nB". Opening the stream replaces the file's earlier contents on each
	 * call.
	 */
	private void extractSampleData(String[] line) {
		
    	try {
			
			System.out.println("Extracting collumn Data");
			FileOutputStream sampleFile = new FileOutputStream(VolcanoFileConstants.VOLCANO_SAMPLE_FILE);
			StringBuilder sb = new StringBuilder();
			
			for(Iterator<String> iterator = Arrays.asList(line).iterator(); iterator.hasNext();) {
				sb.append(iterator.next().trim());
				if(iterator.hasNext())
					sb.append("\n");
			}
			IOUtils.write(sb.toString(), sampleFile);
			sampleFile.close();
			System.out.println("SAMPLE DATA EXTRACTED");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void clearDisplay() {
		titleLabel.setText("");
		titleLabel.setBorder(BorderFactory.createEmptyBorder());
		dataViewTable.clearData();
	}

	@Override
	public void incompatibleFile() {
		clearDisplay();
		titleLabel.setText("Could not load File. Incomatible File");
		
	}

	@Override
	protected void noDiscoveryRuleExists() {
		// Posted to the event thread so that the label and the dialog are touched there, whichever
		// thread reports the missing rule.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				titleLabel.setText("NO DISCOVERY RULES FOUND ");
				JOptionPane.showMessageDialog(null, "No Discovery Rule found for GTable",
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
		try {
			// Jackson's parse and mapping exceptions are IOExceptions too, so a malformed config
			// also ends up as DisplayConfigFileDoesNotExistException, just like a missing one.
			rulesManager = new GTableDiscoveryRulesManager();
		} catch (IOException e) {
			e.printStackTrace();
			throw new DisplayConfigFileDoesNotExistException();
		}
		
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		return true;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException {
		// Rows cannot be selected in DataViewTable, so this counts whole selected columns.
		if (dataViewTable.getSelectedColumnCount() == 0) {
			throw new NoDataGeneratedException("No data selected");
		}
		else {
			File f = null;
			GTableColumnPolicy chosenPolicy = null;
			// With several columns selected, the -1 policy is used, or else the -2 default, and
			// every selected column goes into one file.
			if (dataViewTable.getSelectedColumnCount() > 1) {
				//multiselected Lines
				if (multiselectionPolicy != null) {
					chosenPolicy = multiselectionPolicy;
				}
				else if (defaultCollumnPolicy != null){
					chosenPolicy = defaultCollumnPolicy;
				}
				else {
					throw new NoDataGeneratedException("No policies present for multi collumn selection");
				}
				try {
					f = saveCollumntoFile(chosenPolicy.getFileExtension(), chosenPolicy.isExcludeHeader(),chosenPolicy.getPolicyDelimiter(), dataViewTable.getSelectedColumns());
					return new DiscoveryTouple (chosenPolicy.getFileFormat(), f);
				} catch (IOException e) {
					throw new NoDataGeneratedException("Error generating data file.");
				}
			}
			else {
				//Single Lines
				if (collumnPolicies.size() == 0 && defaultCollumnPolicy == null) {
					throw new NoDataGeneratedException("No policies present for single collumn selection");
				}
				// Without a header, later index matches overwrite earlier ones, so the last match
				// in the set's iteration order wins. With a header, a case-insensitive name match
				// ends the search at once. An index match is kept but can still be replaced by a
				// later name or index match.
				for (GTableColumnPolicy policy : collumnPolicies) {
					if (!activeDiscoveryRule.isFirstLineHeader()) {
						if(policy.getColIndex() == dataViewTable.getSelectedColumn()) {
							chosenPolicy = policy;
						}
					}
					else {
						// getSelectedColumn returns a view index, used here as a model index; the
						// two agree because DataViewTable disables column reordering.
						if(policy.getColName().equalsIgnoreCase(dataViewTable.getModel()
								.getColumnName(dataViewTable.getSelectedColumn()))) {
							chosenPolicy = policy;
							break;
						}
						
						// otherwise fall back to matching by column index
						if (policy.getColIndex() == dataViewTable.getSelectedColumn()) {
							chosenPolicy = policy;
						}
					}
				}
				if(chosenPolicy == null && defaultCollumnPolicy != null) {
					//if no specific collumn match was found
					chosenPolicy = defaultCollumnPolicy;
				}
				if (chosenPolicy != null) {
					try {
						f = saveCollumntoFile(chosenPolicy.getFileExtension(), chosenPolicy.isExcludeHeader(),chosenPolicy.getPolicyDelimiter(), dataViewTable.getSelectedColumn());
						return new DiscoveryTouple (chosenPolicy.getFileFormat(), f);
					} catch (IOException e) {
						throw new NoDataGeneratedException("Error generating data file.");
					}
				} else {
					throw new NoDataGeneratedException("No suitable collumn policy found.");
				}
			}
		}
	}
	
	private void findDefaultColumnPolicy() {
		// Policies are sorted only when the rule exists and has some. Otherwise the fields stay
		// empty or null, and getDataToDiscover throws for any selection.
		if (activeDiscoveryRule == null || activeDiscoveryRule.getColumnPolicy().size() == 0) {
			return;
		}
		collumnPolicies = new ArrayList<>();
		for (GTableColumnPolicy policy : activeDiscoveryRule.getColumnPolicy()) {
			// colIndex -1 marks the multi-selection policy and -2 the default; with duplicates,
			// the last one iterated wins.
			if (policy.getColIndex() == -1) {
				multiselectionPolicy = policy;
			}
			else if (policy.getColIndex() == -2) {
				defaultCollumnPolicy = policy;
			}
			else 
			{
				collumnPolicies.add(policy);
			}
		}
	}
	
	private File saveCollumntoFile(String extension, boolean excludeHeader, String policyDelimiter, int ... collumnsToWrite) throws IOException {
		// The file goes in the temp folder, named AlgoBuilderGTable_ plus the current time and the
		// policy's extension.
		File saved = new File(FileManagerConstants.TEMP_FOLDER_LOCATION +
				 "AlgoBuilderGTable_"+ 
				 	TextTools.getCurrentTime()+
				 	"."+
				 	extension);
		
		StringBuilder content = new StringBuilder();
		
		// Header row: for example, columns {0, 2} named Name and Score, with delimiter ",", give
		// "Name,Score\n".
		if (!excludeHeader) {
			for (int i = 0; i < collumnsToWrite.length; i++) {
				content.append(dataViewTable.getColumn(collumnsToWrite[i]).getHeaderValue().toString());
				if (i != collumnsToWrite.length -1) {
					content.append(policyDelimiter);
				}
			}
			content.append("\n");//New Lines
		}
		// getRowCount and getValueAt work on view rows and columns, so only rows that pass the
		// current filter are written, in the current sort order.
		for (int thisRow = 0; thisRow < dataViewTable.getRowCount(); thisRow ++) {
			
			for (int i = 0; i < collumnsToWrite.length; i++) {
				// The default is one space. A null cell, as left by a line with too few fields,
				// throws on toString and keeps this default.
				String value = " ";
				try {
					value = dataViewTable.getValueAt(thisRow, collumnsToWrite[i]).toString();
				}catch (Exception e) {
					//missing values are written as a blank
				}
				
				content.append(value);
				
				if (i != collumnsToWrite.length -1) {
					content.append(policyDelimiter);
				}
			}
			content.append("\n");//New Line
		}
		FileOutputStream out = new FileOutputStream(saved);
		IOUtils.write(content.toString(), out);
		out.close();
		return saved;
	}
}
