package jp.garsaza.algobuilder2.ui;

/**
 *
 * Helpul Constants for the UI
 *
 */
public class UIConstants {

    /**
     *
     * Launch Initialized
     */
    public static final int LAUNCH_INITIALIZED = 1;

    /**
     * Not all files assigned
     */
    public static final int NOT_ALL_FILES_ASSIGNED = -1;

    /**
     * Could not launch the process due to Syntax
     */
    public static final int COULD_NOT_LAUNCH_PROCESS = -2;

    /**
     * Unspecified Error While trying to launch
     */
    public static final int PROCESS_LAUNCH_UNSPECIFIED_ERROR = -3;

    /**
     * Duplicate filenames in filesystem
     */
    public static final int DUBLICATE_FILENAME_ERROR = -4;

    /**
     * An input element refused the launch
     */
    public static final int VIEW_ELEMENT_DENIED_LAUNCH = -5;

    //Some Meta Info
    public static final String VERSION = "2.0a";
    /**
     * These meta strings are printed to standard output at the start of the AlgoBuilder2UI
     * constructor; the status codes above are matched by value in its launch switch.
     */
    public static final String BUILD_NUM = "Volcano_1_base_59";
    public static final String BUILD_DATE = "05/06/2017 18:02:49 JST";
}
