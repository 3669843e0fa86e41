// Stand-in for the monetisation SDK's network-status callback (never fired here).
package galnofen.android.network;

public interface NetworkStatusChangeCallback {
	void onNetworkStatusChange(NetworkStatus status);
}
