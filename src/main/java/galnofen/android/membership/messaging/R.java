package galnofen.android.membership.messaging;

public final class R {
}
