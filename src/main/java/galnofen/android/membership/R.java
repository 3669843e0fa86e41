package galnofen.android.membership;

public final class R {
}
