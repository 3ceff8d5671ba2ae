package jp.garsaza.algobuilder2.ui.visualComponentManager;

import java.util.HashMap;
import java.util.Map;

import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTable;

/**
 * Maps the viewer names used in the config files to the display panel classes. The panels are
 * built from the mapped class by their (String) constructor.
 */
public class VisualComponentMapper {

	private static VisualComponentMapper instance;

	private Map<String, Class<? extends FileContentsDisplayPanel>> viewingElements = new HashMap<String, Class<? extends FileContentsDisplayPanel>>();

	private VisualComponentMapper() {
		addViewingElementToMapper("gDefault", GDefaultDisplayPanel.class);
		addViewingElementToMapper("gTable", GTable.class);
		addViewingElementToMapper("gExcel", GExcel.class);
	}

	public static synchronized VisualComponentMapper getInstance() {
		if (instance == null) {
			instance = new VisualComponentMapper();
		}
		return instance;
	}

	public void addViewingElementToMapper(String name, Class<? extends FileContentsDisplayPanel> viewer) {
		viewingElements.put(name, viewer);
	}

	/**
	 * Returns null for a name that was never mapped.
	 */
	public Class<? extends FileContentsDisplayPanel> getVisualComponent(String name) {
		return viewingElements.get(name);
	}
}
