// Stand-in for the monetisation SDK's plugin marker.
package galnofen.android.core.plugin.interfaces;

public interface Plugin {
}
