/*
 * Handles the application lifecycle callbacks by passing them on to the root view controller. At
 * launch, viewController must already be assigned: its view is added to the current window, then
 * viewDidLoad and viewWillAppear are called in that order. Becoming active sets the sound engine's
 * active flag and resumes the game. Going to the background pauses the game, and termination calls
 * viewDidDisappear. Both calls are skipped when the RootViewController singleton is missing.
 */
package com.dalmevia.prettyPetSalon.system;

import android.util.Log;

import com.dalmevia.prettyPetSalon.audio.SoundEngineScreenStateReceiver;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.UIApplication;
import com.velvovan.iPhoneToAndroid.UIApplicationDelegate;
import com.velvovan.iPhoneToAndroid.UIWindow;

public class PrettyPetSalonAppDelegate extends NSObject implements UIApplicationDelegate
{
	public UIWindow window;

	public RootViewController viewController;

	public PrettyPetSalonAppDelegate() {}
	
	// Called just after the initialization of the application
	public boolean applicationDidFinishLaunchingWithOptions(UIApplication application, NSDictionary options)
	{
		Log.i("LifeCycle", "applicationDidFinishLaunchingWithOptions");

	    // Add the view controller's view to the window and display.
		UIWindow.getCurrentWindow().addSubview(viewController.view);
		
		viewController.viewDidLoad();
		viewController.viewWillAppear(false);

	    // Returning true reports that the launch finished.
	    return true;
	}
	 
	public void applicationDidFinishLaunching(UIApplication application)
	{
	}
	
	public void applicationDidBecomeActive(UIApplication application)
	{
		// for sound engine to resume
		SoundEngineScreenStateReceiver.active = true;
		
		RootViewController.pRootViewController.resumeGame();
	}
	
	public void applicationDidEnterBackground(UIApplication application)
	{
		if (RootViewController.pRootViewController != null) {
			RootViewController.pRootViewController.pauseGame();
		}
		Log.i("LifeCycle", "PrettyPetSalonAppDelegate - applicationDidEnterBackground");
		
	}
	
	public void applicationWillTerminate(UIApplication application)
	{
		if (RootViewController.pRootViewController != null) {
			RootViewController.pRootViewController.viewDidDisappear(false);
			Log.e("LifeCycle", "called viewDidDisappear!");
			
		} else {
			Log.e("LifeCycle", "cannot call viewDidDisappear!");
		}
	}
}
