// Stand-in for the monetisation SDK's takeover response (never made here).
package galnofen.android.takeover;

public interface TakeoverResponse {
	void showBuiltInView();
}
