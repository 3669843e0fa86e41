package galnofen.android.pushnotification;

public final class R {
}
