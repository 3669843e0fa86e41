/*
 * Sells pet point packages through either Google in-app billing, via the shared Dungeons helper,
 * or PayPal, then credits the points, saves them and refreshes any open point display. A tap on
 * one of four product buttons stores its index, which picks the matching entry in the parallel
 * SKU, price and point arrays, and a dialog then picks the payment path. Google results come back
 * through the Dungeons delegate callbacks and PayPal results through onActivityResult. A loading
 * overlay covers the screen from the start of a purchase until a success, cancel or error path
 * hides it, and the back button is ignored while it shows.
 */
package com.dalmevia.prettyPetSalon.generated;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalmevia.prettyPetSalon.R;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.iPhoneToAndroid.Activity_iPhone;
import com.velvovan.iPhoneToAndroid.UIAlertView;
import com.velvovan.payment.PayPalController;
import com.inAppPurchase.dungeons.BillingService;
import com.inAppPurchase.dungeons.Consts;
import com.inAppPurchase.dungeons.Dungeons;
import com.inAppPurchase.dungeons.Security;

public class InAppPurchaseActivity extends Activity_iPhone implements View.OnClickListener, Dungeons.Delegate {

	/**
	 * Set in onCreate and cleared in onDestroy, so addPetPoints refreshes this label only while
	 * the screen exists.
	 */
	public static InAppPurchaseActivity currentInstance = null;
	
	public static final boolean enablePayPal = true;
	private static final int googleCheckout = 0;
	private static final int paypal = 1;
	
	 /**
	  * Index 0–3 of the last tapped product; both payment paths read it after the choice dialog
	  * closes, so it must be set before either runs.
	  */
	 private int selectingIndex;
	 /**
	  * Read by onActivityResult so that only PayPal results are handled there.
	  */
	 private int selectedPaymentMethod;
	
	/**
	 * Parallel arrays indexed by product: the third button gives index 2, so SKU
	 * "pet_point_package2", price "5.20" and 460 points. All three must keep the same length and
	 * order.
	 */
	public static String[] mSkus = {"pet_point_package0", "pet_point_package1", "pet_point_package2", "pet_point_package3"};
	public static String[] usdPrices = {"1.30", "2.60", "5.20", "13.00"};
	public static int[] pps = {100, 210, 460, 1250};
	
	public static final String paypalAppID = "YOUR_PAYPAL_APP_ID";
	public static final boolean paypalIsSandBox = false;
	public static final String paypalRecipientEmail = "payments@shop.example";
	
	/**
	 * Static, so a completed PayPal setup carries over to later instances of this screen in the
	 * same process.
	 */
	public static boolean isPayPalReady = false;
	
	private TextView pointLabel;
	/**
	 * A button used as a full-screen overlay whose text carries the wait message.
	 */
	public Button loadingScreen;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        currentInstance = this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        setContentView(R.layout.in_app_purchase_activity);
        
        Button b = (Button)findViewById(R.id.productBtn01);
        b.setOnClickListener(this);
        b = (Button)findViewById(R.id.productBtn02);
        b.setOnClickListener(this);
        b = (Button)findViewById(R.id.productBtn03);
        b.setOnClickListener(this);
        b = (Button)findViewById(R.id.productBtn04);
        b.setOnClickListener(this);
        
        b = (Button)findViewById(R.id.backButton);
        b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				finish();
			}
		} );
        
        pointLabel = (TextView)findViewById(R.id.pointLabel);
        loadingScreen = (Button)findViewById(R.id.loadingScreen);
        
        updatePetPoint();
        
        // Registers this screen as the receiver of the billing callbacks below.
        Dungeons.sharedInstance(this).delegate = this;
    }

	@Override
	protected void onStart() {
		
	    super.onStart();
	    
	    // Lifecycle steps are forwarded to the shared billing helper in step with this screen.
	    Dungeons.sharedInstance(this).onStart();
	}

	@Override
	protected void onResume() {
		
	    super.onResume();
	}

	@Override
	protected void onStop() {
		
		Dungeons.sharedInstance(this).onStop();
	
	    super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		
		// Cleared first so later point updates no longer touch this screen's views.
		currentInstance = null;
		
		Dungeons.sharedInstance(this).onDestroy();
	    
	    super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Dialog ids are handled by the billing helper.
		return Dungeons.sharedInstance(this).onCreateDialog(id);
	}
	
	@Override
    public void onClick(View view) {
		
		// Stays -1 for any other view, so no dialog appears.
		int index = -1;
		
		if (view.getId() == R.id.productBtn01) {
			index = 0;
		} else if (view.getId() == R.id.productBtn02) {
			index = 1;
		} else if (view.getId() == R.id.productBtn03) {
			index = 2;
		} else if (view.getId() == R.id.productBtn04) {
			index = 3;
		}
		
		if (index >= 0) {
			
			selectingIndex = index;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The positive button starts Google billing and the negative one starts PayPal; both
			// read the selectingIndex stored above.
			builder.setTitle("Payment Method")
	           .setMessage("Select the payment method")
	           .setPositiveButton("Google Checkout", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   payByGoogleCheckout();
		           }
	           })
	           .setNegativeButton("PayPal", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   payByPayPal();
		           }
	           });
			// Create the AlertDialog
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
	
	private void payByGoogleCheckout() {

		selectedPaymentMethod = googleCheckout;
		
        try {
            // The overlay is shown only when the helper accepts the request; a false return leaves
            // the screen unchanged.
            if (Dungeons.sharedInstance(this).requestPurchase(mSkus[selectingIndex])) {
            	
            	showLoadingScreen("Connecting to Google. It may take a while, please be patient.");
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	// On an exception, dialog id 1 is requested through onCreateDialog, which forwards to
        	// the billing helper.
        	onCreateDialog(1);
        }
	}

	@Override
	public void onPurchaseStateChange(Security.VerifiedPurchase p) {
		
		Log.i("Purchase", "InAppP.onPurchaseStateChange");
		
		if (p.purchaseState == Consts.PurchaseState.PURCHASED) {
			// it's a real purchase

			int pid = -1;
			
			// Maps the returned product id back to its array index, e.g. "pet_point_package1"
			// gives 1 and 210 points; an unknown id leaves pid at -1 and credits nothing.
			for (int i = 0; i < mSkus.length; ++i) {
				
				if (p.productId.equals(mSkus[i])) {
					pid = i;
					break;
				}
			}
			
			if (pid >= 0) {
				
				Log.i("Purchase", "pet point purchased" + pps[pid] + " order number:" + p.orderId);
				
				petPointsDidBuy(pps[pid]);
				
			} else {
				Log.i("Purchase", "pid not found:" + p.productId);
			}
			
			// Hidden whether or not the id matched.
			hideLoadingScreen();
			
		} else if (p.purchaseState == Consts.PurchaseState.CANCELED) {
			// user cancelled the purchase
			hideLoadingScreen();
		} else {
			// Other states leave the overlay visible.
			Log.i("Purchase", "unhandled onPurchaseStateChange:" + p.purchaseState);
		}
	}

	@Override
	public void onRequestPurchaseResponseCallback(
			BillingService.RequestPurchase requestPurchase, Consts.ResponseCode responseCode) {
		
		 // if the responseCode is not OK, hide the loading screen
        if (responseCode != Consts.ResponseCode.RESULT_OK) {
           // With RESULT_OK the overlay stays until onPurchaseStateChange reports the outcome.
           hideLoadingScreen();
        }
	}

	@Override
	public void onBillingNotSupported() {
		hideLoadingScreen();
	}
	
    public void addPetPoints(int points) {
        // Adds to both the spendable balance and the overall total, saves, then refreshes
        // whichever of the two point screens is open.
        MainScene.nPetPoints += points;
        MainScene.nOverallPetPoints += points;
        DataController.savePetPoints();
        
        if (currentInstance != null) {
        	
        	currentInstance.updatePetPoint();
        }
        
        if (TransferPetPointsActivity.currentInstance != null) {
        	
        	TransferPetPointsActivity.currentInstance.updateInfo();
        }
    }
    
    private void payByPayPal() {
    	
    	// Runs on the UI thread, so the overlay and activity calls also work when re-entered from
    	// the setup thread below.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				selectedPaymentMethod = paypal;
		    	 
				showLoadingScreen("Connecting to PayPal. It may take a while, please be patient");
		    	
				// On first use, setup runs on a worker thread and then calls payByPayPal again,
				// which now takes the checkout branch because isPayPalReady is true. If setup
				// fails the flag stays false, so the next tap retries setup.
				if (!isPayPalReady) {
					
					// PayPal is prepared off the UI thread, then checkout is retried
					Thread thread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
						    	PayPalController.prepareSharedController(InAppPurchaseActivity.this, paypalAppID, paypalIsSandBox, paypalRecipientEmail);
						    	isPayPalReady = true;
								
								payByPayPal();
							} catch (Exception e) {
								e.printStackTrace();
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showErrorDialog("Error occurred when connecting with PayPal. Please try again later.");
										hideLoadingScreen();
									}
								});
							}
						}
					});
					
					thread.start();
					
				} else {
					
					try {
						// Charges the USD price of the selected package, e.g. index 0 charges
						// "1.30"; the result arrives in onActivityResult under PayPalResultCode.
						Intent intent = PayPalController.sharedController().checkoutGood(InAppPurchaseActivity.this, usdPrices[selectingIndex]);
	    	             startActivityForResult(intent,PayPalResultCode);
	    	             
					} catch (Exception e) {
						e.printStackTrace();
						
						showErrorDialog("Error occurred when connecting with PayPal. Please try again later.");
						hideLoadingScreen();
					}
				}
			}
		});
    	
    }
    
    private final static int PayPalResultCode = 1;
    
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
    	
    	// Ignored when Google was the last method chosen.
    	if (selectedPaymentMethod == paypal) {
	        
	        boolean endPayment = false;
	    	
	        switch (resultCode) {
	            case RESULT_OK: // payment approved
	            	
	                final String payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
	                
	                // Credits the package selected at tap time, e.g. index 3 gives 1250 points.
	                petPointsDidBuy(pps[selectingIndex]);
	                
	                endPayment = true;
	                
	                break;
	
	            case RESULT_CANCELED: // payment canceled
	            	
	            	endPayment = true;
	            	
	            	break;
	
	            // Result code 2 is treated as a PayPal error, and its error extras are logged.
	            case 2: // an error occurred
	            	
	               final String errorID = data.getStringExtra("com.paypal.android.ERROR_ID");
	               final String errorMessage = data.getStringExtra("com.paypal.android.ERROR_MESSAGE");
	                
	                Log.w("PayPal", "errorID:"+errorID+" "+errorMessage);
	                showErrorDialog("Error occurred when connecting with PayPal. Please try again later.");
	                
	                endPayment = true;
	                
	                break;
	        }
	        
	        // Any other result code leaves the overlay visible.
	        if (endPayment) {
				hideLoadingScreen();
			}
    	}
    }
    
    /**
     * Credits the points, plays the money sound, shows a confirmation with the amount and
     * refreshes the label.
     */
    public void petPointsDidBuy(int petPoints) {
    	
    	//save file on add money
    	//use above function
    	//showing congradualtion dialog
    	
    	addPetPoints(petPoints);
    	SoundEngine.sharedManager().playSoundName("Money");
    	UIAlertView alertView = new UIAlertView("Purchase Complete!", String.format("You purchased %d Pet Points!\nUse your Pet Points to unlock things in the store!", petPoints), null, "OK");
    	alertView.show();
    	updatePetPoint();

    }
    
    public void updatePetPoint() {
    	
    	// Posted to the UI thread so callers on any thread can refresh the label; the transfer
    	// screen is refreshed too if it is open.
    	runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				pointLabel.setText(""+MainScene.nPetPoints);
				
				if (TransferPetPointsActivity.currentInstance != null) {
		        	
		        	TransferPetPointsActivity.currentInstance.updateInfo();
		        }
			}
		});
    }
	
	private boolean isShowingLoadingScreen = false;
	
	public void showLoadingScreen(final String msg) {
		// onBackPressed reads this flag to ignore back while a purchase is pending.
		isShowingLoadingScreen = true;
		loadingScreen.setVisibility(View.VISIBLE);
		loadingScreen.setText(msg);
    }
    
    public void hideLoadingScreen() {
    	Log.i("Purchase", "hideLoadingScreen");
    	isShowingLoadingScreen = false;
    	loadingScreen.setVisibility(View.INVISIBLE);
    }
    
    public void showErrorDialog(final String errorName) {
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Failure")
        	   .setMessage(errorName)
               .setPositiveButton("OK", null);
        
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    public void onBackPressed() {
    	
    	if (!isShowingLoadingScreen)
    		super.onBackPressed();
    }
}
