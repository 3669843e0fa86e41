/*
 * Builds and runs the options popup: a panel with music and sound on/off icons, selection rings, a
 * back button, an erase button and a hidden erase-confirmation panel. The constructor lays out
 * every sprite once, and updateButtons is called each time the popup opens to replay the pop-in
 * animation, move the rings to the saved settings and rebuild the back and erase buttons.
 * ccTouchesBegan then turns taps on the icons into SoundEngine changes and saved preferences, and
 * routes the back button to MainMenuController.
 */
package com.dalmevia.prettyPetSalon;

import android.view.MotionEvent;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.generated.GameConstant;
import com.dalmevia.prettyPetSalon.system.MainLayer;
import com.velvovan.cocos2DiPhoneToAndroid.CCLabel_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.utilities.Utilities;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class OptionPopup extends CCLayer 
{
	/**
	 * Created as a field initializer, so it exists on MainLayer.pLayer at z 10000 before the
	 * constructor body runs; every other sprite here is placed relative to its texture size.
	 */
	public CCSprite		pOption_Bgm_Bg = GraphicEngine.createSprite("Option_Bgm_Bg.png", 512, 384, MainLayer.pLayer,  10000);
	public CCSprite		pOption_Erase_Button;
	
	public CCSprite		pOption_Bgm_On;
	public CCSprite		pOption_Bgm_Off;
	public CCSprite		pOption_Sfx_On;
	public CCSprite		pOption_Sfx_Off;
	
	public CCSprite		pOption_Bgm_Select;
	public CCSprite		pOption_Sfx_Select;
	
	public CCSprite		pOption_Erase_Bg;
	public CCSprite		pOption_Bgm_Button;
	
	protected CCSprite	mBackButton;
	protected CCSprite	mEraseButton;
	
	public static final String BUTTON_BACK				= "back";
	public static final String BUTTON_ERASE				= "erase";
	
	public static final String TEXT_ERASE		= "Do you want to erase the current game?\nUnused Pet Points will be preserved.";
	public static final String TEXT_NEWGAME		= "Starting a new game will erase all\nyour current game data.\nUnused Pet Points will be preserved.";
	public static final String TEXT_NEWGAME2	= "\nAre you sure?";
	public static final String TEXT_CONFIRMERASE= "Are you sure?";
	public static final String TEXT_FINISHERASE	= "All data has been erased!";
	
	public OptionPopup()
	{		
		// Horizontal positions are measured from 30 plus half the panel width: the title sits
		// there, the music column 125 to the left and the sounds column 125 to the right.
		CCSprite pTemp = GraphicEngine.createSprite("Option_Title.png", 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f, pOption_Bgm_Bg.getTextureRect().size.height-30, pOption_Bgm_Bg, 3);
		pTemp.setVisible(true);
		
		CCLabel_iPhone pTempLabel = GraphicEngine.createLabel( GameConstant.LOCALIZED_STRING("MUSIC", "Music"), 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f-125, 270, pOption_Bgm_Bg, 1, 18);
		pTempLabel.setVisible(true);
		pTempLabel.setColor(ccColor3B.ccWHITE);
		
		pTempLabel = GraphicEngine.createLabel( GameConstant.LOCALIZED_STRING("SOUNDS", "Sounds"), 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f+125, 270, pOption_Bgm_Bg, 1, 18);
		pTempLabel.setVisible(true);
		pTempLabel.setColor(ccColor3B.ccWHITE);
		
		pOption_Erase_Button = GraphicEngine.createSprite("Option_Erase_Button.png", 37.5f, 186, pOption_Bgm_Bg, 0);
		pOption_Erase_Button.setVisible(true);
		
		// Icons are 135 and 65 left of that centre for music, and 65 and 135 right of it for
		// sounds, all at y 195.
		pOption_Bgm_On = GraphicEngine.createSprite("Option_Bgm_Icon_On.png", 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f-135, 195, pOption_Bgm_Bg, 1);
		pOption_Bgm_On.setVisible(true);
		
		pOption_Bgm_Off = GraphicEngine.createSprite("Option_Bgm_Icon_Off.png", 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f-65, 195, pOption_Bgm_Bg, 1);
		pOption_Bgm_Off.setVisible(true);
		
		pOption_Sfx_On = GraphicEngine.createSprite("Option_Sfx_Icon_On.png", 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f+65, 195, pOption_Bgm_Bg, 1);
		pOption_Sfx_On.setVisible(true);
		
		pOption_Sfx_Off = GraphicEngine.createSprite("Option_Sfx_Icon_Off.png", 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f+135, 195, pOption_Bgm_Bg, 1);
		pOption_Sfx_Off.setVisible(true);
		
		// Both rings start on the On icons at z 0 under the icons (z 1), and an anchor of 0.4
		// offsets the ring slightly from the icon's centre; updateButtons moves them to the real
		// settings.
		pOption_Bgm_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Bgm_On.getPosition().x, pOption_Bgm_On.getPosition().y, pOption_Bgm_Bg, 0);
		pOption_Bgm_Select.setVisible(true);
		pOption_Bgm_Select.setAnchorPoint(CGPoint.make(0.4f, 0.4f));
		
		pOption_Sfx_Select = GraphicEngine.createSprite("Option_Bgm_Select.png", pOption_Sfx_On.getPosition().x, pOption_Sfx_On.getPosition().y, pOption_Bgm_Bg, 0);
		pOption_Sfx_Select.setVisible(true);
		pOption_Sfx_Select.setAnchorPoint(CGPoint.make(0.4f, 0.4f));
		
		// The confirmation panel is centred on the main panel at z 2, above the icons and labels;
		// updateButtons hides it, and the erase button built there stays hidden with it.
		pOption_Erase_Bg = GraphicEngine.createSprite("Option_Erase_Bg.png", pOption_Bgm_Bg.getTextureRect().size.width*0.5f, pOption_Bgm_Bg.getTextureRect().size.height*0.5f, pOption_Bgm_Bg, 2);
		
		pOption_Bgm_Button = GraphicEngine.createSprite("Option_Bgm_Button.png", 37.5f, 270, pOption_Erase_Bg, 0);
		pOption_Bgm_Button.setVisible(true);
		
		pTempLabel = GraphicEngine.createLabel( TEXT_ERASE, 30.f + pOption_Bgm_Bg.getTextureRect().size.width*0.5f, 215, pOption_Erase_Bg, 1, 20, 3);
		pTempLabel.setVisible(true);
		pTempLabel.setColor(ccColor3B.ccWHITE);
	}

	/**
	 * Shows the popup with a pop-in scale animation and syncs the selection rings with the saved
	 * preferences. Each call replaces the back and erase buttons with new ones, because
	 * addButtonToSprite creates new sprites every time.
	 */
	protected void updateButtons()
	{
		pOption_Bgm_Bg.setVisible(true);
		pOption_Erase_Button.setVisible(true);
		
		// Scale goes to 0 before stopAllActions so an interrupted earlier pop-in cannot leave the
		// panel at some partial size; the sequence then grows it to 1.2 in 0.2 s, shrinks to 0.9
		// in 0.1 s and settles at 1 in 0.1 s.
		pOption_Bgm_Bg.setScale(0);
		pOption_Bgm_Bg.stopAllActions();
		
		pOption_Bgm_Bg.runAction(CCSequence.actions(CCScaleTo.action(0.2f, 1.2f), CCScaleTo.action(0.1f, 0.9f), CCScaleTo.action(0.1f, 1)));
		// Rings follow the saved DataController flags here, while touch handling reads the live
		// SoundEngine state.
		if(DataController.getBgmEnable())
			pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
		else
			pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
		
		if(DataController.getSfxEnable())
			pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
		else
			pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
		
		// Only the most recently added buttons are kept in mBackButton and mEraseButton, and only
		// those are hit-tested; the ones from the last opening go first.
		if(mBackButton != null)
			mBackButton.removeFromParentAndCleanup(true);
		// Offsets of 30 and -75 put the button 30 units right of and 75 units below the panel
		// centre.
		mBackButton = addButtonToSprite(pOption_Bgm_Bg, BUTTON_BACK, 0, 30, -75);
		
		pOption_Erase_Bg.setVisible(false);
		
		if(mEraseButton != null)
			mEraseButton.removeFromParentAndCleanup(true);
		mEraseButton = addButtonToSprite(pOption_Erase_Bg, BUTTON_ERASE, 1, 30, -75);
	}
	
	public void showMenu()
	{
	}
	
	/**
	 * Builds a button from the shared btn_BG.png background with a btn_txt_<button>.png label
	 * centred on it, adds it to parent at z 0 and returns the background, which is the sprite
	 * callers hit-test.
	 */
	public CCSprite addButtonToSprite(CCSprite parent, String button, int nIndex, float fOffsetX, float fOffsetY)
	{
		String path = Utilities.getPathForResource("btn_BG.png");
		CCSprite buttonBg = CCSprite.sprite(path);
		
		{
			String filename = "btn_txt_" + button + ".png";
			GraphicEngine.createSprite(filename, buttonBg.getTextureRect().size.width*0.5f, buttonBg.getTextureRect().size.height*0.5f, buttonBg, 0).setVisible(true);
		}
		parent.addChild(buttonBg,0);
		// Coordinates are truncated to whole units; for a 601-wide parent with offset 30 the x is
		// 300.5 + 30 = 330.5, stored as 330.
		buttonBg.setPosition(CGPoint.make((int)(parent.getTextureRect().size.width*0.5f + fOffsetX), (int) (parent.getTextureRect().size.height*0.5f + fOffsetY)));
		buttonBg.setVisible(true);
		buttonBg.setColor(ccColor3B.ccWHITE);
		return buttonBg;
	}
	
	/**
	 * Handles at most one control per touch because the checks form a single else-if chain, and
	 * each toggle only reacts when the tapped icon differs from the current SoundEngine state; for
	 * example, tapping Music On while music already plays skips that branch and falls through to
	 * the later checks. Touches that match nothing are passed to CCLayer.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) 
	{
		boolean isTouchProduced= false;
		
		boolean bBGMEnable = SoundEngine.sharedManager().isMusicTrackEnable();
		boolean bSoundEnable = SoundEngine.sharedManager().isSoundEnable();
		
		CGPoint location = this.convertTouchToNodeSpaceAR(event);
		
		if(!bBGMEnable && GraphicEngine.isPointInSprite(pOption_Bgm_On, location, 0))
		{
			pOption_Bgm_Select.setPosition(pOption_Bgm_On.getPosition());
			
			// Music is enabled, then started at volume 0 and faded up over the given time so it
			// does not start at full volume.
			SoundEngine.sharedManager().enableMusicTrack(true);
			
			SoundEngine.sharedManager().setVolumeMusicTrack(0.0f);
			
			SoundEngine.sharedManager().playMusicTrack("hko_shibuya109_v1.mp3");
			SoundEngine.sharedManager().setMusicTrackLoop(true);
		
			SoundEngine.sharedManager().fadeToVolumeMusicTrack(1.0f, 0.5f);
			
			// The preference is saved after the SoundEngine change, so the next updateButtons
			// places the ring to match.
			DataController.saveBgmEnable(true);
			
			SoundEngine.sharedManager().playSoundName("Click");
			
			isTouchProduced = true;
		}
		else if(bBGMEnable && GraphicEngine.isPointInSprite(pOption_Bgm_Off, location, 0))
		{
			pOption_Bgm_Select.setPosition(pOption_Bgm_Off.getPosition());
			SoundEngine.sharedManager().playSoundName("Click");
			SoundEngine.sharedManager().enableMusicTrack(false);
			DataController.saveBgmEnable(false);
			
			isTouchProduced = true;
		}
		else if(!bSoundEnable && GraphicEngine.isPointInSprite(pOption_Sfx_On, location, 0))
		{
			pOption_Sfx_Select.setPosition(pOption_Sfx_On.getPosition());
			// Sound is enabled before the Click is played so that the confirmation click is
			// audible.
			SoundEngine.sharedManager().enableSound(true);
			SoundEngine.sharedManager().playSoundName("Click");
			DataController.saveSfxEnable(true);
			
			isTouchProduced = true;
		}
		else if(bSoundEnable && GraphicEngine.isPointInSprite(pOption_Sfx_Off, location, 0))
		{
			// No Click here, since sound effects are being switched off.
			pOption_Sfx_Select.setPosition(pOption_Sfx_Off.getPosition());
			SoundEngine.sharedManager().enableSound(false);
			DataController.saveSfxEnable(false);
			
			isTouchProduced = true;
		}
		else if(GraphicEngine.isPointInSprite(mBackButton,location,-2)) 
		{
			SoundEngine.sharedManager().playSoundName("Cancel");
			MainMenuController.pMainMenuController.handlePressButton(0);
			
			isTouchProduced = true;
		}
		else if(GraphicEngine.isPointInSprite(pOption_Erase_Button, location, 0)) 
		{
			
			SoundEngine.sharedManager().playSoundName("Click");
			
			isTouchProduced = true;
		}
		else
			isTouchProduced = super.ccTouchesBegan(event);
		
		return isTouchProduced;
	}
	
}
