// Stand-in for the monetisation SDK's banner sizes.
package galnofen.android.bannerad;

public enum BannerSize {
	Size320x50, Size768x90, Size728x90, Size640x100, Size300x250, Size160x600
}
