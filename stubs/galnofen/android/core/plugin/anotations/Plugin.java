// Stand-in for the monetisation SDK's plugin annotation (nothing loads plugins here).
package galnofen.android.core.plugin.anotations;

public @interface Plugin {
	boolean preload();
	String version();
}
