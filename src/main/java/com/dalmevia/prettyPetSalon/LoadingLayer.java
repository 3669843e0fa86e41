package com.dalmevia.prettyPetSalon;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;

import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.utilities.Utilities;

/**
 * The loading screen between program states. MainScene switches to LOADING and calls
 * resetPhase; then update, once a frame: shows the screen, releases the last state,
 * initializes the next one and makes it current, and hides the screen again.
 */
public class LoadingLayer extends CCLayer {
	private CCLabel_iPhone pLoadingText;
	private int nPhase = 0;

	public LoadingLayer() {
		pLoadingText = CCLabel_iPhone.makeLabel("Loading...", "Helvetica", Utilities.isiPad() ? 48 : 24);
		pLoadingText.setPosition(CGPoint.ccp(GameConstant.refScreenSize.width / 2, GameConstant.refScreenSize.height / 2));
		addChild(pLoadingText, 1);
		setVisible(false);
	}

	public void resetPhase() {
		nPhase = 0;
	}

	public void update() {
		switch (nPhase) {
			case 0:
				// show the loading screen for a frame before the work
				pLoadingText.setString("Loading...");
				setVisible(true);
				nPhase = 1;
				break;
			case 1:
				if (MainScene.lastProgramState != PROGRAM_STATE.NONE_STATE)
					MainScene.idMainLayer.releaseProgramState(MainScene.lastProgramState);
				MainScene.idMainLayer.initProgramState(MainScene.nextProgramState);
				MainScene.curProgramState = MainScene.nextProgramState;
				setVisible(false);
				nPhase = 2;
				break;
		}
	}

	public void showMemoryWarning() {
		pLoadingText.setString("Memory is low!");
		setVisible(true);
	}

	public void release() {
		removeAllChildren(true);
		pLoadingText = null;
	}
}
