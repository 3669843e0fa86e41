// Stand-in for the monetisation SDK's takeover availability: counts 0.
package galnofen.android.takeover;

public class TakeoverAvailability {
	public int getAvailableCount() {
		return 0;
	}
}
