// Stand-in for the monetisation SDK's device identifiers: an installation id made once and kept in the app's preferences.
package galnofen.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifiers {
	public static synchronized DeviceIdentifier getInstallationId() {
		SharedPreferences prefs = Galnofen.context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
		String id = prefs.getString("installationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("installationId", id).commit();
		}
		return new DeviceIdentifier(id);
	}
}
