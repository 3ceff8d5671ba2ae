/*
 * Loads the UI settings from config/UI.config and has JSONHandler turn the JSON text into a
 * UIConfigPOJO. Each value is then copied into UIConfiguration's static fields, where the rest of
 * the UI reads them. All the work happens in the constructor, so it must run before any component
 * that reads UIConfiguration while being built. Read or parse failures surface as the declared
 * exceptions before any setter runs, which leaves UIConfiguration unchanged.
 */
package jp.garsaza.algobuilder2.ui.configure;

import java.io.File;
import java.io.IOException;

import jp.garsaza.algobuilder2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuilder2.backend.tools.TextTools;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * responsible for injecting UI configuration object used dependency injection
 * pattern
 * 
 */
public class UIConfigurationInjector {

	public UIConfigurationInjector() throws JsonParseException,
			JsonMappingException, IOException {
		JSONHandler jsonHandler = JSONHandler.getInstance();
		// The path is relative, so it resolves against the process working directory. Starting the
		// program from another directory makes the file unreachable.
		final UIConfigPOJO config = jsonHandler.getUIConfig(TextTools
				.getJSONFromFile(new File("config/UI.config")));
		
		// Title, ID and icon path are copied unchecked, so a value the JSON lacks replaces the
		// default with null. The help and dependencies setters ignore null. The colour setters
		// ignore null and any string Color.decode rejects, for example "#FFFFFF" becomes white
		// while "blue" is ignored. The tab-title setters ignore null and empty text.
		UIConfiguration.setGarudaID(config.getGadgetId());
		UIConfiguration.setIconPath(config.getIconPath());
		UIConfiguration.setTitle(config.getAppName());
		UIConfiguration.setHelpFile(config.getHelpFile());
		UIConfiguration.setDependenciesFile(config.getDependenciesFile());
		UIConfiguration.setFontColor(config.getFontColor());
		UIConfiguration.setMainColor(config.getMainColor());
		UIConfiguration.setBackgroundColor(config.getBackgroundColor());
		UIConfiguration.setSecondaryColor(config.getSecondaryColor());
		UIConfiguration.setInputTabTitle(config.getInputTabTitle());
		UIConfiguration.setOutputTabTitle(config.getOutputTabTitle());
		// If the file cannot be read or decoded as an image, the previous banner stays, or null if
		// none was ever loaded.
		UIConfiguration.setBannerImage(config.getBannerImagePath());
		// These two run last. A null or empty name or version shows an error box and calls
		// System.exit(0), so every setting above has already been applied when the process ends.
		UIConfiguration.setAlgorithmName(config.getAlgorithmName());
		UIConfiguration.setAlgorithmVersion(config.getAlgorithmVersion());
	}

	/**
	 * POJO representing the parameters desired to be used in the application
	 * 
	 */
	public static class UIConfigPOJO {

		/**
		 * A plain bean holding raw strings. Every field starts null and the getters return them
		 * unchanged, so a value absent from the JSON reaches UIConfiguration as null, and each
		 * setter there decides whether to keep its default.
		 */
		private String appName;
		private String gadgetId;
		private String iconPath;
		private String helpFile;
		private String bannerImagePath;
		private String dependenciesFile;
		/**
		 * Colours stay as text here and are converted only by UIConfiguration's setters through
		 * Color.decode, so a malformed value is silently ignored rather than failing the parse.
		 */
		private String mainColor;
		private String secondaryColor;
		private String backgroundColor;
		private String fontColor;
		private String inputTabTitle = null;
		private String outputTabTitle = null;
		private String algorithmName = null;
		private String algorithmVersion = null;

		/**
		 * @return the appName
		 */
		public String getAppName() {
			return appName;
		}

		/**
		 * @param appName
		 *            the appName to set
		 */
		public void setAppName(String appName) {
			this.appName = appName;
		}

		/**
		 * @return the gadgetId
		 */
		public String getGadgetId() {
			return gadgetId;
		}

		/**
		 * @param gadgetId
		 *            the gadgetId to set
		 */
		public void setGadgetId(String gadgetId) {
			this.gadgetId = gadgetId;
		}

		/**
		 * @return the iconPath
		 */
		public String getIconPath() {
			return iconPath;
		}

		/**
		 * @param iconPath
		 *            the iconPath to set
		 */
		public void setIconPath(String iconPath) {
			this.iconPath = iconPath;
		}

		/**
		 * @return the helpFile
		 */
		public String getHelpFile() {
			return helpFile;
		}

		/**
		 * @param helpFile
		 *            the helpFile to set
		 */
		public void setHelpFile(String helpFile) {
			this.helpFile = helpFile;
		}

		public String getMainColor() {
			return mainColor;
		}

		public void setMainColor(String mainColor) {
			this.mainColor = mainColor;
		}

		public String getSecondaryColor() {
			return secondaryColor;
		}

		public void setSecondaryColor(String secondaryColor) {
			this.secondaryColor = secondaryColor;
		}

		public String getBackgroundColor() {
			return backgroundColor;
		}

		public void setBackgroundColor(String backgroundColor) {
			this.backgroundColor = backgroundColor;
		}

		public String getFontColor() {
			return fontColor;
		}

		public void setFontColor(String fontColor) {
			this.fontColor = fontColor;
		}

		public String getDependenciesFile() {
			return dependenciesFile;
		}

		public void setDependenciesFile(String dependenciesFile) {
			this.dependenciesFile = dependenciesFile;
		}

		public String getInputTabTitle() {
			return inputTabTitle;
		}

		public void setInputTabTitle(String inputTabTitle) {
			this.inputTabTitle = inputTabTitle;
		}

		public String getOutputTabTitle() {
			return outputTabTitle;
		}

		public void setOutputTabTitle(String outputTabTitle) {
			this.outputTabTitle = outputTabTitle;
		}

		public String getBannerImagePath() {
			return bannerImagePath;
		}

		public void setBannerImagePath(String bannerImagePath) {
			this.bannerImagePath = bannerImagePath;
		}

		public String getAlgorithmName() {
			return algorithmName;
		}

		public void setAlgorithmName(String algorithmName) {
			this.algorithmName = algorithmName;
		}

		public String getAlgorithmVersion() {
			return algorithmVersion;
		}

		public void setAlgorithmVersion(String algorithmVersion) {
			this.algorithmVersion = algorithmVersion;
		}
	}
}
