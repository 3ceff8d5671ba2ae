package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel;

import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTableConstants;

/**
 * The Excel viewer uses the colours of the table viewer.
 */
public class GExcelConstants extends GTableConstants {

}
