// Stand-in for the monetisation SDK's takeovers (full-screen offers): none is ever available here.
package galnofen.android.takeover;

public class Takeovers {
	public static TakeoverAvailability checkAvailability(String tag) {
		return new TakeoverAvailability();
	}
}
