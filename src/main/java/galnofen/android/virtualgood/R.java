package galnofen.android.virtualgood;

public final class R {
}
