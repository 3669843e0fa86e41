package galnofen.android.virtualitem;

public final class R {
}
