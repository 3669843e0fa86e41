// Stand-in for the monetisation SDK's error type.
package galnofen.android;

public class GalnofenException extends Exception {
	public GalnofenException(String message) {
		super(message);
	}
}
