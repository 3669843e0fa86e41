/*
 * Sets up the game's main cocos2d layer and routes each frame's update, touches and keyboard text
 * to the shared Interface and to the controller for MainScene.curProgramState. The constructor
 * creates the Interface, clears the main menu and shop controller singletons, and attaches a
 * hidden text field to the window with this layer as its delegate. initProgramState and
 * releaseProgramState create and drop those controllers as states change. Every touch handler asks
 * the Interface first, and passes the event to the shop only when the Interface declines it and
 * the state is SHOP.
 */
package com.dalmevia.prettyPetSalon.system;

import com.dalmevia.prettyPetSalon.MainMenuController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.MAINMENU_STATE;
import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.velvovan.cocos2DiPhoneToAndroid.CCLayer_iPhone;
import com.velvovan.iPhoneToAndroid.NSRange;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIColor;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UIReturnKeyType;
import com.velvovan.iPhoneToAndroid.UITextField;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.iPhoneToAndroid.UIWindow;

import org.cocos2d.types.CGRect;

public class MainLayer extends CCLayer_iPhone {

	/**
	 * Static handle to the single layer; MainScene assigns it right after constructing the layer.
	 */
	public static MainLayer pLayer = null;
	
	public Interface gameInterface = null;
	
	public MainLayer() {
		setIsTouchEnabled(true);
		setIsAccelerometerEnabled( false);

		// The Interface must exist before the first frame, because update() and most touch
		// handlers use Interface.pInterface without a null check; gameInterface and the static
		// field point to the same object.
		Interface.pInterface = new Interface(this);
		gameInterface = Interface.pInterface;
		// initProgramState creates a controller only when its singleton is null, so clearing both
		// here makes the first entry into each state build a fresh controller.
		MainMenuController.pMainMenuController = null;
		Shop.pShop = null;
		
		// off-screen, transparent text field used to receive keyboard input
		MainScene.pTextField = new UITextField(CGRect.make(1000.0f, -1000.0f, 0, 0));
		// Making this layer the delegate is what routes keyboard edits and the Done key to
		// textField() and textFieldShouldReturn() below.
		MainScene.pTextField.returnKeyType = UIReturnKeyType.UIReturnKeyDone;
		MainScene.pTextField.setDelegate(this);
        MainScene.pTextField.setText("");
        MainScene.pTextField.setTextColor(new UIColor(0.0f, 0.0f, 0.0f, 0.0f));
        // The field is added to the window, not to the cocos2d node tree, so release() must remove
        // it from its superview itself.
        UIWindow.getCurrentWindow().addSubview(MainScene.pTextField);
	}

	/**
	 * Called at every frame.
	 */
	public void update() {
		// The Interface is updated every frame before the state's controller, whatever the state.
		Interface.pInterface.update();
		
		// Any state other than MAINMENU or SHOP updates only the Interface.
		switch (MainScene.curProgramState) {
			case MAINMENU:
				if (MainMenuController.pMainMenuController != null) {
					MainMenuController.pMainMenuController.update();
				}
				break;
			case SHOP:
				if (Shop.pShop != null) {
					Shop.pShop.update();
				}
				break;
				
		}
		// This flag is cleared after each layer update, so a value set elsewhere is seen by the
		// controllers for at most one update.
		MainScene.bShouldUpdatePetPoints = false;
	}
	
	/**
	 * Initialize the ProgramState controller GUI info.
	 * @param state : new ProgramState enumeration
	 */
	public void initProgramState(PROGRAM_STATE state) {
		// The Interface is set up for the new state before its controller is created.
		Interface.pInterface.initInterface(state);
		
		switch (state) {
			case MAINMENU:
				// switch to mainmenu
				if (MainMenuController.pMainMenuController == null) {
					// if the controller does not exist
					MainMenuController.pMainMenuController = new MainMenuController();
					
					// start the controller
					if (MainScene.lastProgramState == PROGRAM_STATE.NONE_STATE) {
						// When MainScene recorded NONE_STATE as the previous state, the menu opens
						// with the title fade-in. Coming from any other state, for example SHOP,
						// it skips straight to the menu fade-in.
						MainMenuController.pMainMenuController.start(MAINMENU_STATE.MAINMENU_TITLE_FADEIN);
					} else {
						MainMenuController.pMainMenuController.start(MAINMENU_STATE.MAINMENU_MENU_FADEIN);
					}
				}
				break;
			case SHOP:
				// switch to shop
				if (Shop.pShop == null) {
					// if the controller does not exist
					Shop.pShop = new Shop();
				}
				break;
		}
	}
	
	/**
	 * Release the GUI touch controller resources which are no longer needed.
	 * @param state : leaving ProgramState enumeration
	 */
	public void releaseProgramState(PROGRAM_STATE state) {
		// The menu controller is only dereferenced, while the shop gets release() before its
		// reference is cleared.
		switch (state) {
			case MAINMENU:
				if (MainMenuController.pMainMenuController != null) {
					MainMenuController.pMainMenuController = null;
				}
				break;
			case SHOP:
				if (Shop.pShop != null) {
					Shop.pShop.release();
					Shop.pShop = null;
				}
				break;
		}
		
		// The Interface is removed after the controller, the reverse of the order used in
		// initProgramState.
		Interface.pInterface.removeInterface(state);
	}
	
	/**
	 * Returns true if the Interface or, in SHOP state, the shop consumed the touch; in other
	 * states an event the Interface declines returns false.
	 */
	public boolean ccTouchesBegan(NSSet touches, UIEvent event) {
		boolean bTouchHandled = false;
		
		if(Interface.pInterface.handleTouchesBegan(touches, event) == false) {
			switch(MainScene.curProgramState) {
			case SHOP:
				if (Shop.pShop != null && Shop.pShop.handleTouchesBegan(touches, event) == true) {
					bTouchHandled = true;
				}
				break;
			}
		}
		else {
			bTouchHandled = true;
		}
		
		return bTouchHandled;
	}
	
	/**
	 * Uses the same Interface-then-shop chain as ccTouchesBegan.
	 */
	public boolean ccTouchesMoved(NSSet touches, UIEvent event) {
		boolean bTouchHandled = false;
		
		if(Interface.pInterface.handleTouchesMoved(touches, event) == false) {
			switch(MainScene.curProgramState) {
			case SHOP:
				if (Shop.pShop != null && Shop.pShop.handleTouchesMoved(touches, event) == true) {
					bTouchHandled = true;
				}
				break;
			}
		}
		else {
			bTouchHandled = true;
		}
		
		return bTouchHandled;
	}
	
	public boolean ccTouchesEnded(NSSet touches, UIEvent event) {
		boolean bTouchHandled = false;
		
		if(Interface.pInterface.handleTouchesEnded(touches, event) == false) {
			switch(MainScene.curProgramState) {
			case SHOP:
				if (Shop.pShop != null && Shop.pShop.handleTouchesEnded(touches, event) == true) {
					// A touch end consumed by the shop returns at once, so it never reaches the
					// double-tap handling below.
					return true;
				}
				break;
			}
			
			// anyObject() yields one touch from the set, so with several fingers the tap count
			// comes from whichever touch it picks.
			UITouch pTouch = (UITouch)touches.anyObject();
			if (pTouch.tapCount() >= 2) {
				if(Interface.pInterface.handleDoubleTap(touches, event) == true) {
					return true;
				}
				switch(MainScene.curProgramState) {
				case SHOP:
					if (Shop.pShop != null && Shop.pShop.handleDoubleTap(touches, event) == true) {
						return true;
					}
					break;
				}
			}
		}
		else {
			bTouchHandled = true;
		}
		
		return bTouchHandled;
	}
	
	/**
	 * Unlike the other touch handlers, this one returns false when no Interface exists.
	 */
	public boolean ccTouchesCancelled(NSSet touches, UIEvent event) {
		boolean bTouchHandled = false;
		
		if(Interface.pInterface != null) {
			if(Interface.pInterface.handleTouchesCancelled(touches, event) == false) {
				switch(MainScene.curProgramState) {
				case SHOP:
					if (Shop.pShop != null && Shop.pShop.handleTouchesCancelled(touches, event) == true) {
						bTouchHandled = true;
					}
					break;
				}
			}
			else {
				bTouchHandled = true;
			}
		}
		
		return bTouchHandled;
	}
	
	/**
	 * Text edits reach the Interface only on the main menu; in any other state the change gets
	 * false.
	 */
	public boolean textField(UITextField textField, NSRange range, String string) {
		boolean bTextHandled = false;
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			if(Interface.pInterface != null) {
				bTextHandled = Interface.pInterface.handleChangeTextField(textField, range, string);
			}
		}
		
		return bTextHandled;
	}
	
	/**
	 * Always returns false; the keyboard is dismissed only when the Interface accepts the finished
	 * text.
	 */
	public boolean textFieldShouldReturn(UITextField textField) {
		if (MainScene.curProgramState == PROGRAM_STATE.MAINMENU) {
			if(Interface.pInterface != null && Interface.pInterface.handleEndTextField(textField) == true) {
				textField.resignFirstResponder();
			}
		}
		return false;
	}
	
	public void textFieldDidEndEditing(UITextField textField) {
		textField.endEditing(true);
	}
	
	/**
	 * Each of these three methods forwards to the RootViewController singleton and does nothing
	 * when it does not exist.
	 */
	public void showInAppPurchase() {
		if (RootViewController.pRootViewController != null) {
			RootViewController.pRootViewController.showInAppPurchase();
		}
	}
	
	public void showAchievements() {
		if (RootViewController.pRootViewController != null) {
			RootViewController.pRootViewController.showAchievements();
		}
	}
	
	public void showWebPage(String strURL) {
		if (RootViewController.pRootViewController != null) {
			RootViewController.pRootViewController.showWebPage(strURL);
		}
	}
	
	public void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Frees the shop and detaches the hidden text field; the menu controller and the Interface are
	 * left in place.
	 */
	public void release() {
		if (Shop.pShop != null) {
			Shop.pShop.release();
			Shop.pShop = null;
		}
		
		if (MainScene.pTextField != null) {
			MainScene.pTextField.removeFromSuperview();
			MainScene.pTextField = null;
		}
	}
};
