// Stand-in for the monetisation SDK's message source address (never made here).
package galnofen.android.messaging;

public interface SourceAddress {
	AddressType getType();
}
