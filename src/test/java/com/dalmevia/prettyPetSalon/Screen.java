package com.dalmevia.prettyPetSalon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmevia.prettyPetSalon.generated.PROGRAM_STATE;
import com.dalmevia.prettyPetSalon.system.MainScene;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Device;

/**
 * What the player sees on the 800x480 screen, found by image name (a name is a prefix: with or
 * without extension, phone or tablet art), so the tests hold for the phone and the tablet layout alike.
 */
public class Screen {
	/** A sprite line of Device.screen(): image name, left, top, right, bottom. */
	public static final Pattern SPRITE = Pattern.compile("sprite (\\S+) \\((-?\\d+),(-?\\d+)\\)-\\((-?\\d+),(-?\\d+)\\)");

	/** Bounds (left, top, right, bottom) of the sprites whose image name starts with `name`, shown (not shrunk to nothing) with their centre on the screen, in drawing order. */
	public static List<int[]> boxes(Device d, String name) {
		List<int[]> out = new ArrayList<int[]>();
		for (String line : d.screen().split("\n")) {
			Matcher m = SPRITE.matcher(line);
			if (!m.matches() || !m.group(1).startsWith(name))
				continue;
			int[] b = box(m);
			if (b[2] > b[0] && b[0] + b[2] >= 0 && b[0] + b[2] <= 1600 && b[1] + b[3] >= 0 && b[1] + b[3] <= 960)
				out.add(b);
		}
		return out;
	}

	public static int[] box(Matcher sprite) {
		return new int[] {Integer.parseInt(sprite.group(2)), Integer.parseInt(sprite.group(3)), Integer.parseInt(sprite.group(4)), Integer.parseInt(sprite.group(5))};
	}

	public static float[] centre(int[] b) {
		return new float[] {(b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f};
	}

	/** Centres of those sprites. */
	public static List<float[]> sprites(Device d, String name) {
		List<float[]> out = new ArrayList<float[]>();
		for (int[] b : boxes(d, name))
			out.add(centre(b));
		return out;
	}

	/** The centre of the first of them; null if none. */
	public static float[] find(Device d, String name) {
		List<float[]> all = sprites(d, name);
		return all.isEmpty() ? null : all.get(0);
	}

	/** As find, failing when none shows. */
	public static float[] sprite(Device d, String name) {
		float[] p = find(d, name);
		assertTrue(name + " not on screen:\n" + d.screen(), p != null);
		return p;
	}

	public static boolean shows(Device d, String name) {
		return find(d, name) != null;
	}

	/** Whether the screen's text holds `text` (a label, a dialog, any part of an image name). */
	public static boolean has(Device d, String text) {
		return d.screen().contains(text);
	}

	public static void tap(Device d, String name) {
		tapAt(d, sprite(d, name));
	}

	public static void tapAt(Device d, float[] p) {
		d.exec("tap " + p[0] + " " + p[1]);
	}

	public static void drag(Device d, float[] from, float[] to) {
		d.exec("drag " + from[0] + " " + from[1] + " " + to[0] + " " + to[1]);
	}

	/** Boot, title, main menu, the start button: a new game's first day, its first morning's help pages closed. */
	public static Device newGame() throws Exception {
		Device d = new Device().boot();
		d.exec("tap 400 240");
		d.run(2);
		tap(d, "btn_txt_newGame");
		d.run(3);
		assertEquals(PROGRAM_STATE.SHOP, MainScene.curProgramState);
		tap(d, "btn_circleClose");
		d.run(1);
		return d;
	}
}
