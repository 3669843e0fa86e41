// Stand-in for Amazon's in-app purchasing library: a subscription period (never made here).
package com.amazon.inapp.purchasing;

import java.util.Date;

public interface SubscriptionPeriod {
	Date getStartDate();
	Date getEndDate();
}
