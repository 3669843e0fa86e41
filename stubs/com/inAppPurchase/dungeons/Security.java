// Stand-in for the Google Market in-app billing sample (Dungeons): a verified purchase (never made here).
package com.inAppPurchase.dungeons;

public class Security {
	public static class VerifiedPurchase {
		public Consts.PurchaseState purchaseState;
		public String productId;
		public String orderId;
	}
}
