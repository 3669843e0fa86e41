// Stand-in for the monetisation SDK's message source kind.
package galnofen.android.messaging;

public enum AddressType {
	Channel
}
