// Stand-in for the monetisation SDK's virtual-goods query: the goods and prices of the app's raw resource "galnofen".
package galnofen.android.virtualgood;

import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import galnofen.android.CallbackContext;
import galnofen.android.Galnofen;
import galnofen.android.GalnofenException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindVirtualGoodsCommand {
	private FindVirtualGoodsCallback callback;

	FindVirtualGoodsCommand() {
	}

	public void setCallback(FindVirtualGoodsCallback callback) {
		this.callback = callback;
	}

	/** Reads {"virtualGoods":[{"id":"0","price":"USD 0.99"},...]} and answers with those goods. */
	public void execute() {
		List<VirtualGood> goods = new ArrayList<VirtualGood>();
		GalnofenException error = null;
		try {
			Resources res = Galnofen.context.getResources();
			InputStream in = res.openRawResource(res.getIdentifier("galnofen", "raw", Galnofen.context.getPackageName()));
			JSONArray list = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("virtualGoods");
			in.close();
			for (int i = 0; i < list.length(); i++)
				goods.add(new VirtualGood(list.getJSONObject(i).getString("id"), list.getJSONObject(i).getString("price")));
		} catch (Exception e) {
			goods = null;
			error = new GalnofenException("No virtual goods: " + e);
		}
		callback.onFindVirtualGoods(goods, new CallbackContext(), error);
	}
}
