// Stand-in for a device: the host that starts MainActivity under Robolectric on a landscape 800x480
// phone screen, runs its main looper (frames and timers) and plays typed commands, one per line:
// tap X Y, drag X1 Y1 X2 Y2, wait SECONDS, back, press TEXT, start CLASSNAME, screen, quit.
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalmevia.prettyPetSalon.generated.MainActivity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Device {
	private static final long FRAME_MS = 16;
	public ActivityController<MainActivity> game;
	private ActivityController<? extends Activity> top;
	public GameServer server;

	public static void main(String[] args) {
		Result r = new JUnitCore().run(Request.method(Device.class, "play"));
		for (Failure f : r.getFailures())
			System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		boot();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			try {
				System.out.print(exec(line.trim()));
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
		server.stop();
	}

	/** Starts the game server stand-in and MainActivity, and runs until the first scene is up. */
	public Device boot() throws Exception {
		server = GameServer.start();
		CCDirector.sharedDirector().end();	// a new process starts without the last game's director
		game = Robolectric.buildActivity(MainActivity.class);
		// a phone applies the manifest's screen orientation before the activity starts; Robolectric leaves it unset
		game.get().setRequestedOrientation(game.get().getPackageManager()
				.getActivityInfo(new ComponentName(game.get(), MainActivity.class), 0).screenOrientation);
		game.setup();
		for (int i = 0; i < 200 && CCDirector.sharedDirector().getRunningScene() == null; i++)
			run(0.05f);
		run(0.5f);
		return this;
	}

	/** Runs one command and returns what it prints. */
	public String exec(String line) {
		String[] a = line.split("\\s+");
		String rest = line.substring(a[0].length()).trim();
		switch (a[0]) {
		case "tap":
			touch(f(a[1]), f(a[2]), f(a[1]), f(a[2]));
			return "";
		case "drag":
			touch(f(a[1]), f(a[2]), f(a[3]), f(a[4]));
			return "";
		case "wait":
			run(f(a[1]));
			return "";
		case "back":
			Dialog d = dialog();
			if (d != null)
				d.onBackPressed();
			else
				activity().onBackPressed();
			settle();
			return "";
		case "press":
			press(rest);
			return "";
		case "start":
			start(rest);
			return "";
		case "screen":
			return screen();
		default:
			return "unknown command: " + a[0] + "\n";
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	public Activity activity() {
		return top != null ? top.get() : game.get();
	}

	/** Advances the clock by the given seconds, a frame at a time, letting background threads post. */
	public void run(float seconds) {
		// A frame advances the Robolectric main-looper clock by 16 ms without waiting that long in
		// real time, so unlike a device, game time runs ahead of the wall clock; for example,
		// "wait 1" gives round(1000/16) = 63 frames, with a 2 ms real sleep before every sixteenth
		// frame.
		long frames = Math.max(1, Math.round(seconds * 1000 / FRAME_MS));
		for (long i = 0; i < frames; i++) {
			try {
				Thread.sleep(i % 16 == 0 ? 2 : 0);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
		closeFinishedTop();
	}

	private void settle() {
		run(0.1f);
	}

	private void touch(float x1, float y1, float x2, float y2) {
		// Touches go only to the game view, and only while no other activity is on top, whereas a
		// device delivers them to whatever is in front.
		View v = top == null ? find(game.get().getWindow().getDecorView(), CCGLSurfaceView.class) : null;
		if (v == null)
			throw new IllegalStateException("no game view to touch");
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		send(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1 - at[0], y1 - at[1], 0));
		run(0.05f);
		// Unlike a finger's stream of samples, a drag is exactly ten evenly spaced single-pointer
		// MOVE events 30 ms of game time apart, and a tap has none.
		if (x1 != x2 || y1 != y2) {
			for (int i = 1; i <= 10; i++) {
				send(v, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
						x1 + (x2 - x1) * i / 10 - at[0], y1 + (y2 - y1) * i / 10 - at[1], 0));
				run(0.03f);
			}
		}
		send(v, MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2 - at[0], y2 - at[1], 0));
		settle();
	}

	private static void send(View v, MotionEvent e) {
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The open dialog, if any. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private void press(String text) {
		Dialog d = dialog();
		if (d instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button b = ((AlertDialog) d).getButton(which);
				if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equalsIgnoreCase(text)) {
					b.performClick();
					settle();
					return;
				}
			}
		}
		Button b = findButton(activity().getWindow().getDecorView(), text);
		if (b == null)
			throw new IllegalArgumentException("no button \"" + text + "\"");
		b.performClick();
		settle();
	}

	private static Button findButton(View v, String text) {
		if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equalsIgnoreCase(text))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	/** Starts a declared activity by intent on top of the game, as a host does. */
	private void start(String className) {
		try {
			Class<? extends Activity> type = Class.forName(className.contains(".") ? className
					: "com.dalmevia.prettyPetSalon.generated." + className).asSubclass(Activity.class);
			// The game is only paused, never stopped, while the other activity is up, unlike a
			// device, which also stops an activity fully covered by another.
			game.pause();
			top = Robolectric.buildActivity(type, new Intent(game.get(), type)).setup();
			settle();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no activity " + className);
		}
	}

	/**
	 * This check runs only at the end of run(), so an activity that has finished stays on top
	 * until the next command that advances the clock.
	 */
	private void closeFinishedTop() {
		if (top != null && top.get().isFinishing()) {
			top.pause().stop().destroy();
			top = null;
			game.resume();
		}
	}

	/** What a player sees: sprites with their pixel bounds, labels, the Android views and any dialog. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (top == null && CCDirector.sharedDirector().getRunningScene() != null)
			nodes(CCDirector.sharedDirector().getRunningScene(), out);
		views(activity().getWindow().getDecorView(), out);
		Dialog d = dialog();
		if (d != null) {
			out.append("dialog");
			if (d instanceof AlertDialog) {
				CharSequence title = shadowOf((AlertDialog) d).getTitle(), message = shadowOf((AlertDialog) d).getMessage();
				if (title != null && title.length() > 0)
					out.append(" \"").append(title).append('"');
				if (message != null)
					out.append(": ").append(message);
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
					Button b = ((AlertDialog) d).getButton(which);
					if (b != null && b.getVisibility() == View.VISIBLE)
						out.append(" [").append(b.getText()).append(']');
				}
			}
			out.append('\n');
		}
		return out.toString();
	}

	private static void nodes(CCNode n, StringBuilder out) {
		if (!n.getVisible())
			return;
		if (n instanceof CCLabel) {
			String text = ((CCLabel) n).getString();
			if (text != null && !text.trim().isEmpty() && ((CCLabel) n).getOpacity() > 0)
				out.append("label \"").append(text.replace('\n', ' ')).append("\" ").append(bounds(n)).append('\n');
		} else if (n instanceof CCSprite && ((CCSprite) n).getTexture() != null && ((CCSprite) n).getOpacity() > 0) {
			String name = ((CCSprite) n).getTexture().name;
			out.append("sprite ").append(name.substring(name.lastIndexOf('/') + 1)).append(' ').append(bounds(n)).append('\n');
		}
		for (CCNode c : n.getChildren())
			nodes(c, out);
	}

	private static String bounds(CCNode n) {
		CGRect r = n.worldBoundingBox();
		CGPoint a = CCDirector.sharedDirector().convertToUI(CGPoint.make(r.origin.x, r.origin.y + r.size.height));
		CGPoint b = CCDirector.sharedDirector().convertToUI(CGPoint.make(r.origin.x + r.size.width, r.origin.y));
		return String.format(Locale.ROOT, "(%.0f,%.0f)-(%.0f,%.0f)", a.x, a.y, b.x, b.y);
	}

	private static void views(View v, StringBuilder out) {
		if (!v.isShown() || v instanceof CCGLSurfaceView)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(v instanceof Button ? "button \"" : "text \"").append(((TextView) v).getText()).append("\"\n");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				views(((ViewGroup) v).getChildAt(i), out);
	}
}
