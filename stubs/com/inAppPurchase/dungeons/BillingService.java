// Stand-in for the Google Market in-app billing sample (Dungeons): the billing service's purchase request (never made here).
package com.inAppPurchase.dungeons;

public class BillingService {
	public static class RequestPurchase {
	}
}
