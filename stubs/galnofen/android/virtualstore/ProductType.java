// Stand-in for the monetisation SDK's virtual-store product kinds.
package galnofen.android.virtualstore;

public enum ProductType {
	Consumable, NonConsumable
}
