// Stand-in for the monetisation SDK's envars-cargo callback (never fired here).
package galnofen.android;

import org.json.JSONObject;

public interface DetectEnvarsCargoChangeCallback {
	void onDetectEnvarsCargoChange(JSONObject cargo);
}
