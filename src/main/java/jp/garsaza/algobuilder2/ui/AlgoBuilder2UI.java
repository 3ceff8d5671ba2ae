/*
 * Builds the main Swing window, which links a backend to a file panel, a command launcher, a
 * notification bar and a process overlay. It then runs external process launches from that window.
 * The constructor builds the UI parts first and the backend second. The backend is an anonymous
 * subclass whose overrides turn process, notification and recipe events into calls on those parts.
 * A launch runs on a worker thread in this order: check the inputs, clear earlier output, copy the
 * inputs, start the process and record history. Later backend callbacks hide the overlay, delete
 * the copied inputs and re-enable the launch button. Garuda load requests and recipe player data
 * feed files into the input panel.
 */
package jp.garsaza.algobuilder2.ui;

import com.apple.eawt.Application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import jp.garsaza.algobuilder2.backend.AlgoBuilder2Backend;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.backend.fileManager.SameFilenameExistsException;
import jp.garsaza.algobuilder2.backend.recipe.GarudaRecipeConfigurationPojo;
import jp.garsaza.algobuilder2.backend.recipe.RecipeExecutionException;
import jp.garsaza.algobuilder2.backend.recipe.RecipeFileAssignmentException;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement.TIMELINE_MESSAGE_STATUS;
import jp.garsaza.algobuilder2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;
import jp.garsaza.algobuilder2.ui.components.VersionDialog;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.configure.UIConfigurationInjector;
import jp.garsaza.algobuilder2.ui.fileHandler.FileHandingMainPanel;
import jp.garsaza.algobuilder2.ui.launcher.CommandLauncherPanel;
import jp.garsaza.algobuilder2.ui.notificationtimeline.NotificationBar;
import jp.garsaza.algobuilder2.ui.overlay.ProcessInfoOverlayPanel;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeRequestActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.bean.GarudaPipelineParameters;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.apache.commons.compress.archivers.ArchiveException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * The Main UI Class
 *
 *
 */
public class AlgoBuilder2UI extends JFrame {

    /**
     * Created in initBackend. The UI callbacks read it when they fire, so it has to exist before
     * any user action reaches them.
     */
    private AlgoBuilder2Backend algoBackend;
    /**
     * Glass pane shown over the window while a process runs. The first status update makes it
     * visible, and each end-of-process action hides it.
     */
    private ProcessInfoOverlayPanel processInfoOverlay;
    private boolean processRunning = false;

    //managers
    private FileHandingMainPanel fileManagerPanel;
    private CommandLauncherPanel commandLauncherPanel;
    /**
     * Command ID captured when a launch starts, so outputs are gathered for the command that
     * actually ran even if another command is selected meanwhile. It is null from the revert until
     * the capture.
     */
    private String commandIdLaunched;
    /**
     * Every error and info message in this class ends up in this bar, including those the backend
     * pushes.
     */
    private NotificationBar timelineBar;
    private JLabel bannerLabel;

    /**
     * Initialiize UI
     *
     * @throws IllegalStateException
     * @throws IOException
     * @throws InterruptedException
     * @throws ProcessNotLaunchedException
     *
     */
    public AlgoBuilder2UI() throws IllegalStateException, IOException, InterruptedException, ProcessNotLaunchedException {
        System.out.println("Version:" + UIConstants.VERSION + " Build Number: " + UIConstants.BUILD_NUM + " Build Date: " + UIConstants.BUILD_DATE);
        setMinimumSize(new Dimension(800, 600));

        // The instance is not kept. It is made before initElements, which reads UIConfiguration
        // for the icon, title, colours, banner and help files.
        new UIConfigurationInjector();

        // The UI parts come first because the backend overrides and the Garuda error handling in
        // initBackend write to timelineBar and the overlay.
        initElements();
        initBackend();

        // This needs both the backend's managers and the panels, so it follows both init calls.
        populateInputElements();
        //Garuda handling calls
        attachIncomingGarudaListeners();
        // Both attach methods return without adding anything when the backend has no Garuda
        // handler.
        attachPipelineListenerToGarudaBackend();

        populateCommands();

        setGlassPane(processInfoOverlay);

        setSize(800, 600);
        setLocationRelativeTo(null);
        setVisible(true);

        // Called last, after every listener is attached and the window is shown.
        algoBackend.activeGarudaConnection();

    }

    /**
     * inializes backend injecting dependency to UI
     *
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    private void initBackend() throws JsonParseException, JsonMappingException, IOException {

        // This subclass is the backend's only route to the UI. Each override forwards a backend
        // event to an action or component of this frame.
        algoBackend = new AlgoBuilder2Backend() {
            @Override
            public void proccessFinishedSuccessfuly() {
                initProcessFinishedSuccessAction();
            }

            @Override
            public void processNotLaunched() {
                proccessNotLaunchedAction();

            }

            @Override
            public void proccessInterrupted() {
                proccessInterruptedAction();

            }

            @Override
            public void pushNotificationToUI(NotificationTimelineElement element) {
                timelineBar.addNotificationTimeLineElement(element);
            }

            @Override
            public void proccessUpdated(ProcessStatus status) {
                // The first status update after a launch makes the overlay visible. Later updates
                // only refresh its content.
                if (!processInfoOverlay.isVisible()) {
                    processInfoOverlay.setVisible(true);
                }

                processInfoOverlay.updateProcessInfo(status);
            }

            @Override
            public List<GarudaRecipeConfigurationPojo.RecipeIncomingFile> getUIFileListForRecipe() {
                // One entry (extension, format) per input element of the current command, in the
                // order populateInputElements gives the panel, so the index of an entry matches the
                // index passed to assignRecipeFileToUIFromBackend. It is called while the backend is
                // built, before the panel holds the elements.
                List<GarudaRecipeConfigurationPojo.RecipeIncomingFile> filesInfoList = new ArrayList<>();

                // getFileManager and getLaunchCommandID are the backend's own methods, called
                // directly from inside the subclass.
                for (FileManagerInputElement element : getFileManager().getInputFileForCommand(getLaunchCommandID())) {
                    filesInfoList.add(new GarudaRecipeConfigurationPojo.RecipeIncomingFile(element.getFileExtension(), element.getFileFormat()));
                }
                return filesInfoList;
            }

            
            @Override
            public void launchRecipe() throws RecipeExecutionException
            {
                // A recipe launch takes the same path as the launch button, with the same checks
                // and its own worker thread.
                launchClickAction();
            }

            @Override
            public void assignRecipeFileToUIFromBackend(int index, File fileToAssign, String filetype) throws RecipeFileAssignmentException
            {
                    // The assignment runs later on the event thread, so this method returns before
                    // it happens and never throws its declared exception. The backend is told the
                    // index is assigned only after the panel accepts the file; a failure is shown
                    // and reported to the recipe player.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                fileManagerPanel.assignIncomingRecipeToInput(fileToAssign, index, filetype);
                                algoBackend.recipeFileAssignedonUI(index);
                            }
                            catch (RecipeFileAssignmentException e)
                            {
                                e.printStackTrace();
                                // pushNotificationToUI here is the override above, so the error
                                // also lands in timelineBar.
                                pushNotificationToUI(new NotificationTimelineElement(TIMELINE_MESSAGE_STATUS.ERROR, "Error while assigning file to UI Element.", e.getMessage()));
                                getAlgobuilderRecipeSupport().sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.FILE_NOT_READABLE, e.getMessage());
                            }
                        }
                    });
                
            }
            
            
            
          
        };

        // Both failures give the same message, and construction goes on in either case.
        try {
            algoBackend.initializeGarudaHandler(this);
        } catch (GarudaConnectionNotInitializedException e) {
            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                    TIMELINE_MESSAGE_STATUS.ERROR,
                    "Could not connect to Garuda",
                    "Connection failed. Possibly Core is not Running."));
        } catch (NetworkConnectionException e) {
            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                    TIMELINE_MESSAGE_STATUS.ERROR,
                    "Could not connect to Garuda",
                    "Connection failed. Possibly Core is not Running."));
        }

    }

    /**
     * initializes the UI Elements
     *
     */
    private void initElements() {
          // abortProcess reads algoBackend only when the overlay's abort fires, so the backend
          // need not exist while the overlay is being built.
          processInfoOverlay = new ProcessInfoOverlayPanel() {
            @Override
            public void abortProcess() throws IOException {
                algoBackend.abortProcess();
            }
        };

        setGlassPane(processInfoOverlay);
        
        try {
            // Switches to the platform look and feel. On failure the exception is printed and
            // Swing keeps its current look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e2) {
            e2.printStackTrace();
        }

        //set icon image if exists
        try {
            File iconPath = new File(UIConfiguration.getIconPath());

            // A missing icon file leaves the default icon. A read failure is printed and startup
            // continues.
            if (iconPath.exists()) {
                setIconImage(ImageIO.read(iconPath));
                // Only when the OS name contains "mac" is the dock icon also set, through the
                // Apple extension API.
                if (System.getProperty("os.name").toLowerCase().contains("mac")) 
                    Application.getApplication().setDockIconImage(ImageIO.read(iconPath));
                
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        setTitle(UIConfiguration.getTitle());
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        getContentPane().setBackground(UIConfiguration.getBackgroundColor());
        GridBagLayout gridBagLayout = new GridBagLayout();
        // The layout has one column and four used rows: banner, file panel, launcher and
        // notification bar. The trailing 0 and Double.MIN_VALUE entries follow the usual
        // GridBagLayout pattern.
        gridBagLayout.columnWidths = new int[]{784, 0};
        gridBagLayout.rowHeights = new int[]{10, 541, 10, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Only row 1, the file panel, has weight, so it takes all extra height when the window
        // grows. The banner, launcher and bar rows keep their set heights.
        gridBagLayout.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);

        //adding Banner on top
        JPanel bannerPlaceholderPanel = new JPanel();
        bannerPlaceholderPanel.setBackground(UIConfiguration.getBackgroundColor());

        final GridBagConstraints gbc_bannerPlaceholderPanel = new GridBagConstraints();
        gbc_bannerPlaceholderPanel.insets = new Insets(0, 0, 5, 0);
        gbc_bannerPlaceholderPanel.anchor = GridBagConstraints.NORTH;
        gbc_bannerPlaceholderPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_bannerPlaceholderPanel.gridx = 0;
        gbc_bannerPlaceholderPanel.gridy = 0;
        getContentPane().add(bannerPlaceholderPanel, gbc_bannerPlaceholderPanel);
        bannerPlaceholderPanel.setLayout(new BorderLayout(0, 0));

        // Created with empty text, so with no banner image the label stays blank.
        bannerLabel = new JLabel("");
        if (UIConfiguration.getBannerImage() != null) {
            bannerLabel.setIcon(UIConfiguration.getBannerImage());
        }
        bannerPlaceholderPanel.add(bannerLabel, BorderLayout.NORTH);

        fileManagerPanel = new FileHandingMainPanel() {
            @Override
            public void inputFilePanelUpdated() {
                // After any change to the inputs, the launcher's command text is rebuilt from the
                // backend. commandLauncherPanel is read when this fires, and it is built further
                // down in this method.
                commandLauncherPanel.setCommand(algoBackend.getLaunchCommand());
            }

            @Override
            public void garudaSearchInvoked(File fileToSearch, String topic) {
                // Passes the chosen file and topic to the Garuda handler's discovery.
                algoBackend.getGarudaHandler().garudaDiscover(fileToSearch, topic);
            }

            @Override
            public void initSaveHistoryPressed(File directory) {
                // A failed zip write is printed and reported, and nothing else changes, so the
                // user can simply try again.
                try {
                   algoBackend.getHistoryManager().createZipFileAt(directory);
                } catch (ArchiveException | IOException e) {
                    e.printStackTrace();
                    timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                            TIMELINE_MESSAGE_STATUS.ERROR,
                            "There was an error while saving the results zip. Please try again.",
                            ""));
                }
            }

        };

        final GridBagConstraints gbc_fileManagerPanel = new GridBagConstraints();
        gbc_fileManagerPanel.insets = new Insets(0, 0, 5, 0);
        gbc_fileManagerPanel.fill = GridBagConstraints.BOTH;
        gbc_fileManagerPanel.gridx = 0;
        gbc_fileManagerPanel.gridy = 1;
        getContentPane().add(fileManagerPanel, gbc_fileManagerPanel);

        commandLauncherPanel = new CommandLauncherPanel() {
            @Override
            public void launchClicked() {
                launchClickAction();
            }

            @Override
            public void selectLaunchCommand(String commandId) {

                // Selecting the command that is already current does nothing, so its assigned
                // inputs are kept.
                if (commandId.equals(algoBackend.getCommandsManager().getCurrentLaunchCommandID())) {
                    return;
                }

                // The old command's inputs are cleared before the ID changes. Then both managers
                // get the new ID, and the panel is refilled with the new command's inputs.
                clearInputElements();

                algoBackend.getCommandsManager().setCurrentLaunchCommandID(commandId);
                algoBackend.getFileManager().setCurrentLaunchCommandID(commandId);
                commandLauncherPanel.setCommand(algoBackend.getLaunchCommand());

                populateInputElements();

            }

        };

        final GridBagConstraints gbc_commandLauncherPanel = new GridBagConstraints();
        gbc_commandLauncherPanel.anchor = GridBagConstraints.NORTH;
        gbc_commandLauncherPanel.fill = GridBagConstraints.HORIZONTAL;
        gbc_commandLauncherPanel.gridx = 0;
        gbc_commandLauncherPanel.gridy = 2;
        getContentPane().add(commandLauncherPanel, gbc_commandLauncherPanel);

        timelineBar = new NotificationBar();

        GridBagConstraints gbc_timelineBar = new GridBagConstraints();
        gbc_timelineBar.fill = GridBagConstraints.BOTH;
        gbc_timelineBar.gridx = 0;
        gbc_timelineBar.gridy = 3;
        getContentPane().add(timelineBar, gbc_timelineBar);

        // Ctrl+I opens the version dialog
        ((JComponent) getContentPane()).registerKeyboardAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                new VersionDialog(AlgoBuilder2UI.this);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Each check can only turn its panel entry on. When the file is absent, the panel's
        // default stays.
        checkIfHelpFileExists();
        checkIfDependenciesFileExists();

    }

    /**
     * attach Garuda Incoming event listeners to the incoming handler
     *
     */
    private void attachIncomingGarudaListeners() {

        // With no Garuda handler, no load-data listener is added, so incoming Garuda files never
        // reach the panel.
        if (algoBackend.getGarudaHandler() == null) {
            return;
        }

        algoBackend.getGarudaHandler().accessIncomingRequestListenerHandler().addLoadDataRequestActionListener(
                new LoadDataRequestActionListener() {
                    @Override
                    public void loadDataRequestReceivedAsStream(byte[] incomingfileAsByte, String fileName, String filenamePrefix, String nodeId, String targetNodeId, String topicName, String filetype) {
                        // we dont accept byte streams as inputs yet.
                        return;
                    }

                    @Override
                    public void loadDataRequestReceivedAsFile(File incomingfile, String fileName, String filenamePrefix, String nodeId, String targetNodeId, String topicName, String filetype) {
                        // The received file goes to the input panel together with its file type.
                        // The other request details are not used.
                        fileManagerPanel.assignIncomingFileToInput(incomingfile, filetype);
                    }

                });
        
        
    }

    
    private void attachPipelineListenerToGarudaBackend()
    {
            if (algoBackend.getGarudaHandler() == null) {
            return;
        }

        algoBackend.getGarudaHandler().accessPipelinePlugin().addRecipeRequestActionListener(new RecipeRequestActionListener()
        {

            // Stream data from the recipe player is ignored.
            @Override
            public void gotDataFromRecipePlayerAsStream(byte[] receivedFileAsByte, String filename, String datatype, int recipepipelineStatus, List<GarudaPipelineParameters> parameters)
            {
            }

            @Override
            public void gotDataFromRecipePlayer(File incomingfile, String recipepipelineDatatype, int recipepipelineStatus, List<GarudaPipelineParameters> parameters)
            {
             
                // Recipe data is used only when recipe support allows it. Otherwise it is dropped,
                // and the recipe player gets no reply.
                if (algoBackend.getAlgobuilderRecipeSupport().canUseRecipe())
                {
                    try
                    {
                        algoBackend.getAlgobuilderRecipeSupport().assignRecipeFileFromRequest(incomingfile, recipepipelineStatus, recipepipelineDatatype);
                    }
                    catch (RecipeFileAssignmentException e)
                    {
                        // If the assignment fails, the recipe player gets FILE_NOT_READABLE with a
                        // fixed message, and no timeline entry is added.
                        algoBackend.getAlgobuilderRecipeSupport().sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.FILE_NOT_READABLE, "Could not read file.");
                    }
                }

            }
        });

    }
    
    
    /**
     * populate the Command Launcher panel with commands
     *
     */
    private void populateCommands() {
        // Fills the launcher with the details of the launch commands the commands manager lists.
        commandLauncherPanel.assignCommandLaunchIDs(algoBackend.getCommandsManager().getDetailsOfLaunchCommands());
    }

    /**
     * populate the input Extension buttons and file displays in FileManagerPanel
     *
     */
    private void populateInputElements() {

        // Only elements whose command ID contains the current launch command ID are added, in the
        // order the file manager returns them.
        for (FileManagerInputElement element : algoBackend.getFileManager().getInputFileManagerElements()) {
            if (element.getCommandID().contains(algoBackend.getCommandsManager().getCurrentLaunchCommandID())) {
                fileManagerPanel.addInputFileManagerElement(element);
            }
        }

        // Refreshes the launcher text so it matches the inputs just shown.
        commandLauncherPanel.setCommand(algoBackend.getLaunchCommand());

    }

    /**
     * Performs actions when launch is pressed
     * 
     * @return status
     * 
     * @throws SameFilenameExistsException 
     */
    private int initLaunchButtonPress() throws SameFilenameExistsException{     
        // The checks run in this order, and the first failure's code is returned before anything
        // on disk changes.
        if (!fileManagerPanel.allInputFilesAssigned()) {
            return UIConstants.NOT_ALL_FILES_ASSIGNED;
        }
        
        // Duplicate names are reported here as a code. The declared SameFilenameExistsException is
        // not caught in this method, and launchClickAction reports it.
        if (algoBackend.getFileManager().hasDuplicateAssignedFiles())
        {
            return UIConstants.DUBLICATE_FILENAME_ERROR;
        }

        if (!fileManagerPanel.allInputElementsAllowLaunch())
        {
            return UIConstants.VIEW_ELEMENT_DENIED_LAUNCH;
        }

        try {
            
            System.out.println("Trying to revert");
            // Clears the earlier output display and folder before the new run can write any
            // results.
            revertToPreLaunchStatus();

            System.out.println("Reverted");

            // Saved so the finish callback gathers outputs for this command, whatever the
            // selection is by then.
            commandIdLaunched = algoBackend.getLaunchCommandID();

            System.out.println("got Launch ID");
            // Inputs are copied to the resources folder before the process starts. Every
            // end-of-process action deletes these copies again.
            algoBackend.getFileManager().copyInputFilesToResourcesFolder();

            System.out.println("input files copied");
            // The command is taken from the launcher panel's text as it stands, not rebuilt from
            // the backend.
            algoBackend.getAlgoProcessHanlder().launchProcess(commandLauncherPanel.getCommandAsInLauncherPanel());

            System.out.println("command retrieved");

            // History for this run is recorded only after launchProcess returns without an
            // exception.
            algoBackend.getHistoryManager().resetLastLaunch();
            System.out.println("Launch reset");
            algoBackend.getHistoryManager().setLaunchtimestampNow();
            System.out.println("Start time gotten");
            algoBackend.getHistoryManager().setLaunchCommand(commandLauncherPanel.getCommandAsInLauncherPanel());
            System.out.println("History command set");
            algoBackend.getHistoryManager().addInputFiles(algoBackend.getFileManager().getListOfAssignedInputFiles(algoBackend.getLaunchCommandID()));
            System.out.println("History input links set");
        } catch (IllegalStateException | IOException | InterruptedException e) {
            // State, I/O and interruption failures all map to PROCESS_LAUNCH_UNSPECIFIED_ERROR.
            // The caller reports it as a possible system settings problem.
            e.printStackTrace();
            return UIConstants.PROCESS_LAUNCH_UNSPECIFIED_ERROR;

        } catch (ProcessNotLaunchedException e) {
            // A process that did not start maps to COULD_NOT_LAUNCH_PROCESS. The caller reports it
            // as a possible command syntax error.
            e.printStackTrace();
            return UIConstants.COULD_NOT_LAUNCH_PROCESS;

        }

        // This code means the process was started. How it ends is reported later through the
        // backend callbacks.
        return UIConstants.LAUNCH_INITIALIZED;

    }

    /**
     * Action to take when process is interrupted
     *
     */
    private void proccessInterruptedAction() {
        // Unlike the not-launched action, this one adds an error notification. Both actions delete
        // the copied inputs and give the launch button back.
        processInfoOverlay.setVisible(false);

        timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                TIMELINE_MESSAGE_STATUS.ERROR,
                "Process terminated for an unknown reason.",
                ""));
        algoBackend.getFileManager().deleteCopiedEntryFiles();
        commandLauncherPanel.enableLaunchButton();

    }

    /**
     * Action to take when process is not launched
     *
     */
    private void proccessNotLaunchedAction() {
        processInfoOverlay.setVisible(false);

        // The copied inputs are removed here too, so a failed start leaves no copies in the
        // resources folder.
        algoBackend.getFileManager().deleteCopiedEntryFiles();
        commandLauncherPanel.enableLaunchButton();

    }

    /**
     * Action to take when process finishes successfully
     *
     */
    private void initProcessFinishedSuccessAction() {
        processRunning = false;

        algoBackend.getFileManager().deleteCopiedEntryFiles();
        // Outputs are gathered for commandIdLaunched, the command captured at launch, not the one
        // selected now.
        algoBackend.getFileManager().populateOutputFiles(commandIdLaunched);

        // With no result files this returns early, before any files are sent to the next recipe
        // gadget.
        if (algoBackend.getFileManager().getResultFiles().size() == 0) {
            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                    TIMELINE_MESSAGE_STATUS.INFO,
                    "Process finished successfully. No Files where generated",
                    "No files found in Output folder"));

            // The early return has to do the same closing steps as the normal path, hiding the
            // overlay and re-enabling launch.
            processInfoOverlay.setVisible(false);
            commandLauncherPanel.enableLaunchButton();
            return;
        }

        // Each result file becomes an output entry in the panel. The panel then switches to its
        // output tab.
        for (FileManagerOutputElement element : algoBackend.getFileManager().getResultFiles()) {
            fileManagerPanel.addOutputFileManagerElement(element);
        }

        fileManagerPanel.outputFileTabSelected();

        // In recipe mode, the assigned output files are sent on to the next recipe gadget before
        // the success message is shown.
        if (algoBackend.recipeMode())
        {
            algoBackend.getAlgobuilderRecipeSupport().sendFilesToNextRecipeGadget(algoBackend.getFileManager().getListOfAssignedOutputFiles());
        }
        
        timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                TIMELINE_MESSAGE_STATUS.INFO,
                "Process finished successfully",
                ""));

        // The overlay is hidden and launch re-enabled only after outputs are listed and any recipe
        // forwarding has been called.
        processInfoOverlay.setVisible(false);

        commandLauncherPanel.enableLaunchButton();

    }

    /**
     *
     * reverts the UI to launch status
     *
     */
    private void revertToPreLaunchStatus() {
        // Cleared first. initLaunchButtonPress sets it again right after this method returns.
        commandIdLaunched = null;

        System.out.println("commandId is now null");
        fileManagerPanel.clearOutputFileDisplayEntries();

        System.out.println("ouput Display Entries cleared");
        try {
            // An IOException here also skips the recipe reset, because both calls share this try.
            // The failure is reported, and the launch goes on.
            algoBackend.getFileManager().clearUpOutputFolder();

            if (algoBackend.recipeMode())
            {
                algoBackend.getAlgobuilderRecipeSupport().resetAssignments();
            }

        } catch (IOException e) {
            e.printStackTrace();
            timelineBar.addNotificationTimeLineElement(
                    new NotificationTimelineElement(
                            TIMELINE_MESSAGE_STATUS.ERROR,
                            "Could not clear Output folder",
                            "Output folder was not clear properly, Results may be not correct."));

        }

        System.out.println("ouput Folder Cleared");
        // The revert ends on the input tab. A successful run later switches to the output tab.
        fileManagerPanel.inputFileTabSelected();
        System.out.println("input file tab selected");
    }

    /**
     *
     * clears the input manager elements and display elements
     *
     */
    private void clearInputElements() {
        // Clears the manager state and the panel entries together, so the two stay matched when
        // the command changes.
        algoBackend.getFileManager().clearInputElements();
        fileManagerPanel.clearInputFileDisplayEntries();

    }

    /**
     *
     * checks if the help file exists and sets its visibility
     *
     */
    private void checkIfHelpFileExists() {
        final File helpFile = new File(UIConfiguration.getHelpFile());

        // Only a regular file at the configured path turns the help entry on. A directory or a
        // missing path leaves it as the panel set it.
        if (helpFile.isFile() && helpFile.exists()) {
            fileManagerPanel.setHelpFileVisible(true);
        }

    }

    /**
     *
     * checks if the dependency help file exists and sets its visibility
     *
     */
    private void checkIfDependenciesFileExists() {
        final File dependenciesFile = new File(UIConfiguration.getDependenciesFile());

        // Same rule as the help file: only a regular file at the configured path shows the
        // dependencies entry.
        if (dependenciesFile.isFile() && dependenciesFile.exists()) {
            fileManagerPanel.setDependenciesFileVisible(true);
        }

    }

    /**
     * The gate
     *
     * @param args
     * @throws IllegalStateException
     * @throws IOException
     * @throws InterruptedException
     * @throws ProcessNotLaunchedException
     */
    public static void main(String[] args) throws IllegalStateException, IOException, InterruptedException, ProcessNotLaunchedException {

        // The window is built on the main thread. The constructor shows the window itself and
        // activates the Garuda connection.
        new AlgoBuilder2UI();
    }

    /**
     *
     * Runs the launch on a background thread and reports its status
     */
    public void launchClickAction() {

        (new Thread() {
            // The launch runs off the event thread so that copying inputs and starting the process
            // do not block the UI. The component calls here are made from this worker thread.
            public void run() {

                System.out.println("Initializing Launch");

                
                try {
                    // Each status code from initLaunchButtonPress picks one notification. Every
                    // path except a started launch then reaches enableLaunchButton.
                    switch (initLaunchButtonPress()) {
                        case UIConstants.NOT_ALL_FILES_ASSIGNED:
                            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                                    TIMELINE_MESSAGE_STATUS.ERROR, "Please Assign all files.",
                                    "All files should be assigned for the process to launch."));
                            break;

                        // Only this case returns early. It leaves the launch button disabled until
                        // a backend callback re-enables it at process end.
                        case UIConstants.LAUNCH_INITIALIZED:
                            // Re-installs the overlay if another component has become the glass
                            // pane.
                            if (getGlassPane() != processInfoOverlay) {
                                setGlassPane(processInfoOverlay);
                            }
                            processInfoOverlay.processInitiated();
                            return;
                            
                        case UIConstants.COULD_NOT_LAUNCH_PROCESS:
                            // The detail text appends the command exactly as shown in the
                            // launcher, so the user can check its syntax.
                            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                                    TIMELINE_MESSAGE_STATUS.ERROR,
                                    "Could not launch process. Please check your command syntax.",
                                    "Error while trying to launch process. Syntax may be incorrect. " + commandLauncherPanel.getCommandAsInLauncherPanel()));
                            break;
                       
                        case UIConstants.PROCESS_LAUNCH_UNSPECIFIED_ERROR:
                            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                                    TIMELINE_MESSAGE_STATUS.ERROR,
                                    "Unspecified error while trying to launch process. Please check your system settings.",
                                    "Error while trying to launch process. System settings may be incorrect. " + commandLauncherPanel.getCommandAsInLauncherPanel()));
                            break;

                        case UIConstants.DUBLICATE_FILENAME_ERROR:
                            timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                                    TIMELINE_MESSAGE_STATUS.ERROR,
                                    "Two filenames exist with the same name.",
                                    "Two filenames where selected that had the same filename. Could not be copied over to Resourses Folder. "));
                            break;

                        // Codes with no case, such as VIEW_ELEMENT_DENIED_LAUNCH, end here with no
                        // notification, and launch is then re-enabled.
                        default:
                            break;

                    }
                } catch (SameFilenameExistsException e) {
                    // Same wording as the duplicate-name code, with the exception's message
                    // appended to both texts.
                    timelineBar.addNotificationTimeLineElement(new NotificationTimelineElement(
                                    TIMELINE_MESSAGE_STATUS.ERROR, 
                                    "Two filenames exist with the same name." + e.getMessage() ,
                                    "Two filenames where selected that had the same filename. Could not be copied over to Resourses Folder. " + e.getMessage()));
                }
                // A launch that did not start takes the launch button back at once.
                commandLauncherPanel.enableLaunchButton();

            }

        }).start();

    }

}
