// Stand-in for the monetisation SDK's banner-ad response (never made here).
package galnofen.android.bannerad;

import android.view.View;

public interface BannerAdResponse {
	View getBannerAdView();
}
