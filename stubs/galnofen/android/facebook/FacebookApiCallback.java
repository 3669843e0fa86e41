// Stand-in for the monetisation SDK's Facebook API callback (never fired here).
package galnofen.android.facebook;

import java.util.Map;

import org.json.JSONObject;

public interface FacebookApiCallback {
	void onFacebookApiResponse(Map<String, Object> response, JSONObject cargo);
	void onFacebookApiFail(FacebookApiException exception, JSONObject cargo);
}
