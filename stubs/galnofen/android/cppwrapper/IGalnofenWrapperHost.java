// Stand-in for the monetisation SDK's wrapper host, which may show a takeover itself (nothing implements it here).
package galnofen.android.cppwrapper;

import galnofen.android.takeover.TakeoverEvent;
import galnofen.android.takeover.TakeoverResponse;

public interface IGalnofenWrapperHost {
	boolean onTakeoverLoad(TakeoverEvent event, TakeoverResponse response);
}
