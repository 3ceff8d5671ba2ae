/*
 * Registers VolcanoConfigForm under the key "volcanoForm" in the VisualComponentMapper singleton,
 * then constructs an AlgoBuilder2UI, so the mapping already exists when the UI's constructor runs.
 */
package jp.garsaza.algobuilder2.main;

import java.io.IOException;

import jp.garsaza.algobuilder2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuilder2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuilder2.ui.fileHandler.volcano.configForm.VolcanoConfigForm;
import jp.garsaza.algobuilder2.ui.visualComponentManager.VisualComponentMapper;

public class AlgoBuilderVolcano {

	public static void main(String[] args) throws IllegalStateException, IOException, InterruptedException, ProcessNotLaunchedException {
		VisualComponentMapper.getInstance().addViewingElementToMapper("volcanoForm", VolcanoConfigForm.class);
		 AlgoBuilder2UI UIvolcano = new AlgoBuilder2UI();
	}
	
	

}
