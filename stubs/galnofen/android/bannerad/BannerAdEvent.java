// Stand-in for the monetisation SDK's banner-ad event (never made here).
package galnofen.android.bannerad;

import org.json.JSONObject;

public interface BannerAdEvent {
	JSONObject getCargo();
	void setBannerSize(BannerSize size);
}
