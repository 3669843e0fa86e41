// Stand-in for Amazon's in-app purchasing library: purchase-history answer (always FAILED here, no receipts).
package com.amazon.inapp.purchasing;

import java.util.ArrayList;
import java.util.List;

public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final String requestId;

	PurchaseUpdatesResponse(String requestId) {
		this.requestId = requestId;
	}

	public String getRequestId() {
		return requestId;
	}

	/**
	 * Always FAILED; Amazon's real response reports the actual outcome.
	 */
	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return PurchaseUpdatesRequestStatus.FAILED;
	}

	public List<Receipt> getReceipts() {
		return new ArrayList<Receipt>();
	}

	public boolean isMore() {
		return false;
	}

	public Offset getOffset() {
		return Offset.BEGINNING;
	}

	public String getUserId() {
		return null;
	}
}
