// Stand-in for the cocos2d-android engine (org.cocos2d): an image asset known by its path and pixel size (read from the PNG/JPEG header; nothing is decoded or uploaded).
package org.cocos2d.opengl;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCTexture2D {
	public static int kMaxTextureSize = 2048;
	private static final HashMap<String, CCTexture2D> cache = new HashMap<String, CCTexture2D>();

	/** Asset path the texture was made from, e.g. "images-hd/btn_BG.png". */
	public final String name;
	private final float width, height;

	private CCTexture2D(String name, float w, float h) { this.name = name; width = w; height = h; }

	public CGSize getContentSize() { return CGSize.make(width, height); }

	/** The texture of an asset path, cached; a file that can't be read gives a 0x0 texture and a log line. */
	public static synchronized CCTexture2D textureWithAsset(String path) {
		CCTexture2D t = cache.get(path);
		if (t == null) {
			int[] s = { 0, 0 };
			try (DataInputStream in = new DataInputStream(new BufferedInputStream(CCDirector.theApp.getAssets().open(path)))) {
				s = imageSize(in);
			} catch (Exception e) {
				Log.e("CCTexture2D", "cannot read image " + path + ": " + e);
			}
			cache.put(path, t = new CCTexture2D(path, s[0], s[1]));
		}
		return t;
	}

	private static int[] imageSize(DataInputStream d) throws IOException {
		int b0 = d.readUnsignedByte(), b1 = d.readUnsignedByte();
		if (b0 == 0x89 && b1 == 'P') {
			// signature (8), IHDR length (4) and type (4), then width and height
			d.readFully(new byte[14]);
			return new int[] { d.readInt(), d.readInt() };
		}
		if (b0 == 0xFF && b1 == 0xD8) {
			while (true) {
				int m;
				while (d.readUnsignedByte() != 0xFF) ;
				while ((m = d.readUnsignedByte()) == 0xFF) ;
				if (m == 0x01 || (m >= 0xD0 && m <= 0xD8)) continue;
				int len = d.readUnsignedShort();
				if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
					d.readUnsignedByte();
					int h = d.readUnsignedShort();
					return new int[] { d.readUnsignedShort(), h };
				}
				d.readFully(new byte[len - 2]);
			}
		}
		throw new IOException("not a PNG or JPEG file");
	}
}
