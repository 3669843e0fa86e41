// Stand-in for the monetisation SDK's activity-result hook for plugins.
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;
import android.content.Intent;

public interface ActivityLifecycleCallback {
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
