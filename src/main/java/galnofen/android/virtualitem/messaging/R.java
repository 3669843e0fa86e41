package galnofen.android.virtualitem.messaging;

public final class R {
}
