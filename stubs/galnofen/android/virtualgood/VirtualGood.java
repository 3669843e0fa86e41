// Stand-in for the monetisation SDK's virtual good: an id and its store price; purchase() answers unpaid.
package galnofen.android.virtualgood;

import android.app.Activity;

public class VirtualGood {
	private final String id;
	private final String price;

	VirtualGood(String id, String price) {
		this.id = id;
		this.price = price;
	}

	public String getVirtualGoodId() {
		return id;
	}

	public AppStoreLocalizedData getAppStoreLocalizedData() {
		return new AppStoreLocalizedData(price);
	}

	public PurchaseVirtualGoodCommand purchase(Activity activity) {
		return new PurchaseVirtualGoodCommand(this);
	}
}
