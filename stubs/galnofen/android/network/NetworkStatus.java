// Stand-in for the monetisation SDK's network status (never made here).
package galnofen.android.network;

public class NetworkStatus {
}
