package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import jp.garsaza.algobuilder2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuilder2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.type.TypeReference;

/**
 * Reads in Discovery Rules from the Excel rules config file, and stores it.
 */

public class GExcelDiscoveryRulesManager {

	/**
	 * Config filename to match.
	 */
	private static final String RULES_FILENAME = "gExcel.config";
	
	/**
	 * Discovery Rules Map that matches the discovery rule string with the POJO
	 */
	private Map<String, GExcelDiscoveryRulePOJO> discoveryRulesMap;
	
	/**
	 * Default constructor, Creates the Discover Rule Manager
	 * @throws IOException Cannot connect to file
	 * @throws JsonMappingException Cannot parse JSON
	 * @throws JsonParseException Cannot read JSON
	 */
	public GExcelDiscoveryRulesManager() 
			throws JsonParseException, JsonMappingException, IOException {
		// Any read or parse failure propagates out of the constructor, so an instance never exists
		// without a loaded map.
		initializeDiscoveryRulesMap();
	}

	/**
	 * Loads the Discovery Rule Map with rules from the config file,
	 * Called by the constructor.
	 * @throws IOException Cannot connect to file
	 * @throws JsonMappingException Cannot parse JSON
	 * @throws JsonParseException Cannot read JSON
	 */
	private void initializeDiscoveryRulesMap() 
			throws JsonParseException, JsonMappingException, IOException {
		
	    // The path is resolved against the working directory. The JSON top level is an object
	    // whose keys are rule names and whose values map onto GExcelDiscoveryRulePOJO.
	    discoveryRulesMap = (Map<String, GExcelDiscoveryRulePOJO>) 
		    		JSONHandler.getInstance()
		    		.getRequestedObjectFromTypeReference(
		    				TextTools.getJSONFromFile(new File("config" +
		    						FileManagerConstants.SYSTEM_FILE_SEPARATOR +
		    						RULES_FILENAME)), 
		    				new TypeReference<Map<String, GExcelDiscoveryRulePOJO>>() {});
	    
	}
	
	/**
	 * Get the specified Discovery Rule.
	 * @param discoveryRule Name of rule to find.
	 * @return Specified Discovery Rule, or null if no such Discovery Rule.
	 */
	public GExcelDiscoveryRulePOJO getDiscoveryRule(String discoveryRule) {
		// Returns null when the name is not a key in the config; the lookup is case-sensitive.
		return discoveryRulesMap.get(discoveryRule);
	}
	
	/**
	 * POJO class to hold features of a Discovery Rule.<br>
	 * Corresponds to one entry in the gTable config file.
	 */
	protected static class GExcelDiscoveryRulePOJO {
		/**
		 * Jackson fills these through the getters and setters, so renaming an accessor renames the
		 * expected JSON key; isFirstLineHeader, for example, maps to "firstLineHeader". Missing
		 * keys leave null, or false for firstLineHeader.
		 */
		private String tableTitle;
		private String fileDelimiter;
		private boolean firstLineHeader;
		private Set<GExcelColumnPolicy> columnPolicy;
		private String sheetName;
		
		/**
		 * Returns the table title stored in the config file.
		 * @return
		 */
		public String getTableTitle() {
			return tableTitle;
		}
		
		/**
		 * Changes the table title.
		 * @param tableTitle
		 */
		public void setTableTitle(String tableTitle) {
			this.tableTitle = tableTitle;
		}
		
		/**
		 * Get file delimiter for the policy
		 * @return get file delimiter specified in discovery rules
		 */
		public String getFileDelimiter() {
			return fileDelimiter;
		}
		
		/**
		 * Set delimiter for the policy
		 * @param fileDelimiter delimiter character to use
		 */
		public void setFileDelimiter(String fileDelimiter) {
			this.fileDelimiter = fileDelimiter;
		}
		
		/**
		 * True is first line is header
		 * @return TRUE if first line is header
		 */
		public boolean isFirstLineHeader() {
			return firstLineHeader;
		}
		
		/**
		 * True if first line is header, false otherwise
		 * @param firstLineHeader enable or disable first line header
		 */
		public void setFirstLineHeader(boolean firstLineHeader) {
			this.firstLineHeader = firstLineHeader;
		}
		
		/**
		 * The column policies of this rule
		 * @return
		 */
		public Set<GExcelColumnPolicy> getColumnPolicy() {
			return columnPolicy;
		}
		
		/**
		 * Set the column policies of this rule
		 * @param columnPolicy column policy to be applied
		 */
		public void setColumnPolicy(Set<GExcelColumnPolicy> columnPolicy) {
			this.columnPolicy = columnPolicy;
		}
		
		/**
		 * Get the sheet name
		 * @return sheetname 
		 */
		public String getSheetName() {
			return sheetName;
		}
		
		/**
		 * Set the working sheetname
		 * @param sheetName name of the excel sheet
		 */
		public void setSheetName(String sheetName) {
			this.sheetName = sheetName;
		}
	}
	
	/**
	 * POJO class to hold features of a Collumn Policy.<br>
	 * Corresponds to information for a single column
	 */
	protected static class GExcelColumnPolicy {
		/**
		 * colIndex is 0 when absent from the JSON, so such a policy matches the first column,
		 * while -1 marks the default policy. There is no equals or hashCode, so identical entries
		 * stay separate in the set.
		 */
		private int colIndex;
		private String colName;
		private String fileExtension; // extension only, the base name is generated
		private String fileFormat; // format of file to be sent
		private boolean excludeHeader = false;
		private String policyDelimiter;
		
		/**
		 * Get the column index this policy applies to, -1 for the default policy
		 * @return column index of this policy
		 */
		
		public int getColIndex() {
			return colIndex;
		}
		
		/**
		 * Sets the column index of the applied GExcelColumPolicy
		 * @param colIndex column index to be applied
		 */
		public void setColIndex(int colIndex) {
			this.colIndex = colIndex;
		}
		
		/**
		 * Returns the name of this column.
		 * @return
		 */
		public String getColName() {
			return colName;
		}
		
		/**
		 * Sets collumn name to passed string.
		 * @param colName
		 */
		public void setColName(String colName) {
			this.colName = colName;
		}
		
		/**
		 * Retrieve the file extension to be applied to the file type
		 * @return Returns file extension to be used
		 */
		public String getFileExtension() {
			return fileExtension;
		}
		
		/**
		 * Sets the file extension to be used
		 * @param fileExtension
		 */
		public void setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
		}
		
		/**
		 * Format of the file to be sent to Garuda
		 * @return Returns the file format
		 */
		public String getFileFormat() {
			return fileFormat;
		}
		
		/**
		 * Set the format of the file to be sent to Garuda
		 * @param fileFormat
		 */
		public void setFileFormat(String fileFormat) {
			this.fileFormat = fileFormat;
		}
		
		/**
		 * Return if the header should be excluded when generating data file to gaurda
		 * @return
		 */
		public boolean isExcludeHeader() {
			return excludeHeader;
		}
		
		/**
		 * Set if header should be excluded when generating data file to Gaurda
		 * @param excludeHeader
		 */
		public void setExcludeHeader(boolean excludeHeader) {
			this.excludeHeader = excludeHeader;
		}
		
		/**
		 * Return the delimiter used by policy when storing data files
		 * @return Delimeter set in gTable polity of the gExcelColumnPolicy
		 */
		public String getPolicyDelimiter() {
			return policyDelimiter;
		}
		
		/**
		 * Set the delimiter placed between multiple collumns
		 * @param policyDelimiter
		 */
		public void setPolicyDelimiter(String policyDelimiter) {
			this.policyDelimiter = policyDelimiter;
		}
		
	}

}
