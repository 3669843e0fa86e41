/*
 * Shows a screen for trading pet points for shop money and wires its buttons. The constructor
 * schedules update on the UI thread; update binds the buttons and labels, builds the pop-up
 * animations and fills the labels through updateInfo. A confirm tap moves a fixed batch of points
 * into money, saves both and refreshes the display. The static currentInstance is set by update
 * and cleared by finish.
 */
package com.dalmevia.prettyPetSalon.system;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.dalmevia.prettyPetSalon.R;
import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.generated.MainActivity;
import com.velvovan.iPhoneToAndroid.NSBundle;
import com.velvovan.iPhoneToAndroid.UIViewController;

public class TransferPetPointsViewController extends UIViewController implements View.OnClickListener
{
	public String earnStr;
	public String buyStr;
	public String titleStr;
	public String backStr;
	public String okStr;
	public String cancelStr;
	
    /**
     * Points at the open screen between update and finish; null otherwise.
     */
    static public TransferPetPointsViewController currentInstance = null;
    private TextView moneyLabel;
    private TextView petPointLabel;
    private TextView petPointChangeLabel;
    private TextView moneyChangeLabel;
    
    /**
     * Points taken per confirm tap; with OUTPUT_MONEY each tap trades 10 points for 500 money.
     */
    static public int INPUT_PETPOINTS = 10;
    static public int OUTPUT_MONEY = 500;
    
    /**
     * One animation each for the pet point and money change labels.
     */
    private Animation popUpAnimations[] = new Animation[2];
    
    private RootViewController pRootViewController = RootViewController.pRootViewController;
    public TransferPetPointsViewController(int pId, NSBundle bundle){
        super(pId, bundle);
        // The view lookups in update must run on the UI thread.
        sharedActivity.runOnUiThread(new Runnable(){
			public void run() {
				update();
			}
        });
    }

    public void update()
    {
		currentInstance = this;
		View view = this.view._view;
		{
			Button button = (Button)view.findViewById(R.id.confirmButton);
			button.setOnClickListener(this);
		}
		{
			Button button = (Button)view.findViewById(R.id.buyPetPointBtn);
			button.setOnClickListener(this);
		}
		
		{
			
			Button button = (Button)view.findViewById(R.id.freePetPointBtn);
			button.setOnClickListener(this);
		}
		
		{
			Button button = (Button)view.findViewById(R.id.backButton);
			button.setOnClickListener(new View.OnClickListener(){
				public void onClick (View v)
				{
					finish();
				}
			});
		}
		
		petPointLabel = (TextView)view.findViewById(R.id.petPointLabel);
		moneyLabel = (TextView)view.findViewById(R.id.moneyLabel);
		
		petPointChangeLabel = (TextView)view.findViewById(R.id.petPointChangeLabel);
		// Both change labels start hidden and only move through popUpAnimations on a trade.
		petPointChangeLabel.setVisibility(View.INVISIBLE);
		
		moneyChangeLabel = (TextView)view.findViewById(R.id.moneyChangeLabel);
		moneyChangeLabel.setVisibility(View.INVISIBLE);

		for(int i=0; i<popUpAnimations.length; i++){
			// Moves the label 10 units up from its start over one second.
			popUpAnimations[i] = new TranslateAnimation(0,0,0,-10);
			popUpAnimations[i].setDuration(1000);
		}
		
		this.updateInfo();//init pet points information in shop
    }

    /**
     * Clears currentInstance before dismissing so nothing keeps using the closed screen.
     */
    protected void finish(){
    	currentInstance = null;
    	this.dismissModalViewControllerAnimated(false);
    }

    
    public void updateInfo(){
    	// Setting label text off the UI thread is not allowed, so the refresh is posted there.
    	sharedActivity.runOnUiThread(new Runnable(){
			public void run() {
		    	petPointLabel.setText(""+MainScene.nPetPoints);
		    	moneyLabel.setText("$"+MainScene.nShopMoney);
			}
    	});	
    }

	public void onClick(View v) {
		if(v.getId() == R.id.confirmButton){
				
				// With 9 points nothing happens; with 10, points drop to 0 and 500 is added
				// through the interface.
				if(MainScene.nPetPoints >= TransferPetPointsViewController.INPUT_PETPOINTS && Interface.pInterface != null){
					
					
					MainScene.nPetPoints -= TransferPetPointsViewController.INPUT_PETPOINTS;
					Interface.pInterface.updateGameplayMoney(TransferPetPointsViewController.OUTPUT_MONEY);

					// Both values are saved together so the trade persists on both sides.
					DataController.savePetPoints();
					DataController.saveMoney();
					
					petPointChangeLabel.startAnimation(popUpAnimations[0]);
					moneyChangeLabel.startAnimation(popUpAnimations[1]);
					SoundEngine.sharedManager().playSoundName("Money");
					updateInfo();
				}
			
		}
		else if(v.getId() == R.id.buyPetPointBtn){
			// The buy button opens the in-app purchase flow, not a trade.
			pRootViewController.showInAppPurchase();
		}
		else if(v.getId() == R.id.freePetPointBtn){
			MainActivity.pMainActivity.showGalnofenOffer();
		}
	}

	
}
