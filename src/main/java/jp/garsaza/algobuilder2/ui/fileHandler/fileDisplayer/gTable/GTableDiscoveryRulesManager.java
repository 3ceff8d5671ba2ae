/*
 * Loads the GTable discovery rules from the JSON file config/gTable.config, relative to the
 * working directory, into a map from rule name to rule. This happens once per manager, in the
 * constructor. GTable asks for its rule by name through getDiscoveryRule and reads the title,
 * delimiter, header flag and column policies from the returned GTableDiscoveryRulePOJO. Both
 * nested classes are plain beans whose getters and setters let the JSON mapper bind fields by
 * name.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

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

public class GTableDiscoveryRulesManager {
	private final static String RULES_FILENAME = "gTable.config";
	/**
	 * Built once by the constructor and only read afterwards.
	 */
	private Map<String, GTableDiscoveryRulePOJO> discoveryRulesMap;
	
	/**
	 * Any read or JSON error propagates and no manager is made; GTable turns the error into
	 * DisplayConfigFileDoesNotExistException.
	 */
	public GTableDiscoveryRulesManager() throws JsonParseException, JsonMappingException, IOException {
		initializeDiscoveryRulesMap();
	}
	
	@SuppressWarnings("unchecked")
	private void initializeDiscoveryRulesMap() throws JsonParseException, JsonMappingException, IOException {
		JSONHandler jsonHandler  = JSONHandler.getInstance();
		discoveryRulesMap = (Map<String, GTableDiscoveryRulePOJO>) jsonHandler.getRequestedObjectFromTypeReference(TextTools
					.getJSONFromFile(new File("config"+FileManagerConstants.SYSTEM_FILE_SEPARATOR+RULES_FILENAME)), 
					new TypeReference <Map<String, GTableDiscoveryRulePOJO>>() {});
	}
	
	public GTableDiscoveryRulePOJO getDiscoveryRule(String rule) {
		// Returns null for a name that is not in the file.
		return discoveryRulesMap.get(rule);
	}

	protected static class GTableDiscoveryRulePOJO{
		private String tableTitle;
		/**
		 * Passed to String.split, so it is a regular expression: splitting on a pipe needs "\\|"
		 * rather than "|".
		 */
		private String fileDelimiter;
		private boolean firstLineHeader;
		/**
		 * Set iteration order decides which policy wins in GTable when several of them match.
		 */
		private Set <GTableColumnPolicy> columnPolicy;
		
		public String getTableTitle() {
			return tableTitle;
		}
		public void setTableTitle(String tableTitle) {
			this.tableTitle = tableTitle;
		}
		public String getFileDelimiter() {
			return fileDelimiter;
		}
		public void setFileDelimiter(String fileDelimiter) {
			this.fileDelimiter = fileDelimiter;
		}
		public boolean isFirstLineHeader() {
			return firstLineHeader;
		}
		public void setFirstLineHeader(boolean firstLineHeader) {
			this.firstLineHeader = firstLineHeader;
		}
		public Set <GTableColumnPolicy> getColumnPolicy() {
			return columnPolicy;
		}
		public void setColumnPolicy(Set <GTableColumnPolicy> columnPolicy) {
			this.columnPolicy = columnPolicy;
		}
	}
	
	protected static class GTableColumnPolicy {
		
		/**
		 * -1 marks the multi-selection policy and -2 the default; other values are matched against
		 * the selected view column. It is 0 if the JSON leaves it out.
		 */
		private int colIndex;
		/**
		 * Compared case-insensitively with the column header name when the rule has a header line.
		 */
		private String colName;
		private String fileExtension;
		private String fileFormat;
		/**
		 * Stays false when the JSON leaves it out, so the header row is written by default.
		 */
		private boolean excludeHeader = false;
		/**
		 * Written between cells, and between header names, in the saved file; it is used
		 * literally, not as a regular expression.
		 */
		private String policyDelimiter;
		
		public int getColIndex() {
			return colIndex;
		}
		public void setColIndex(int colIndex) {
			this.colIndex = colIndex;
		}
		public String getColName() {
			return colName;
		}
		public void setColName(String colName) {
			this.colName = colName;
		}
		public String getFileExtension() {
			return fileExtension;
		}
		public void setFileExtension(String fileExtension) {
			this.fileExtension = fileExtension;
		}
		public String getFileFormat() {
			return fileFormat;
		}
		public void setFileFormat(String fileFormat) {
			this.fileFormat = fileFormat;
		}
		public boolean isExcludeHeader() {
			return excludeHeader;
		}
		public void setExcludeHeader(boolean excludeHeader) {
			this.excludeHeader = excludeHeader;
		}
		public String getPolicyDelimiter() {
			return policyDelimiter;
		}
		public void setPolicyDelimiter(String policyDelimiter) {
			this.policyDelimiter = policyDelimiter;
		}
		
	}

}
