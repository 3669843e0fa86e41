// Stand-in for the monetisation SDK's price with currency, as text ("USD 0.99").
package galnofen.android.virtualgood;

public class PriceAndCurrency {
	private final String price;

	PriceAndCurrency(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
