// Stand-in for the monetisation SDK's product-message callback (never fired here).
package galnofen.android.virtualstore;

public interface ProductMessageCallback {
	void onProductMessageReceive(ProductMessage message);
}
