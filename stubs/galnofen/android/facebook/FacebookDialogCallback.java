// Stand-in for the monetisation SDK's Facebook dialog callback (never fired here).
package galnofen.android.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public interface FacebookDialogCallback {
	void onFacebookDialogResponse(Bundle response, JSONObject cargo);
	void onFacebookDialogCancel(JSONObject cargo);
	void onFacebookDialogFail(Exception exception, JSONObject cargo);
}
