/*
 * Converts pet points into in-game shop money at a fixed rate, shows both balances, and offers
 * shortcuts to buy or earn more points. Its static currentInstance, set in onCreate and cleared in
 * onDestroy, lets the purchase screen call updateInfo after points are credited. A confirm tap
 * spends INPUT_PETPOINTS, adds OUTPUT_MONEY through the game interface, then saves both values.
 */
package com.dalmevia.prettyPetSalon.generated;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalmevia.prettyPetSalon.R;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.common.Interface;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.dalmevia.prettyPetSalon.system.RootViewController;
import com.velvovan.iPhoneToAndroid.Activity_iPhone;

public class TransferPetPointsActivity extends Activity_iPhone implements View.OnClickListener {
	
	public static TransferPetPointsActivity currentInstance = null;
	
	/**
	 * Each confirm spends 10 points for 500 money.
	 */
	public static int INPUT_PETPOINTS = 10;
	public static int OUTPUT_MONEY = 500;
	
	private TextView petPointLabel;
	private TextView moneyLabel;
	/**
	 * Read once, when this activity object is built, from the static root controller.
	 */
	private RootViewController pRootViewController = RootViewController.pRootViewController;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        currentInstance = this;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.transfer_pet_points_activity);
        
        Button b = (Button)findViewById(R.id.confirmButton);
        b.setOnClickListener(this);
        
        b = (Button)findViewById(R.id.buyPetPointBtn);
        b.setOnClickListener(this);
        
        b = (Button)findViewById(R.id.freePetPointBtn);
        b.setOnClickListener(this);
        
        b = (Button)findViewById(R.id.backButton);
        b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				finish();
			}
		} );
        
        petPointLabel = (TextView)findViewById(R.id.petPointLabel);
        moneyLabel = (TextView)findViewById(R.id.moneyLabel);
        
        updateInfo();
    }
	
	@Override
	protected void onDestroy() {
		
		currentInstance = null;
		
		super.onDestroy();
	}
	
	public void updateInfo() {
		
		// Posted to the UI thread so that callers on other screens or threads can use it.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				petPointLabel.setText(""+MainScene.nPetPoints);
				moneyLabel.setText("\u0024"+MainScene.nShopMoney);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmButton) {
			// Needs at least 10 points and a game interface; e.g. 25 points allow two conversions,
			// leaving 5, and a third tap does nothing.
			if (MainScene.nPetPoints >= INPUT_PETPOINTS && Interface.pInterface != null) {
				
				MainScene.nPetPoints -= INPUT_PETPOINTS;
				Interface.pInterface.updateGameplayMoney(OUTPUT_MONEY);
				// Both values are saved after the change so the stored balances stay in step.
				DataController.savePetPoints();
				DataController.saveMoney();
				updateInfo();
			}
		} else if (v.getId() == R.id.buyPetPointBtn) {
			pRootViewController.showInAppPurchase();
		} else if (v.getId() == R.id.freePetPointBtn) {
			// Free points come from an offer that the main activity shows.
			MainActivity.pMainActivity.showGalnofenOffer();
		}
	}
}
