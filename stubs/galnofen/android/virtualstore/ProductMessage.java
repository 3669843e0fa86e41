// Stand-in for the monetisation SDK's product message (never sent here: it is what would credit points).
package galnofen.android.virtualstore;

import java.util.List;

public interface ProductMessage {
	List<ProductPackageBundle> getProductPackageBundles();
	String getText(String defaultText);
}
