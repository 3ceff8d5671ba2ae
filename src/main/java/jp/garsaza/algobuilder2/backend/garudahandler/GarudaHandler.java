package jp.garsaza.algobuilder2.backend.garudahandler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;

import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.recipe.GarudaRecipeProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Base for the app's link to Garuda. It owns one GarudaBackend and one recipe plugin. Subclasses
 * supply pushNotificationToBackend, which receives every connection and discovery outcome.
 */
public abstract class GarudaHandler {

    private GarudaBackend garudaBackend;
    private JFrame parentFrame;
    //Plugins
    private GarudaRecipeProtocolHandlerPlugin recipePlugin;

    /**
     * Order matters: the glass panel is attached first, then the response listeners, then the
     * recipe plugin. The listeners call the abstract pushNotificationToBackend when responses
     * arrive.
     */
    public GarudaHandler(JFrame parentFrame) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
        this.parentFrame = parentFrame;
        this.garudaBackend = new GarudaBackend(UIConfiguration.getGarudaID(), UIConfiguration.getTitle(), parentFrame);
        this.garudaBackend.addGarudaGlassPanel(this.parentFrame, null);
        initGarudaListeners();
        initPipeline();// initiate the pipeline plugin

    }

    private void initPipeline() {
        this.recipePlugin = new GarudaRecipeProtocolHandlerPlugin();
        this.garudaBackend.registerProtocolHandlerPlugin(this.recipePlugin);
    }

    /**
     * The result is reported through gadgetActivated or gadgetActivationFailed, registered in
     * initGarudaListeners, not through a return value.
     */
    public void activateConnection() {
        garudaBackend.activateGadget();
    }

    public GarudaGlassPanel getGarudaGlassPanel() {
        return garudaBackend.getGarudaGlassPanel();
    }

    public IncomingRequestProtocolHandler accessIncomingRequestListenerHandler() {
        return garudaBackend.getIncomingRequestHandler();
    }

    public IncomingResponseProtocolHandler accessIncomingResponseListenerHandler() {
        return garudaBackend.getIncomingResponseHandler();
    }

    public GarudaRecipeProtocolHandlerPlugin accessPipelinePlugin() {
        return this.recipePlugin;
    }

    /**
     * Launches the discover operation for a file that can be sent or discovered.
     * @param file
     * @param fileFormat
     * @throws IllegalArgumentException if file does not exist or file format is illegal.
     */
    public void garudaDiscover(File file, String fileFormat) {
        // A null or missing file and a null or empty format are rejected before the backend is
        // contacted. Results come back through the compatible-gadget listeners.
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("File does not exist");
        }
        if (fileFormat == null || fileFormat.equals("")) {
            throw new IllegalArgumentException("Illegal file format.");
        }
        garudaBackend.getCompatibleGadgetList(file, fileFormat);
    }

    /**
     * Launches the discover operation for a file that can be sent or discovered. It takes the file to discover and the correct file format bundled in a DiscoveryTouple.
     * @param touple
     * @throws IllegalArgumentException if the touple, its file or its file format is null.
     */
    public void garudaDiscover(DiscoveryTouple touple) {
        // Only nulls are rejected here. File existence and an empty format string are not checked,
        // unlike the File/String overload.
        if (touple == null || touple.getFileFormat() == null || touple.getFileToDiscover() == null) {
            throw new IllegalArgumentException("Incompatible discovery touple");
        }
        garudaBackend.getCompatibleGadgetList(touple.getFileToDiscover(), touple.getFileFormat());
    }

    /**
     * asStream false sends the data as a file, and true sends it as a stream.
     * NoFileToSendException comes from the backend call.
     */
    public void sendFileTo(CompatibleGadgetDetails garudaComponent, boolean asStream) throws NoFileToSendException {
        if (!asStream)
            garudaBackend.sendDataToGadgetAsFile(garudaComponent);
        else
            garudaBackend.sendDataToGadgetAsStream(garudaComponent);
    }

    /* ****************************
     * PIPELINE Methods Starts
     * ***************************
     */

    /**
     * This method is used to reply with a recipe file.  
     * @param outgoingFile is the outgoing recipe file to be sent to the next tool in the pipeline.
     * @param fileType is the macthing file string from the corresponding tool's configuration that needs to be sent along the file so that the next tool can know which index in the recipe to assign to.
     * @param fileSequence is the delivery sequence token.
     */
    public void sendPipelineReply(File outgoingFile, String fileType, int fileSequence) throws JsonGenerationException, JsonMappingException, IOException, RecipeNotInitializedException {
        // The plugin takes the sequence first, so the arguments are reordered from this method's
        // signature.
        recipePlugin.sendRecipeDataToGadgetRequest(fileSequence, outgoingFile, fileType);
    }

    /**
     * This method is called by the user thread to send back the failure signal of operation to the recipe player/driver.
     */
    public void sendPipelineOperationFailed(GarudaRecipeResponseCode errorCode, int inResponseToFileSequence) throws JsonGenerationException, JsonMappingException, IOException, RecipeNotInitializedException {
        // inResponseToFileSequence should echo the sequence of the request that failed, so the
        // player can match the failure.
        recipePlugin.sendRecipeDataToGadgetResponse(errorCode, inResponseToFileSequence);
    }

    /* ****************************
     * PIPELINE Methods Endns
     * ***************************
     */

    private void initGarudaListeners() {
        //Initializing the default garuda response listeners      
        //------------ Activate Gadget Response Listeners
        garudaBackend.getIncomingResponseHandler().addActivateGadgetResponseActionListener(new ActivateGadgetResponseActionListener() {
            @Override
            public void gadgetActivationFailed(GarudaResponseCode errorCode) {
                pushNotificationToBackend(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Could not connect to Garuda", "Connection was rejected by Core. Responde Code: " + errorCode.id));
            }

            @Override
            public void gadgetActivated() {
                pushNotificationToBackend(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.INFO, "Connected to Garuda", "Garuda Connection Successful"));
            }
        });
        //-------------Compatible Gadget List Response Listeners
        garudaBackend.getIncomingResponseHandler().addGetCompatibleGadgetListResponseActionListener(new GetCompatibleGadgetListResponseActionListener() {
            @Override
            public void noCompatibleGadgetsFound(GarudaResponseCode errorCode) {
                pushNotificationToBackend(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "No compatible gadgets were found", "Response Code: " + errorCode.id));
            }

            @Override
            public void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode errorCode) {
                pushNotificationToBackend(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "Error while retreiving compatible gadgets", "Response Code: " + errorCode.id));
            }

            @Override
            public void gotCompatibleGadgetList(List<CompatibleGadgetDetails> garudaComponents) {
                // The glass pane is replaced only when another pane is installed. Repeated results
                // reuse the same panel.
                if (parentFrame.getGlassPane() != getGarudaGlassPanel()) {
                    parentFrame.setGlassPane(getGarudaGlassPanel());
                }
                getGarudaGlassPanel().showPanel(garudaComponents);
            }

            @Override
            public void fileNotInOutBoundList(GarudaResponseCode responseCode) {
                pushNotificationToBackend(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR, "File and filetype combination not in outbound list", "Response Code: " + responseCode.id));
            }
        });
    }

    /**
     * Receives every activation and discovery outcome, including errors carrying the response code
     * id.
     */
    public abstract void pushNotificationToBackend(NotificationTimelineElement notification);

}
