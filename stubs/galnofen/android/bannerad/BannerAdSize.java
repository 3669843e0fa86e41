// Stand-in for the monetisation SDK's banner size (only a field type here).
package galnofen.android.bannerad;

public class BannerAdSize {
}
