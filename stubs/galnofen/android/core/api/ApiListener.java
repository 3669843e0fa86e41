// Stand-in for the monetisation SDK's API listener (never fired here).
package galnofen.android.core.api;

import java.util.List;

import galnofen.android.GalnofenException;

public interface ApiListener {
	void apiSuccess(Api api);
	void apiFailed(Api api, List<GalnofenException> exceptions);
}
