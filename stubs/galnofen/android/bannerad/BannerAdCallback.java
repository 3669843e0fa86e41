// Stand-in for the monetisation SDK's banner-ad callback (never fired here).
package galnofen.android.bannerad;

import galnofen.android.GalnofenException;

public interface BannerAdCallback {
	void onBannerAdInit(BannerAdEvent event);
	void onBannerAdLoad(BannerAdEvent event, BannerAdResponse response);
	void onBannerAdFail(BannerAdEvent event, GalnofenException exception);
	void onBannerAdDismiss(BannerAdEvent event);
}
