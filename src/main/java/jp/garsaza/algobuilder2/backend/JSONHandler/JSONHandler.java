/*
 * Holds one Jackson ObjectMapper that ignores JSON properties with no matching field and reads
 * File values from plain path strings. It offers typed readers for the command, input, output, UI
 * and recipe configurations, generic readers by class or type reference, and a pretty-printing
 * writer. getInstance lazily creates one shared handler on first call. The constructor is public,
 * so separately built handlers each get their own mapper.
 */
package jp.garsaza.algobuilder2.backend.JSONHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import jp.garsaza.algobuilder2.backend.commandManager.LaunchCommandPOJO;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.backend.recipe.GarudaRecipeConfigurationPojo;
import jp.garsaza.algobuilder2.ui.configure.UIConfigurationInjector;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.deser.std.FromStringDeserializer;
import org.codehaus.jackson.map.module.SimpleModule;
import org.codehaus.jackson.type.TypeReference;

public class JSONHandler {
	
	private static JSONHandler instance;
	
	private ObjectMapper jsonEngine;
	
	public JSONHandler(){
		 jsonEngine = new ObjectMapper();
		 // Turning this off lets config files carry extra keys without making parsing fail.
		 jsonEngine.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		 // File properties are read from their path text; without this Jackson reads File as a bean
		 // through its private fields, which Java 9 and later don't open to it.
		 SimpleModule fileModule = new SimpleModule("File", Version.unknownVersion());
		 // A JSON string such as "config/x.txt" becomes new File("config/x.txt"), so relative
		 // paths stay relative to the working directory.
		 fileModule.addDeserializer(File.class, new FromStringDeserializer<File>(File.class) {
			 @Override
			 protected File _deserialize(String path, DeserializationContext context) {
				 return new File(path);
			 }
		 });
		 jsonEngine.registerModule(fileModule);
	}
	
	
	
	/**
	 * The first call creates the shared instance, and later calls return that same object.
	 */
	public static JSONHandler getInstance(){
		if(instance == null)
			instance = new JSONHandler();
		
		return instance;
	}
	
	/**
	 * JSON object keys are text; Jackson converts them to Integer, so {"1": {...}} yields key 1,
	 * and a non-numeric key fails with a mapping exception.
	 */
	public Map<Integer, FileManagerInputElement> 
	getInputFileConfigList(String jsoninput) throws JsonParseException, JsonMappingException, IOException{
		Map<Integer, FileManagerInputElement> outlist =
				jsonEngine.readValue(jsoninput, new TypeReference<Map<Integer, FileManagerInputElement>>() { });
		return outlist;
	}
	
	public UIConfigurationInjector.UIConfigPOJO getUIConfig(String jsoninput) throws JsonParseException, JsonMappingException, IOException {
		return jsonEngine.readValue(jsoninput, UIConfigurationInjector.UIConfigPOJO.class);
	}
	
	public Map<Integer, FileManagerOutputElement>
	getOutputFileConfigList(String jsoninput) throws JsonParseException, JsonMappingException, IOException{
		Map<Integer, FileManagerOutputElement> outlist =
				jsonEngine.readValue(jsoninput, new TypeReference<Map<Integer, FileManagerOutputElement>>() { });
		return outlist;
	}
	
	public Map<String, LaunchCommandPOJO> 
	getLaunchCommandPOJOList(String jsoninput) throws JsonParseException, JsonMappingException, IOException{
		Map<String, LaunchCommandPOJO> outlist =
				jsonEngine.readValue(jsoninput, new TypeReference<Map<String, LaunchCommandPOJO>>() { });
		return outlist;
	}
	
	/**
	 * Takes a raw Class and returns Object, so the caller casts to the type it asked for.
	 */
	public Object getRequestedObjectFromClass(String jsoninput,Class classobj) 
			throws JsonParseException, JsonMappingException, IOException{
		return jsonEngine.readValue(jsoninput, classobj);
	}
	
	public Object getRequestedObjectFromTypeReference(String jsoninput , TypeReference type)
			throws JsonParseException, JsonMappingException, IOException{
		return jsonEngine.readValue(jsoninput,type);
	}
	
	/**
	 * Returns the pretty-printed JSON text; no file is written here, so storing it is left to the
	 * caller.
	 */
	public String saveObjectToFile(Object object) throws JsonGenerationException, JsonMappingException, IOException{
		return jsonEngine.defaultPrettyPrintingWriter().writeValueAsString(object);
	}
	
	public GarudaRecipeConfigurationPojo getPipelineConfiguration(String jsoninput) throws JsonParseException, JsonMappingException, IOException{
		return jsonEngine.readValue(jsoninput, GarudaRecipeConfigurationPojo.class);
	}
	
}
