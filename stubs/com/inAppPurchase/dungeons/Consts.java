// Stand-in for the Google Market in-app billing sample (Dungeons): purchase states and response codes.
package com.inAppPurchase.dungeons;

public class Consts {
	public enum PurchaseState { PURCHASED, CANCELED }

	public enum ResponseCode { RESULT_OK }
}
