// Stand-in for Amazon's in-app purchasing library: purchase answer (always FAILED here, no receipt).
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED }

	private final String requestId;

	PurchaseResponse(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return PurchaseRequestStatus.FAILED;
	}

	public String getUserId() {
		return null;
	}

	public Receipt getReceipt() {
		return null;
	}
}
