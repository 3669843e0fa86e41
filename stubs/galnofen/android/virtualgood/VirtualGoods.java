// Stand-in for the monetisation SDK's virtual goods: find() makes the query command.
package galnofen.android.virtualgood;

public class VirtualGoods {
	public static FindVirtualGoodsCommand find() {
		return new FindVirtualGoodsCommand();
	}
}
