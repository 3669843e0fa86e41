/*
 * Credits Pet Points to the player and keeps a registry of purchase packages keyed by integer ID,
 * all through one lazily created shared instance. Both credit paths, for points received and for
 * points bought, go through addGamePoint. That method raises the current and lifetime totals on
 * MainScene and persists them. Each path then plays the "Money" sound and shows an alert stating
 * the amount.
 */
package com.dalmevia.prettyPetSalon.shop;

import com.dalmevia.prettyPetSalon.audio.SoundEngine;
import com.dalmevia.prettyPetSalon.common.DataController;
import com.dalmevia.prettyPetSalon.system.MainScene;
import com.velvovan.iPhoneToAndroid.UIAlertView;

import java.util.HashMap;

public class InAppPurchaseManager {

	private static InAppPurchaseManager inAppPurchaseManager = null;

	protected HashMap<Integer, InAppPurchasePackage> _packageHashMap = new HashMap<Integer, InAppPurchasePackage>();

	/**
	 * Calls initDefaultPackages before the instance is handed out; that hook is empty here, so the
	 * package map starts empty.
	 */
	protected InAppPurchaseManager() {
		initDefaultPackages();
	}

	public static InAppPurchaseManager sharedManager() {
		if (inAppPurchaseManager == null) {
			inAppPurchaseManager = new InAppPurchaseManager();
		}
		return inAppPurchaseManager;
	}

	protected void initDefaultPackages() {
	}

	/**
	 * A package put under an ID already present replaces the earlier one; getInAppPurchasePackage
	 * returns null for any ID never put.
	 */
	public void putInAppPurchasePackage(int nPackageID,
			InAppPurchasePackage inAppPurchasePackage) {
		_packageHashMap.put(new Integer(nPackageID), inAppPurchasePackage);
	}

	public InAppPurchasePackage getInAppPurchasePackage(int nPackageID) {
		InAppPurchasePackage inAppPurchasePackage;

		inAppPurchasePackage = _packageHashMap.get(new Integer(nPackageID));

		return inAppPurchasePackage;
	}

	public int getInAppPackageCounts() {
		return _packageHashMap.size();
	}

	/**
	 * Points are added and saved before the alert text is built, so a null description throws
	 * after the credit is already stored. An empty description selects the generic store message
	 * instead.
	 */
	public void gamePointsDidReceive(int npoints, String description) {
		addGamePoint(npoints);

		SoundEngine.sharedManager().playSoundName("Money");

		// notify user
		UIAlertView alert;
		if (description.equals("")) {
			alert = new UIAlertView("Points Received!", String.format("You received %d Pet Points!\n Use your Pet Points to unlock things in the store!", npoints),
					null, "OK");
		}
		else
		{
			alert = new UIAlertView("Points Received!", String.format("You received %d Pet Points!\n %s", npoints,description),
					null, "OK");
		}
		
		alert.show();
	}

	public void gamePointsDidBuy(int npoints) {
		addGamePoint(npoints);

		SoundEngine.sharedManager().playSoundName("Money");

		// notify user
		UIAlertView alert = new UIAlertView("Purchase Complete!", String.format(
				"You purchased %d Pet Points!\nUse your Pet Points to unlock things in the store!", npoints), null, "OK");
		alert.show();
	}

	protected void addGamePoint(int npoints) {
		// Add game points
		MainScene.nPetPoints += npoints;

		MainScene.nOverallPetPoints += npoints;

		DataController.savePetPoints();
	}
}
