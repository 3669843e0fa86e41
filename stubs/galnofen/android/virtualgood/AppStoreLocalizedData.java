// Stand-in for the monetisation SDK's store data of a virtual good: its price.
package galnofen.android.virtualgood;

public class AppStoreLocalizedData {
	private final String price;

	AppStoreLocalizedData(String price) {
		this.price = price;
	}

	public PriceAndCurrency getPriceAndCurrency() {
		return new PriceAndCurrency(price);
	}
}
