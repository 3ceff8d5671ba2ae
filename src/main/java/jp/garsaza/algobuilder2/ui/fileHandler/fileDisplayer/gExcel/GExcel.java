package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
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
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelReader.CannotReadExcelFileException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcelDiscoveryRulesManager.GExcelColumnPolicy;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcelDiscoveryRulesManager.GExcelDiscoveryRulePOJO;

import org.apache.commons.io.IOUtils;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

/**
 * Excel View Panels - use JXTables when viewing Excel/delimited files
 * @see FileContentsDisplayPanel 
 *
 */
public class GExcel extends FileContentsDisplayPanel {

	/**
	 * Rules manager that will be loaded with rules from a JSON File in the config folder
	 * @see GExcelDiscoveryRulesManager
	 */
	private GExcelDiscoveryRulesManager rulesManager;
	
	/**
	 * Activated Discovery rule use by this specific instance of Excel Table,
	 * loaded from 'rulesmanager' from the passed in string.
	 * Null when the rules manager could not be loaded.
	 * @see GExcelDiscoveryRulesManager
	 * @see {@link #getDiscoveryRule()}
	 */
	private GExcelDiscoveryRulePOJO activeDiscoveryRule = 
			rulesManager == null ? null : rulesManager.getDiscoveryRule(getDiscoveryRule());
	
	/**
	 * Default collumn selection policy that will be used if no policy specified 
	 * in rules config file
	 */
	private GExcelColumnPolicy defaultCollumnPolicy;
	
	/**
	 * Collumn policy to apply when we have multiple collumns selected
	 */
	private GExcelColumnPolicy multiselectionPolicy;
	
	/**
	 * All Collumn policies that could be applied to this specific table type
	 */
	private List<GExcelColumnPolicy> collumnPolicies = new ArrayList<>();
	
	/**
	 * Reader that loads the file contents into the table
	 */
	private ExcelReader excelReader;
	
	/**
	 * Title of this table that will be displayed to users
	 */
	private JLabel titleLabel;
	
	/**
	 * Excel viewer table that will be used to display the contents of an excel file to users
	 */
	private ExcelViewTable dataViewTable;
	
	/**
	 * Scroll pane that will be used to navigate the Excel Table
	 */
	private JScrollPane tableScrollPane;
	
	/**
	 * Creates an excel viewer with the name of the discovery rule provided
	 * @param discoveryRule
	 */
	public GExcel(String discoveryRule) {
		// super loads rulesManager, then the field initializers set activeDiscoveryRule from it,
		// and only then can findDefaultColumnPolicy read the rule. initElements creates
		// titleLabel.
		super(discoveryRule);
		findDefaultColumnPolicy();
		initElements();
	}

	/**
	 * Initialize the elements required of a simple excel table
	 */
	private void initElements() {
		setLayout(new BorderLayout(0, 0));
		titleLabel = new JLabel("");
		titleLabel.setFont(new Font("Arial", Font.BOLD, 16));
		titleLabel.setBorder(new MatteBorder(0, 
				0, 
				1, 
				0, 
				UIConfiguration.getBackgroundColor()));
		titleLabel.setOpaque(true);
		titleLabel.setBackground(UIConfiguration.getBackgroundColor());
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add(titleLabel, BorderLayout.NORTH);
		
		dataViewTable = new ExcelViewTable();
		dataViewTable.setOpaque(true);
		
		tableScrollPane = new JScrollPane();
		
		tableScrollPane.setHorizontalScrollBar(
				new FlatCoffeeSolidScrollBar(
						JScrollBar.HORIZONTAL,
						UIConfiguration.getMainColor(),
						UIConfiguration.getBackgroundColor(),
						8));
		
		tableScrollPane.setVerticalScrollBar(new 
				FlatCoffeeSolidScrollBar(
						JScrollBar.VERTICAL,
						UIConfiguration.getMainColor(),
						UIConfiguration.getBackgroundColor(),
						8));
		
		tableScrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
		tableScrollPane.getCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER)
			.setBackground(UIConfiguration.getBackgroundColor());
		tableScrollPane.getViewport().setBackground(UIConfiguration.getBackgroundColor());
		
		add(tableScrollPane, BorderLayout.CENTER);
		
		tableScrollPane.setViewportView(this.dataViewTable);		
	}


	@Override
	public void loadFileContents(File f) {
		// Without a rules manager the call does nothing and the display is left unchanged.
		if (rulesManager == null) return;
		
		GExcelDiscoveryRulePOJO discoveryRule = 
				rulesManager.getDiscoveryRule(getDiscoveryRule());
		
		if (discoveryRule.getTableTitle() == null || 
				discoveryRule.getTableTitle().equals("")){
			// An empty title also drops the underline border.
			titleLabel.setBorder((BorderFactory.createEmptyBorder()));
		} else {
			titleLabel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getBackgroundColor()));
		}
		
		titleLabel.setText(discoveryRule.getTableTitle());
		try {
			// A read failure shows the incompatible-file message.
			excelReader = new ExcelReader(dataViewTable, f, 
					discoveryRule.getSheetName(), 
					discoveryRule.isFirstLineHeader());
		} catch (IOException e) {
			e.printStackTrace();
			incompatibleFile();
		} catch (CannotReadExcelFileException e) {
			e.printStackTrace();
			incompatibleFile();
		}
	}
	
	@Override
	public void clearDisplay() {
		titleLabel.setText("");
		titleLabel.setBorder((BorderFactory.createEmptyBorder()));
		dataViewTable.clearData();
	}
	
	@Override
	public void incompatibleFile() {
		clearDisplay();
		titleLabel.setText("Could not load File. Incomatible File");
	}

	
	@Override
	protected void noDiscoveryRuleExists() {
		// Called from the superclass constructor, before initElements has created titleLabel.
		// invokeLater defers the update until later.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				titleLabel.setText("NO DISCOVERY RULES FOUND ");
				JOptionPane.showMessageDialog(null, 
						"No Discovery Rule found for GTable",
					     "Error", 
					     JOptionPane.ERROR_MESSAGE);
				
			}
		});
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
		try {
			// Jackson parse and mapping errors are IOExceptions too, so a malformed config also
			// ends up here.
			rulesManager = new GExcelDiscoveryRulesManager();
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
		
		GExcelColumnPolicy colPolicy = null;
		
		// The selected column count decides the path. None is an error, several use the
		// multi-selection or default policy, and one uses a per-column policy.
		if(dataViewTable.getSelectedColumnCount() == 0) {
			throw new NoDataGeneratedException("No data selected");
		}
		
		// check collumn selection count > 1
		else if(dataViewTable.getSelectedColumnCount() > 1) {
			
			GExcelColumnPolicy workingMultiCollumnPolicy;
			
			// The multi-selection policy wins, then the default. With neither, no file is written.
			if(multiselectionPolicy != null) {
				// custom selection policy applied
				workingMultiCollumnPolicy = multiselectionPolicy;
				
			} else if(defaultCollumnPolicy != null){
				// fall back to the default policy
				workingMultiCollumnPolicy = defaultCollumnPolicy;
				
			} else {
				throw new NoDataGeneratedException("No policies present for multi collumn selection");
			}
			
			try {
				File dataFile = saveCollumntoFile(
										workingMultiCollumnPolicy.getFileExtension(), 
									workingMultiCollumnPolicy.isExcludeHeader(),
									workingMultiCollumnPolicy.getPolicyDelimiter(),
									dataViewTable.getSelectedColumns());
				
				return new DiscoveryTouple(workingMultiCollumnPolicy.getFileFormat(), dataFile);
				
			} catch (IOException e) {
				throw new NoDataGeneratedException("Error generating data file.");
			}
			
		} else {
			// only 1 collumn selected
			
			if(collumnPolicies.size() == 0 && defaultCollumnPolicy == null) {
				throw new NoDataGeneratedException("No policies present for single collumn selection");
			}
			
			// A header-name match is checked only when the active rule says the first line is a
			// header; it wins and ends the search. An index match is kept but can still be
			// replaced by a later name match, and among several index matches the last one
			// iterated wins. The model name and the view index agree because column reordering is
			// off.
			for(GExcelColumnPolicy gcp : collumnPolicies) {
				// match by column name, stops the search
				if(activeDiscoveryRule.isFirstLineHeader() && gcp.getColName().equalsIgnoreCase(
						dataViewTable.getModel().getColumnName(dataViewTable.getSelectedColumn()))) {
					colPolicy = gcp;
					break;
				}
				
				// match by column index
				if(gcp.getColIndex() == dataViewTable.getSelectedColumn()) {
					colPolicy = gcp;
					// keep searching for a name match
				}
				
			} // end for loop
			
			// The index -1 default applies only when nothing matched.
			if(colPolicy == null && defaultCollumnPolicy != null) {
				colPolicy = defaultCollumnPolicy;
			}
			
			if(colPolicy != null) {
				try {
					File dataFile = saveCollumntoFile(
							colPolicy.getFileExtension(), 
							colPolicy.isExcludeHeader(),
							colPolicy.getPolicyDelimiter(),
							dataViewTable.getSelectedColumns());
					return new DiscoveryTouple(colPolicy.getFileFormat(), dataFile);
				} catch (IOException e) {
					throw new NoDataGeneratedException("Error generating data file.");
				}
			}else {
				throw new NoDataGeneratedException("No suitable collumn policy found.");
			}
			
		}
		
	}
	
	/**
	 * Set the default column policy (the one with index -1) and the per-column policies from the
	 * config file, can be null
	 */
	private void findDefaultColumnPolicy() {
		// Nothing is set when the rule is missing or has no policies, which leaves the default
		// null. If several policies use -1, the first one the set yields wins.
		if(activeDiscoveryRule == null || activeDiscoveryRule.getColumnPolicy().size() == 0) return;
		
		// The per-column policies are all but the default ones.
		collumnPolicies = new ArrayList<>(activeDiscoveryRule.getColumnPolicy());
		collumnPolicies.removeIf(gcp -> gcp.getColIndex() == -1);
		for(GExcelColumnPolicy gcp : activeDiscoveryRule.getColumnPolicy()) {
			if(gcp.getColIndex() == -1) {
				defaultCollumnPolicy = gcp;
				return;
			}
			
		}
	}

	/**
	 * Dumps the selected Collumn(s) and returns the File
	 * @param fileExtension Extension of the file to be created
	 * @param excludeHeader TRUE = excludes header
	 * @param columnDelimiter To be used if multiple collumns were selected
	 * @param collumnIndex of columns
	 * @return Returns the File that can be used to pass to garuda
	 * @throws IOException if the file could not be created
	 */
	private File saveCollumntoFile(String fileExtension, 
						boolean excludeHeader,
						String columnDelimiter,
						int... collumnIndex) throws IOException {
		
		// The name is built from the temp folder, a fixed prefix, the current time text and the
		// policy extension.
		File dataFile = new File(FileManagerConstants.TEMP_FOLDER_LOCATION 
				+ "AlgoBuilderGTable_"
				+ TextTools.getCurrentTime() 
				+ "."
				+ fileExtension);
	
		StringBuilder dumpString = new StringBuilder();
		
		// For columns 0 and 2 with delimiter ",", the output is "HeaderA,HeaderC\n" followed by
		// one "a,c\n" line per row.
		if(!excludeHeader) {
			for(int i = 0; i < collumnIndex.length; ++i) {
				dumpString.append(dataViewTable.getColumn(collumnIndex[i]).getHeaderValue().toString());
				
				// add delimter if not the last collumn
				if(i != collumnIndex.length -1 ) 
					dumpString.append(columnDelimiter);
			}
			dumpString.append("\n");
		}
		
		// extract all selected collumns to file
		for(int r = 0; r < dataViewTable.getRowCount(); ++r) {
			for(int i = 0; i < collumnIndex.length; ++i) {
				String colValue = " ";
				try {
					// A null or unreadable cell is written as a single space.
					colValue = dataViewTable.getValueAt(r, collumnIndex[i]).toString();
				} catch(Exception e) {
					// keep a blank value when the cell cannot be read
				}
				dumpString.append(colValue);
				
				if(i != collumnIndex.length -1 ) 
					dumpString.append(columnDelimiter);
			}
			dumpString.append("\n");
		}
		
		FileOutputStream fos = new FileOutputStream(dataFile);
		// Written in the platform default encoding; lines always end in "\n".
		IOUtils.write(dumpString.toString(), fos);
		fos.close();
		
		return dataFile;
	}
	
}
