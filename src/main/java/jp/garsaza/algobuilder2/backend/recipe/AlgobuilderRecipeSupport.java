/*
 * Coordinates this tool's step in a recipe pipeline. The constructor loads config/recipe.config
 * and checks its declared incoming files against the tool's own list. assignRecipeFileFromRequest
 * then validates each arriving file and passes it to the subclass. recipeFileAssigned marks a slot
 * as filled, and once every slot is filled it calls sendLaunchSignalToAlgorithm. After computing,
 * sendFilesToNextRecipeGadget matches result files to the configured outgoing entries and hands
 * each match to sendRecipeData. All UI notices and replies to the recipe player go through
 * abstract methods.
 */
package jp.garsaza.algobuilder2.backend.recipe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.garsaza.algobuilder2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuilder2.backend.garudahandler.GarudaHandler;
import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.apache.commons.io.FilenameUtils;

public abstract class AlgobuilderRecipeSupport {

    /**
     * Relative path, resolved against the working directory.
     */
    public static final String RECIPE_JSON_FILE = "config/recipe.config";
    /**
     * Set to true only when crossCheckInputs finds every configured incoming file matched by the
     * entry at the same index of the tool's list.
     */
    private boolean canUseRecipe = false;
    /**
     * Set by the first recipeFileAssigned call and never cleared here; it gates
     * sendFilesToNextRecipeGadget.
     */
    private boolean recipeModeOn = false;
    private GarudaRecipeConfigurationPojo recipeConfiguration = null;
    /**
     * One flag per configured incoming file, indexed from 0; stays null unless the cross-check
     * succeeds.
     */
    private boolean assignmentList[];

    /**
     * An IOException is printed and swallowed, leaving recipeConfiguration null and skipping the
     * cross-check, so later calls report a missing configuration. pushNotificationToBackend may
     * run during this constructor, before the subclass's field initializers have run.
     */
    public AlgobuilderRecipeSupport(List<GarudaRecipeConfigurationPojo.RecipeIncomingFile> incomingFiles, GarudaHandler garudaHandler) {
        try {
            recipeConfiguration = JSONHandler
                    .getInstance()
                    .getPipelineConfiguration(
                            TextTools.getJSONFromFile(new File(RECIPE_JSON_FILE)));
            crossCheckInputs(incomingFiles);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void crossCheckInputs(List<GarudaRecipeConfigurationPojo.RecipeIncomingFile> incomingFiles) {
        if (this.recipeConfiguration == null) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Recipe configuration missing", ""));
            return;
        }
        // With no incoming list the method returns silently, and canUseRecipe stays false.
        if (recipeConfiguration.getIncomingFiles() == null) {
            return;
        }
        // Replaces a null list with an empty one, so sendFilesToNextRecipeGadget can loop over it.
        if (recipeConfiguration.getOutgoingFiles() == null) {
            recipeConfiguration.setOutgoingFiles(new ArrayList<GarudaRecipeConfigurationPojo.RecipeOutgoingFile>());
        }

        // Extra tool inputs beyond the configured ones are ignored. For example, config [A,B] with
        // tool [A,B,C] passes, while tool [A] fails at i=1 because i is not below the size.
        for (int i = 0; i < recipeConfiguration.getIncomingFiles().size(); i++) {
            if (i >= incomingFiles.size() || !recipeConfiguration.getIncomingFiles().get(i).equals(incomingFiles.get(i))) {
                pushNotificationToBackend(new NotificationTimelineElement(
                        NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Recipe input configuration elements missmatch", ""));
                return;
            }
        }
        canUseRecipe = true;
        this.assignmentList = new boolean[recipeConfiguration.getIncomingFiles().size()];
        resetAssignments();
    }

    /**
     * Call this method from the external resource to assign incoming recipe files to the incoming files list
     * @param incomingFile
     * @param inResponseTo
     * @param fileType
     * @throws RecipeFileAssignmentException
     */
    public void assignRecipeFileFromRequest(File incomingFile, int inResponseTo, String fileType)
            throws RecipeFileAssignmentException {
        // inResponseTo is a 1-based file sequence; slot index is inResponseTo-1, so sequence 1
        // fills index 0.
        System.out.println("trying to assign file " + incomingFile.getName() + " index " + (inResponseTo - 1)
                + " fileseq " + inResponseTo);
        // Checks run in order: existence, configuration, usability, specification. Each failure
        // notifies the UI, replies to the player and returns without throwing.
        if (!incomingFile.exists()) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Incoming file does not exist.", ""));
            sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.FILE_NOT_FOUND, "Incoming file does not exist.");
            return;
        }

        if (recipeConfiguration == null) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Recipe configuration missing", ""));
            sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.INTERNAL_ERROR, "Recipe configuration missing");
            return;
        }

        if (!canUseRecipe) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Recipe cannot be used. Corrupt configuration.", ""));
            sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.INTERNAL_ERROR, "Recipe cannot be used. Corrupt configuration.");
            return;
        }

        // A sequence of 0 or above the configured count throws IndexOutOfBoundsException. The
        // extension (compared without its dot) and the filetype must both match, ignoring case;
        // for example data.CSV matches csv.
        if (!recipeConfiguration.getIncomingFiles().get(inResponseTo - 1).getExtension()
                .equalsIgnoreCase(FilenameUtils.getExtension(incomingFile.getName()))
                || !recipeConfiguration.getIncomingFiles().get(inResponseTo - 1).getFiletype()
                        .equalsIgnoreCase(fileType)) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Incoming file does not match index specification.", ""));
            sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.INTERNAL_ERROR, "Incoming file does not match index specification.");
            return;
        }
        System.out.println("assignment check ok " + incomingFile.getName() + (inResponseTo - 1) + " fileseq "
                + inResponseTo);
        // An assignment exception from the subclass is caught here and reported as
        // FILE_NOT_READABLE, so it does not leave this method.
        try {
            // The 1-based sequence is passed on unchanged.
            assignRecipeFileToInputElement(inResponseTo, incomingFile, fileType);
            System.out.println("assigned File: " + incomingFile.getName() + (inResponseTo - 1) + " fileseq "
                    + inResponseTo);
        } catch (RecipeFileAssignmentException e) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Error while assigning file to UI Element.", ""));
            sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.FILE_NOT_READABLE, "Error while assigning file to UI Element.");
        }
    }

    /**
     * Marks the input at the given index as assigned, turns recipe mode on and
     * launches the algorithm once every input has been assigned.
     * @param inResponstTo
     */
    public void recipeFileAssigned(int inResponstTo) {
        // The argument indexes assignmentList directly, so it is 0-based. If the cross-check
        // failed, the list is null and this throws. If a slot is assigned again while all slots
        // are filled and no reset has happened, the launch fires a second time.
        recipeModeOn = true;
        assignmentList[inResponstTo] = true;
        if (canLaunchRecipeAlgorithm()) {
            sendLaunchSignalToAlgorithm();
        }
    }

    /**
     * Call this method after sending the outputs of the computed recipe to the next gadget
     * in the recipe sequence.
     */
    public void resetAssignments() {
        // No-op when the cross-check never succeeded.
        if (this.assignmentList != null) {
            Arrays.fill(assignmentList, false);
        }
    }

    /**
     * Returns false for a null list, and true for an empty one, meaning a configuration with zero
     * incoming files.
     */
    private boolean canLaunchRecipeAlgorithm() {
        if (this.assignmentList == null) {
            return false;
        }
        for (boolean b : assignmentList) {
            if (!b)
                return false;
        }
        return true;
    }

    /**
     * Call this method get if the recipe mode is working
     */
    public boolean getRecipeMode() {
        return recipeModeOn;
    }

    public boolean canUseRecipe() {
        return canUseRecipe;
    }

    /**
     * Walks the configured outgoing entries in order and sends the first matching file for each,
     * using outgoing index i as sequence i+1.
     */
    public void sendFilesToNextRecipeGadget(List<File> files) {
        if (!recipeModeOn) {
            pushNotificationToBackend(new NotificationTimelineElement(
                    NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Cannot send recipe files while Recipe mode is off.", ""));
            return;
        }

        for (int i = 0; i < recipeConfiguration.getOutgoingFiles().size(); i++) {
            for (int j = 0; j < files.size(); j++) {
                File f = files.get(j);
                // Prints debug output only; it does not affect matching.
                if (recipeConfiguration.getOutgoingFiles().get(i).getExtension()
                        .equalsIgnoreCase(FilenameUtils.getExtension(f.getName()))) {
                    System.out.println(recipeConfiguration.getOutgoingFiles().get(i).getFilename() + " "
                            + FilenameUtils.getBaseName(f.getName()));
                }

                // Matches when the configured filename equals the base name ignoring case, or when
                // the whole name matches that filename used as a regex. For example, "result"
                // matches Result.txt, and "out_.*\.csv" matches out_1.csv. Extension alone does
                // not decide a match.
                if (recipeConfiguration.getOutgoingFiles().get(i).getFilename()
                        .equalsIgnoreCase(FilenameUtils.getBaseName(f.getName()))
                        || FilenameUtils.getName(f.getName())
                                .matches(recipeConfiguration.getOutgoingFiles().get(i).getFilename())) {
                    sendRecipeData(i + 1, f, recipeConfiguration.getOutgoingFiles().get(i).getFiletype());
                    break;
                } else {
                    // last candidate checked without a match
                    if (j == files.size() - 1) {
                        // Reported only after the last file fails to match. With an empty files
                        // list nothing is sent and nothing is reported. Entries already sent stay
                        // sent, and the return skips the remaining entries.
                        pushNotificationToBackend(new NotificationTimelineElement(
                                NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR,
                                "Outgoing file could not be found for filename: "
                                        + recipeConfiguration.getOutgoingFiles().get(i).getFilename()
                                        + " and extension: "
                                        + recipeConfiguration.getOutgoingFiles().get(i).getExtension() + ".", ""));
                        sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.NO_OUTGOING_RECIPE_FILE, "Outgoing file could not be found for filename: "
                                + recipeConfiguration.getOutgoingFiles().get(i).getFilename()
                                + " and extension: "
                                + recipeConfiguration.getOutgoingFiles().get(i).getExtension() + ".");
                        return;
                    }
                }
            }
        }
    }

    /**
     * Called from the constructor path and on every failure path in this class.
     */
    public abstract void pushNotificationToBackend(NotificationTimelineElement notification);

    /**
     * This method should perform the assignment of the incoming recipe file to the respective UIElemen
     * @param inResponstTo
     * @param incomingFile
     * @param fileType
     * @throws RecipeFileAssignmentException
     */
    public abstract void assignRecipeFileToInputElement(int inResponstTo, File incomingFile, String fileType)
            throws RecipeFileAssignmentException;

    /**
     * This method is called at the end of the recipe data assignment and is responsible for launching the algorithms start call.
     */
    public abstract void sendLaunchSignalToAlgorithm();

    /**
     * This method is called from the external resource to send a nex recipe data to the next recipeGadget.
     * @param inResponseTo
     * @param outFile
     * @param fileType
     */
    public abstract void sendRecipeData(int inResponseTo, File outFile, String fileType);

    /**
     * This method is called in case the recipe execution process is flawed.
     * @param err
     * @param message
     */
    public abstract void sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode err, String message);

}
