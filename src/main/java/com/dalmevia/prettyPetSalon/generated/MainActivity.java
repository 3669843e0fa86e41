/*
 * Hosts an iPhone-style game layer and cocos2d inside one Android activity, turning Android
 * lifecycle callbacks into app-delegate calls. Delegate calls for launch, background,
 * become-active and terminate are wrapped as tasks and queued, and resolveTasks runs them in queue
 * order only while the current UIWindow reports a laid-out size. A thread started in the
 * constructor waits on a semaphore and triggers each drain, and onWindowSizeUpdated wakes it when
 * layout completes. The activity also keeps the system bars hidden, routes the Back button by game
 * state, forwards lifecycle events to the Galnofen hooks, and posts Galnofen app events and
 * dialogs onto the UI thread.
 */
package com.dalmevia.prettyPetSalon.generated;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.dalmevia.GalnofenConfig;
import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.MainMenuController;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.audio.SoundEngineScreenStateReceiver;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.data.DataManager;
import com.dalmevia.prettyPetSalon.shop.Shop;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.PrettyPetSalonAppDelegate;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.dalmevia.prettyPetSalon.system.TransferPetPointsViewController;
import com.velvovan.iPhoneToAndroid.Activity_iPhone;
import com.velvovan.iPhoneToAndroid.NSInvocationOperation;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.UIApplication;
import com.velvovan.iPhoneToAndroid.UIWindow;
import com.velvovan.utilities.Utilities;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import galnofen.android.LifecycleHooks;
import galnofen.android.bannerad.BannerAdSize;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCTexture2D;

/**
 * Other code reaches the activity through the static pMainActivity, isActive and hasFocus fields,
 * which onCreate, onResume, onPause and onWindowFocusChanged keep current.
 */
public class MainActivity extends Activity_iPhone
{
	
	/**
	 * Set true in onResume and false in onPause; music resume and become-active run only when this
	 * and hasFocus are both true.
	 */
	public static boolean isActive=false;
	/**
	 * Mirrors the last onWindowFocusChanged value; onCreate starts it at true so the first
	 * onResume can resume music before any focus callback arrives.
	 */
	public static boolean hasFocus;
	public static MainActivity pMainActivity;
	/**
	 * Set inside the queued launch task, not when the task is queued, so it turns true only after
	 * that task has actually run.
	 */
	protected boolean bApplicationFinishedLaunching;
	private PrettyPetSalonAppDelegate appDelegate;

	private View mAdView;
	private BannerAdSize mBannerSize;

	/**
	 * Both flags are created in onCreate and are null before it runs.
	 */
	public AtomicBoolean callingAPI;
	public AtomicBoolean showingTakeOver;

	/**
	 * Message-check timer; onResume replaces it on every resume and onDestroy cancels it.
	 */
	public Timer timer;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private BroadcastReceiver mScreenStateReceiver;
	/**
	 * Created in onCreate on the main thread, so Runnables posted to it run on the UI thread.
	 */
	private Handler mUIThreadHandler;

	private BANNER_POSITION mBannerPosition = BANNER_POSITION.TOP;
	
	public enum BANNER_POSITION{
	  TOP,
	  BOTTOM
	};

	public AtomicBoolean shouldShowBanner;

	//for task
	
	private abstract class MainActivityTask{
		
		/**
		 * Runs when resolveTasks drains the queue, or at once when perform is called while a drain
		 * is in progress.
		 */
		public abstract void perform();
		
	}
	
	/**
	 * Delegate calls waiting for the window layout; filled by perform and emptied by resolveTasks,
	 * or cleared entirely if the run loop catches an exception.
	 */
	private LinkedBlockingQueue<MainActivityTask> taskQueue =
		new LinkedBlockingQueue<MainActivityTask>();
	/**
	 * True while resolveTasks drains the queue, so a task that calls perform runs the new task at
	 * once instead of queuing it.
	 */
	private volatile boolean isResolvingTask = false ;
	/**
	 * Checked by the run loop after each semaphore wake; once cleared, the loop exits on the next
	 * permit.
	 */
	private volatile boolean isCheckingTaskThread = true;
	/**
	 * Starts with zero permits, so the task thread blocks until perform or onWindowSizeUpdated
	 * releases one. Each permit triggers one resolveTasks pass that drains everything ready, so
	 * surplus permits only cause empty passes.
	 */
	private Semaphore taskSemaphore = new Semaphore(0, false);
	/**
	 * Starts the task thread as soon as the object is built, before onCreate; it stays blocked on
	 * the semaphore until the first task or window-size update.
	 */
	public MainActivity(){
		super();
		
		// init task thread
		Thread t = new Thread(){
			@Override
			public void run(){
				taskRunLoop();
			}
		};
		t.start();
	}
	
    /**
     * Order matters here: the shared activity, app delegate and root view controller must exist
     * before the Galnofen callbacks are registered on the view controller, and the window view must
     * exist before setContentView.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
    	Utilities.sharedActivity = this;

    	pMainActivity = this;
    	appDelegate = new PrettyPetSalonAppDelegate();
    	
    	UIApplication.sharedApplication().delegate = appDelegate;
    	appDelegate.viewController = new RootViewController();
    	CCTexture2D.kMaxTextureSize = 2048;

    	bApplicationFinishedLaunching = false;

		Log.i("LifeCycle", "onCreate");
		
		hasFocus = true;
		
		// requestWindowFeature must run before setContentView, which is why it sits ahead of
		// super.onCreate and the window setup. A failure in Galnofen setup is only logged so the
		// game still starts.
		try {
      	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

            GalnofenConfig.setContext(this);
            GalnofenWrapper.setActivityRef(this);

            LifecycleHooks.onCreate(this, savedInstanceState);
            GalnofenWrapper.getInstance();
            Log.i("Galnofen", "initCallback");
            // These callbacks need the Galnofen setup just above; because they share one try, an
            // exception from any earlier call skips every callback after it.
            appDelegate.viewController.initTakeoverCallback(this);
            appDelegate.viewController.initMessageCallback();
            appDelegate.viewController.initIAPCallback();

		} catch (Exception e) {
			System.out.println(String.format("Galnofen init error : %s", e.toString()));
		}

       
    	super.onCreate(savedInstanceState);
    	
    	callingAPI = new AtomicBoolean(false);
    	showingTakeOver = new AtomicBoolean(false);
    	
    	IntentFilter intentFilter;
    	// Register screen state monitors to receiver
    	intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    	intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    	// SCREEN_OFF and USER_PRESENT broadcasts go to the sound engine's receiver for as long as
    	// this activity lives.
    	mScreenStateReceiver = new SoundEngineScreenStateReceiver();
    	registerReceiver(mScreenStateReceiver, intentFilter);

        mUIThreadHandler = new Handler();
    	
    	UIWindow.releaseCurrentWindow();
    	
    	// The current UIWindow's root view becomes the whole content; later code reaches it again
    	// through UIWindow.getCurrentWindow()._view rather than keeping this reference.
    	ViewGroup winView = (ViewGroup)UIWindow.getCurrentWindow()._view;
    	setContentView(winView);
        
        // Hide the system bars
        getWindow().getDecorView();
        // API 19 and up get sticky immersive mode, where bars the user swipes in hide again on
        // their own; API 14 to 18 only dim the bars with low-profile, and older versions are left
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            winView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the navigation bar.
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    // Hide the status bar.
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // Keep the bars hidden until the user swipes them in.
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    );
		} else if (android.os.Build.VERSION.SDK_INT >= 14) {
			winView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
        // Reapplies the same flags whenever the reported visibility has the fullscreen bit set,
        // fetching the view afresh from the current window each time.
        winView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				final ViewGroup winView = (ViewGroup)UIWindow.getCurrentWindow()._view;
		        if( (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
		            if (android.os.Build.VERSION.SDK_INT >= 19) {
		                winView.setSystemUiVisibility(
		                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		                        | View.SYSTEM_UI_FLAG_FULLSCREEN
		                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
		                        | View.SYSTEM_UI_FLAG_FULLSCREEN
		                        );
					} else if (android.os.Build.VERSION.SDK_INT >= 14) {
						winView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
					}
		        } 
			}
		});
        if (android.os.Build.VERSION.SDK_INT >= 11) {
        }
        
        // Queues the delegate's launch task, so the launch does not run until the window reports a
        // layout size.
        applicationFinishLaunching();

        // Lets every thread-policy check pass for this thread, so disk and network work done on it
        // is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }
    
    protected void applicationFinishLaunching(){
    	
    	if (!bApplicationFinishedLaunching){
    		// Example: onCreate queues this task and releases a permit; if the window has no
    		// layout size yet, the drain logs that the window is not ready and leaves the task
    		// queued, and the permit from the next onWindowSizeUpdated runs it.
    		perform(new MainActivityTask(){

				@Override
				public void perform() {
					Log.i("MainActivity", "perform applicationFinishLaunching");
					bApplicationFinishedLaunching = true;
			    	// The window is assigned before the two launch callbacks, which are called in
			    	// this order.
			    	appDelegate.window = UIWindow.getCurrentWindow();

				    appDelegate.applicationDidFinishLaunchingWithOptions(UIApplication.sharedApplication(), null);
				    appDelegate.applicationDidFinishLaunching(UIApplication.sharedApplication());
				}});
    	}
    	
    }
	
	@Override protected void onStart() {
		Log.i("LifeCycle", "onStart");
		super.onStart();
		LifecycleHooks.onStart(this);
	}
	
	@Override public void onRestart() {
		Log.i("LifeCycle", "onRestart");
		super.onRestart();
		LifecycleHooks.onRestart(this);
	}
	
	@Override protected void onStop() {
		Log.i("LifeCycle", "onStop");
		// Galnofen hooks run after super for start and restart but before super for stop.
		LifecycleHooks.onStop(this);
        super.onStop();
	}

	@Override protected void onPause() {
		isActive = false;
		Log.i("LifeCycle", "onPause");
		super.onPause();
		// The cocos2d director pauses at once; only the delegate's background call waits in the
		// task queue, behind any task still pending, such as the launch.
		CCDirector.sharedDirector().onPause();
		LifecycleHooks.onPause(this);
		
		this.perform(new MainActivityTask(){

			@Override
			public void perform() {
				Log.i("LifeCycle", "perform onPause"); 
				appDelegate.applicationDidEnterBackground(UIApplication.sharedApplication());
			}
			
		});
	}
	
	@Override protected void onResume() {
		isActive = true;
		Log.i("LifeCycle", "onResume");
		super.onResume();
		CCDirector.sharedDirector().onResume();
		LifecycleHooks.onResume(this);
		
		// start a timer to check for Downloadable Message
		if(timer ==null){
			
		}else{
			// Cancels the timer from a previous resume so only one message check is scheduled at a
			// time.
			timer.cancel();
			timer = null;
		}
		// First check after 1000 ms, then every 60000 ms, on the Timer's own thread rather than
		// the UI thread.
		timer = new Timer();
		timer.schedule(new TimerTask(){
			@Override
			public void run(){
				checkGalnofenMessage();		
			}		
		}, 1000, 60000);

		// Hide the system bars again when resuming
		View decorView = UIWindow.getCurrentWindow()._view;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			    decorView.setSystemUiVisibility(
				      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				      // Hide the navigation bar.
				      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				      // Hide the status bar.
				      | View.SYSTEM_UI_FLAG_FULLSCREEN
				      // Keep the bars hidden until the user swipes them in.
				      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				      | View.SYSTEM_UI_FLAG_FULLSCREEN
				     );
		} else if (android.os.Build.VERSION.SDK_INT >= 14) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
		
		// isActive was just set true, so this gate depends only on hasFocus; if focus is not back
		// yet, onWindowFocusChanged does the same work when it arrives.
		if (hasFocus && isActive) {
			SoundEngine.sharedManager().resumeMusicTrack();
			
			performBecomeActive("onResume");
		}
		
		// Debug mode follows the application's debuggable flag and is recomputed on every resume.
		GameConstant.isDebugMode = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
	}
	
	/** Queues the delegate's become-active call, as onResume and onWindowFocusChanged both need it. */
	private void performBecomeActive(final String from) {
		// Goes through the queue so it runs after any launch or pause task queued earlier.
		// onResume and onWindowFocusChanged both call this, so a single resume can queue it twice.
		this.perform(new MainActivityTask(){
			
			@Override
			public void perform() {
				Log.i("LifeCycle", "perform " + from);
				appDelegate.applicationDidBecomeActive(UIApplication.sharedApplication());
			}
			
		});
	}
	
	@Override protected void onDestroy() {
		
		Log.i("LifeCycle", "onDestroy");
		
		// The terminate call is only queued and may run after the rest of this method, which
		// cancels the timer, unregisters the receiver and calls super.
		this.perform(new MainActivityTask(){

			@Override
			public void perform() {
				Log.i("LifeCycle", "perform onDestroy"); 
				appDelegate.applicationWillTerminate(UIApplication.sharedApplication());
				
			}
			
		});
		
		timer.cancel();
		timer = null;

		unregisterReceiver(mScreenStateReceiver);
		LifecycleHooks.onDestroy(this);
		
		super.onDestroy();
	}

	/**
	 * Called when the window gets its size; the extra permit wakes the task thread so tasks held
	 * back for layout can run.
	 */
	@Override
    public void onWindowSizeUpdated() {
    	Log.d("MainActivity", "onWindowSizeUpdated");
    	windowSizeUpdated = true;
    	taskSemaphore.release();
    }
	
	@Override
	protected void finalize() throws Throwable {
		// The run loop is blocked in acquire, so it sees this only after another permit arrives.
		isCheckingTaskThread = false;
		super.finalize();

	}
	
	/**
	 * Proceeds only when NSObject.uiThreadCheck passes for an invocation of this method with the
	 * task. Outside a drain, the task is queued and one permit is added; during a drain, it runs
	 * at once, so a task that queues another does not wait for a later pass.
	 */
	public void perform(MainActivityTask task){

		if(NSObject.uiThreadCheck(new NSInvocationOperation(this, "perform",
				new Class[]{MainActivityTask.class}, new Object[]{task})))
		{
			if (isResolvingTask){
				task.perform();
			}else{
				taskSemaphore.release();
				taskQueue.add(task);
			}
		}
	}
	public boolean windowSizeUpdated = false;
	/**
	 * Runs tasks only while the current window exists and reports an updated layout size, checking
	 * before the drain and again after each task. If the window is released or loses its layout
	 * mid-drain, the drain stops and the remaining tasks stay queued for a later permit. An
	 * exception from a task is printed, and the drain moves on to the next task.
	 */
	public void resolveTasks(){
		
		if(NSObject.uiThreadCheck(new NSInvocationOperation(this, "resolveTasks", new Object[0])))
		{
			Log.i("task", "resolveTasks");
			
			if(windowSizeUpdated)
				Log.i("test","");
			if( !UIWindow.isWindowReleased() && UIWindow.getCurrentWindow().isLayoutSizeUpdated() )
			{			
				if(taskQueue.size() > 0)
				{
					isResolvingTask = true;
					MainActivityTask task;
					while((task = taskQueue.poll()) != null)
					{
						try{
							task.perform();
						}catch(Exception e){
							e.printStackTrace();
						}
						if( !UIWindow.isWindowReleased() && 
							UIWindow.getCurrentWindow().isLayoutSizeUpdated() ){

						}else{
							Log.i("task", "window is not ready");
							break;		
						}
					}				
					// Reset after the drain, including when it stopped early.
					isResolvingTask = false;
				}
			}else{
				Log.i("task", "window is not ready");
			}
		}

	}
	
	/**
	 * One permit gives one pass. An interrupt or any other exception that escapes a pass empties
	 * the queue, dropping the pending delegate calls, and the loop then continues.
	 */
	private void  taskRunLoop()
	{

		while(true)
		{
			try{
				taskSemaphore.acquire();
				
				if (isCheckingTaskThread == false) break;
			
				resolveTasks();
			
			}catch(Exception e){
				
				taskQueue.clear();

				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Does nothing unless backButtonEnable is true. An open in-app purchase screen is closed
	 * first; otherwise the action depends on the program state. Example: in the shop during
	 * working hours with no UI open, Back pauses the game and shows the pause menu, and pressing
	 * it again while paused resumes the game.
	 */
	@Override
	public void onBackPressed() {
		if (backButtonEnable == true) {
			if (RootViewController.pRootViewController.iap != null
					&& RootViewController.pRootViewController.getIAP()
							.isInsideIAP()) {
				RootViewController.pRootViewController.getIAP()
						.finish();
			} else {
				switch (MainScene.curProgramState) {
				case MAINMENU:
					// With a null controller, Back does nothing. The option, help and new-game
					// screens press button 0 to return to the main menu, and states not listed ask
					// to quit.
					if (MainMenuController.pMainMenuController != null) {
						switch (MainMenuController.pMainMenuController
								.getMainMenuState()) {
						case MAINMENU_OPTION_WAITING:
							goMainMenu();
							break;
						case MAINMENU_HELP_WAITING:
							goMainMenu();
							break;
						case MAINMENU_CONFIRMERASE_WAITING:
							MainMenuController.pMainMenuController.handlePressButton(1);	// "no", not "yes"
							break;
						case MAINMENU_NEWGAME_WAITING:
							goMainMenu();
							break;
						case MAINMENU_CONFIRM_NEWGAME_WAITING:
							MainMenuController.pMainMenuController.handlePressButton(1);	// "no", not "yes"
							break;
						default:
							showQuitGameDialog();
							break;
						}
					}
					break;
				case SHOP:
					// Outside working hours, or with any other UI state open, Back is ignored in
					// the shop; the quit dialog is never shown from this branch.
					if (Shop.pShop != null && Shop.pShop.getShopState() == SHOP_STATE.SHOP_WORKINGHOUR) {
						if (Interface.pInterface != null) {
							switch (Interface.pInterface.curUIState) {
							case UI_NONE:
								SoundEngine.sharedManager().playSoundName("Pause");
								Interface.pInterface.showPauseMenu();
								Interface.pInterface.hiddenPauseButton();
								Interface.pInterface.hiddenHelpButton();
								Shop.pShop.pauseGame();
								break;
							case UI_GAMEPLAY_PAUSE:
								Interface.pInterface.clickButtonEffect(0);
								SoundEngine.sharedManager().playSoundName("Click");
								Interface.pInterface.hiddenPauseMenu();
								Interface.pInterface.showPauseButton();
								Interface.pInterface.showHelpButton();
								Shop.pShop.resumeGame();
								break;
							default:
								break;
							}
						}
					}
					break;

				default:
					showQuitGameDialog();
					break;

				}
			}
		}
	};
	
	/**
	 * Presses button 0 of the main-menu controller; every shown caller checks the controller for
	 * null first.
	 */
	private void goMainMenu(){
		MainMenuController.pMainMenuController
		.handlePressButton(0);
	}
	
	/**
	 * Cancel only dismisses the dialog; Quit ends the process through quitApplication.
	 */
	private void showQuitGameDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to quit?")
               .setTitle("Quit");
        builder.setPositiveButton("Quit", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					quitApplication();
			}
		});
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int id) {
					//do nothing
			}
		});
        AlertDialog dialog = builder.create();
        dialog.show();
	}
	
	/**
	 * Calls the delegate's terminate method directly instead of through the queue, so it runs even
	 * when the window is not ready, and then kills the process.
	 */
	public void quitApplication() {
		
		Log.i("LifeCycle", "quitApplication");
		appDelegate.applicationWillTerminate(UIApplication.sharedApplication());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.runFinalization();
		System.exit(10);
		
	}
	/**
	 * Finishes this activity and starts a fresh MainActivity before the process is killed.
	 */
	public void restartApplication() {
		finish();
		Intent myIntent = new Intent(this, MainActivity.class);
		startActivity(myIntent);
		quitApplication();
	}
	@Override
	public void onDetachedFromWindow() {
		// Exceptions from super are logged and swallowed instead of crashing the app during
		// teardown.
		try {
			super.onDetachedFromWindow();
		} catch (Exception e) {
			Log.d("MainActivity", "Stopped a onDetachedFromWindow crash");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			Log.d("MainActivity", "onConfigurationChanged. Orientation:"
					+ newConfig.orientation + " ScreenSize:" + newConfig.screenWidthDp);
			super.onConfigurationChanged(newConfig);
		} catch (Exception e) {
			Log.d("MainActivity", "Stopped a onConfigurationChanged crash");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MainActivity", "onActivityResult: " + requestCode
				+ " resultCode: " + resultCode);
		// The Galnofen hooks see the result before the base class does.
		LifecycleHooks.onActivityResult(this, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public boolean shouldDisplayInterstitial(View v){
		return MainScene.curProgramState == PROGRAM_STATE.MAINMENU;
	}
	
	/**
	 * Adds to both the current and the lifetime totals, then saves them. Example: with 100 current
	 * and 500 overall, adding 20 gives 120 and 520; a negative value lowers both. An open transfer
	 * screen is refreshed to show the new totals.
	 */
	public void addPoints(int points) {
      MainScene.nPetPoints += points;
      MainScene.nOverallPetPoints += points;
      DataController.savePetPoints();
      if (TransferPetPointsViewController.currentInstance != null) {
     	 TransferPetPointsViewController.currentInstance.updateInfo();
      }
	}

	
	public void showCustomerServiceReport() {
		
		// When offline, only the connection alert is shown and no event is reported.
		if (Utilities.haveInternetConnection() == false){
			Utilities.showInternetConnectionAlert();
			return;
		}
		
		GalnofenWrapper.reportAppEvent("customersupport", null);
	    
	}
	
	
	public void showMoreApps() {
		
		// Reported without a connection check, unlike the customer-service and featured-app calls.
		GalnofenWrapper.reportAppEvent("moreapps", null);
		
	}
	
	public void showOfferWall() {
	      // Goes through showGalnofenOffer, which also skips any connection check.
	      showGalnofenOffer();
	}
	
	
	public void showFeaturedApps() {
		// When offline, nothing happens and the user gets no alert.
		if (Utilities.haveInternetConnection())
			showGalnofenFeaturedApp();
	}
	
	
	/**
	 * Called by the onResume timer on the Timer thread, not on the UI thread.
	 */
	public void checkGalnofenMessage(){
		
	}
	
	
	public void showGalnofenFeaturedApp() {

		// The report is posted to the UI-thread handler, so it runs later and the log lines below
		// do not wait for it.
		mUIThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				GalnofenWrapper.reportAppEvent("featured", null);
			}
		});

    Log.i("Galnofen", "showGalnofenFeaturedApp");
    Log.d("[MCDebug][Muneris]", "showGalnofenFeaturedApp()->reportAppEvent()");
	}
	
	public void showGalnofenOffer() {
		
		// Same pattern as the featured-app call: the report is posted to the UI thread, and the
		// log line runs first.
		mUIThreadHandler.post(new Runnable() {
			
			@Override
			public void run() {
				GalnofenWrapper.reportAppEvent("offers", null);
			}
		});
		
    Log.i("Galnofen", "showGalnofenOffer");
}
	
	
	
	/**
	 * The dialog appears about a second later: a new Timer fires after 1000 ms and posts the build
	 * to the UI thread, where dialogs are created. The Toast fallback covers only a failure while
	 * scheduling; an error while showing the dialog happens later on the UI thread and is not
	 * caught here.
	 */
	public void showMsgDailog(String Msg){
		
		try{
			Timer t  = new Timer(); 
			t.schedule(new TimerTask() {
				public void run() {
					mUIThreadHandler.post(new Runnable(){
						@Override
						public void run()
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
							builder.setTitle("")
							.setMessage(Msg)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// do nothing
								}
							});
							AlertDialog d=builder.create();
							d.show();
		
						}
					
					});
		
				}		
			}, 1000L); 
		
		}catch(Exception e){
			Toast.makeText(this.getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
		    e.printStackTrace();
		}
	
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.d("MainActivity", "onWindowFocusChanged: "+hasFocus);
		// The parameter shadows the static field, hence the class-qualified assignment.
		MainActivity.hasFocus = hasFocus;
		// Same gate as onResume, but here the flags are reapplied only on API 19 and up; the
		// low-profile branch for older versions is not repeated.
		if (hasFocus && isActive) {
			SoundEngine.sharedManager().resumeMusicTrack();
			performBecomeActive("onWindowFocusChanged");
			if (android.os.Build.VERSION.SDK_INT >= 19)
			    UIWindow.getCurrentWindow()._view.setSystemUiVisibility(
				      View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				      | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				      // Hide the navigation bar.
				      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				      // Hide the status bar.
				      | View.SYSTEM_UI_FLAG_FULLSCREEN
				      // Keep the bars hidden until the user swipes them in.
				      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				      | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				      | View.SYSTEM_UI_FLAG_FULLSCREEN
				     );
		}
	}
	
	/**
	 * Toggles the stored RESOLUTION value and quits so that the next launch uses it. Example: SD
	 * becomes HD, while HD or any other value becomes SD. NO has no listener and only dismisses
	 * the dialog.
	 */
	public void hdBtnOnclick(){
		
		AlertDialog.Builder d = new AlertDialog.Builder(this);
		d.setTitle("Quit");
		d.setMessage("You must restart the game to complete this operation.\n Do you want quit and apply the changes now?");
		d.setNegativeButton("NO", null);
		d.setPositiveButton("OK", 
				new android.content.DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("Sam Rivera Before: ", DataManager.getStringForKey("RESOLUTION"));
						if(DataManager.getStringForKey("RESOLUTION").equals("SD")){
							DataManager.setString("HD", "RESOLUTION");
						}
						else{
							DataManager.setString("SD", "RESOLUTION");
						}
						Log.i("Sam Rivera After: ", DataManager.getStringForKey("RESOLUTION"));
						quitApplication();
					}
				}
		);
		
		d.show();
		
	}
	
    /**
     * Static so that code with no activity reference can report an action; the report is queued
     * onto the UI thread, while the log line runs straight away.
     */
    public static void actionComplete(final String actionID) {
    	NSObject.sharedActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GalnofenWrapper.reportAppEvent(actionID, null);
			}
		});
    	
		Log.i("Galnofen PPA ", actionID);
	}

}
