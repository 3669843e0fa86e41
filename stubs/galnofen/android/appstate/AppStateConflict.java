// Stand-in for the monetisation SDK's app-state conflict (never made here).
package galnofen.android.appstate;

public class AppStateConflict {
}
