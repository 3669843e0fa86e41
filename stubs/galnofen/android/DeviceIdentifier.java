// Stand-in for the monetisation SDK's device identifier: an id string (also its text form).
package galnofen.android;

public class DeviceIdentifier {
	private final String id;

	DeviceIdentifier(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
