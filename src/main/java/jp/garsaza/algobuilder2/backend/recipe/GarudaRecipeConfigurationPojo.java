/*
 * Holds the two lists Jackson fills from the recipe configuration, one entry per incoming or
 * outgoing file. The getters return the lists as they were set, so a missing key leaves the field
 * null rather than empty. Incoming entries compare by value through equals, while outgoing entries
 * keep Object's identity equality.
 */
package jp.garsaza.algobuilder2.backend.recipe;

import java.util.List;

/**
 * config/recipe.config, read by Jackson: the files a recipe sends in, by sequence, and the result
 * files sent on to the next gadget.
 */
public class GarudaRecipeConfigurationPojo {

	private List<RecipeIncomingFile> incomingFiles;
	private List<RecipeOutgoingFile> outgoingFiles;

	public List<RecipeIncomingFile> getIncomingFiles() {
		return incomingFiles;
	}

	public void setIncomingFiles(List<RecipeIncomingFile> incomingFiles) {
		this.incomingFiles = incomingFiles;
	}

	public List<RecipeOutgoingFile> getOutgoingFiles() {
		return outgoingFiles;
	}

	public void setOutgoingFiles(List<RecipeOutgoingFile> outgoingFiles) {
		this.outgoingFiles = outgoingFiles;
	}

	public static class RecipeIncomingFile {

		private String extension;
		private String filetype;

		/**
		 * No-argument constructor, which Jackson needs to build an entry before calling the
		 * setters.
		 */
		public RecipeIncomingFile() {
		}

		public RecipeIncomingFile(String extension, String filetype) {
			this.extension = extension;
			this.filetype = filetype;
		}

		public String getExtension() {
			return extension;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

		public String getFiletype() {
			return filetype;
		}

		public void setFiletype(String filetype) {
			this.filetype = filetype;
		}

		/** Same extension and file type, ignoring case, as the checks of an incoming file. */
		@Override
		public boolean equals(Object other) {
			// The extension and file type of this entry must be non-null, because equalsIgnoreCase
			// is called on them. A null field on the other entry just gives false. For example,
			// "CSV" with "Table" matches "csv" with "table".
			return other instanceof RecipeIncomingFile && extension.equalsIgnoreCase(((RecipeIncomingFile) other).extension)
					&& filetype.equalsIgnoreCase(((RecipeIncomingFile) other).filetype);
		}
	}

	/**
	 * Plain holder for one result file; two entries are equal only when they are the same object.
	 */
	public static class RecipeOutgoingFile {

		private String filename;
		private String extension;
		private String filetype;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public String getExtension() {
			return extension;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

		public String getFiletype() {
			return filetype;
		}

		public void setFiletype(String filetype) {
			this.filetype = filetype;
		}
	}
}
