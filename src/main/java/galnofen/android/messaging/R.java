package galnofen.android.messaging;

public final class R {
}
