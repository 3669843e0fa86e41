/*
 * Robolectric tests that fix the porting kit's behaviour the game code depends on: building
 * dictionaries and walking their keys, reading and writing JSON, handing calls to the UI thread,
 * delivering notifications by method name, and hit-testing touches through a scaled parent node.
 * Three of the tests boot a standin Device first and drive it with run() and exec("tap x y"). The
 * test reads back the device's state through screen() and Device.dialog(). The notification center
 * and the director are reached through static accessors, so they are shared across tests.
 */
package com.velvovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalmevia.GalnofenWrapper;
import com.dalmevia.prettyPetSalon.itemEffects.StaffSpeedEffect;
import com.velvovan.cocos2DiPhoneToAndroid.CCLayer_iPhone;
import com.velvovan.graphic.GraphicEngine;
import com.velvovan.iPhoneToAndroid.NSArray;
import com.velvovan.iPhoneToAndroid.NSDictionary;
import com.velvovan.iPhoneToAndroid.NSInvocationOperation;
import com.velvovan.iPhoneToAndroid.NSMutableDictionary;
import com.velvovan.iPhoneToAndroid.NSNotification;
import com.velvovan.iPhoneToAndroid.NSNotificationCenter;
import com.velvovan.iPhoneToAndroid.NSObject;
import com.velvovan.iPhoneToAndroid.NSSet;
import com.velvovan.iPhoneToAndroid.UIEvent;
import com.velvovan.iPhoneToAndroid.UITouch;
import com.velvovan.utilities.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Device;

/** The porting kit's rules that the game's code relies on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class KitRulesTest {

	@Test
	public void dictionaryTakesKeyFirstAndItsOneIteratorEnds() {
		// the shop's store item, written key first, value second
		NSDictionary item = StaffSpeedEffect.purchaseData();
		// The nested "data" entry comes back as an NSDictionary, so it can be cast and read again.
		assertEquals("SpeedBonus", item.objectForKey("uid"));
		assertEquals("sp_power_up.png", ((NSDictionary) item.objectForKey("data")).objectForKey("thumb"));
		// APICall's form: the trailing null (iOS's nil end) is no entry
		NSDictionary request = NSDictionary.dictionaryWithObjectsAndKeys("appid", "a", "ver", "1", "udid", "u", null);
		// iOS's dictionaryWithObjectsAndKeys takes each object before its key, but here appid, ver
		// and udid become the keys, as the loop below confirms, and the trailing null adds
		// nothing: 6 arguments make 3 entries.
		assertEquals(3, request.count());

		// PPSConnect's loop asks iterator() anew on each turn: it must go on where it was, and end
		NSMutableDictionary store = new NSMutableDictionary();
		List<String> seen = new ArrayList<String>();
		// iterator() is called afresh for each check and each next(), so the kit must hand back
		// one shared cursor that keeps its place; a new cursor each time would yield appid forever
		// and trip the guard after 10 turns.
		for (int turns = 0; request.iterator().hasNext(); turns++) {
			assertTrue("the loop does not end", turns < 10);
			String key = request.iterator().next();
			seen.add(key);
			store.setObjectForKey(request.objectForKey(key), key);
		}
		// Keys come out in insertion order, not hash order.
		assertEquals("[appid, ver, udid]", seen.toString());
		// JSONString writes entries in insertion order, with no spaces.
		assertEquals("{\"appid\":\"a\",\"ver\":\"1\",\"udid\":\"u\"}", store.JSONString());
		// a change starts the keys over
		store.setObject("x", "extra");
		// Adding a fourth entry starts iteration over, so a new iterator begins at appid and still
		// has entries after it.
		Iterator<String> again = store.iterator();
		assertEquals("appid", again.next());
		assertTrue(again.hasNext());
	}

	@Test
	public void jsonRoundTripKeepsValuesAndTypes() {
		String json = "{\"DATA_DAY\":\"3\",\"name\":\"Tom \\\"T\\\", \\\\ caf\\u00e9\\n\",\"n\":7,\"f\":1.5,"
				+ "\"ok\":true,\"none\":null,\"list\":[1,\"two\",{\"k\":\"v\"}],\"sub\":{\"a\":{\"b\":\"c\"}}}";
		NSDictionary dict = NSDictionary.dictionaryWithJson(json);
		assertEquals("Tom \"T\", \\ caf\u00e9\n", dict.objectForKey("name"));
		// Compared through Number.intValue, so the test does not depend on which Number subclass
		// the parser picks.
		assertEquals(7, ((Number) dict.objectForKey("n")).intValue());
		assertEquals(Boolean.TRUE, dict.objectForKey("ok"));
		// A JSON null reads back as null from objectForKey.
		assertNull(dict.objectForKey("none"));
		// JSON arrays become NSArray and objects inside them become NSDictionary.
		NSArray list = (NSArray) dict.objectForKey("list");
		assertEquals("two", list.objectAtIndex(1));
		assertEquals("v", ((NSDictionary) list.objectAtIndex(2)).objectForKey("k"));
		assertEquals("c", ((NSDictionary) ((NSDictionary) dict.objectForKey("sub")).objectForKey("a")).objectForKey("b"));

		// what JSONString writes reads back the same, key order kept
		NSDictionary back = NSDictionary.dictionaryWithJson(dict.JSONString());
		// Write, read, write gives the same text, and the first key is still DATA_DAY.
		assertEquals(dict.JSONString(), back.JSONString());
		assertEquals("DATA_DAY", back.iterator().next());
		// Malformed input gives null rather than throwing.
		assertNull(NSDictionary.dictionaryWithJson("not json"));
	}

	@Test
	public void uiThreadCheckPostsTheCallByNameFromAnotherThread() throws Exception {
		Device device = new Device().boot();
		// The call is named by method, on the class, with no arguments.
		NSInvocationOperation alert = new NSInvocationOperation(Utilities.class, "showInternetConnectionAlert", new Class[0], new Object[] {});
		// A one-slot array, so the lambda can hand its result back to the test thread.
		boolean[] answer = { true };
		Thread worker = new Thread(() -> {
			// Off the UI thread, uiThreadCheck posts the invocation and returns false, telling the
			// caller to return at once.
			answer[0] = NSObject.uiThreadCheck(alert);
			Utilities.showInternetConnectionAlert();	// the game's own self-posting call
		});
		worker.start();
		// join makes the worker's write to answer visible before the asserts.
		worker.join();
		assertFalse("off the UI thread the caller must stop", answer[0]);
		assertNull("nothing runs before the UI thread gets to it", Device.dialog());
		// Running the device lets the UI thread carry out the posted calls, which puts up the
		// alert.
		device.run(0.1f);
		assertTrue(device.screen(), device.screen().contains("dialog \"Connection Error\""));
		// Under Robolectric the test itself runs on the UI thread, so the check passes straight
		// through.
		assertTrue("on the UI thread the caller goes on", NSObject.uiThreadCheck(alert));
	}

	/**
	 * Public with a public onEvent, so the center can find and call the method by its name.
	 */
	public static class Observer {
		public final List<NSNotification> got = new ArrayList<NSNotification>();

		public void onEvent(NSNotification n) {
			got.add(n);
		}
	}

	@Test
	public void notificationCallsTheObserversMethodByName() throws Exception {
		new Device().boot();
		Observer any = new Observer(), named = new Observer(), fromOne = new Observer();
		Object sender = new Object();
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		// A null name matches every notification and a null object matches any sender.
		center.addObserver(any, null, "onEvent", null);
		center.addObserver(named, "Ping", "onEvent", null);
		center.addObserver(fromOne, "Ping", "onEvent", sender);
		center.postNotification("Ping", sender, "info");
		center.postNotification("Ping", new Object(), null);
		center.postNotification("Other", sender, null);
		// any gets all 3 posts, named gets the 2 Pings, and fromOne only the Ping from sender.
		assertEquals(3, any.got.size());
		assertEquals(2, named.got.size());
		assertEquals(1, fromOne.got.size());
		NSNotification n = fromOne.got.get(0);
		assertEquals("Ping", n.name);
		assertSame(sender, n.object);
		assertEquals("info", n.userInfo);
		// the game's observer (the pet-point dialog, registered by name) is found too
		new com.dalmevia.prettyPetSalon.common.PrettyCCInAppPurchase();
		// The check is that this post finds the game's observer method without throwing.
		center.postNotification(GalnofenWrapper.GalnofenQueryProductPackagesSuccessNotification, GalnofenWrapper.getInstance(), null);
	}

	@Test
	public void touchReachesNestedSpriteInWorldSpace() throws Exception {
		Device device = new Device().boot();
		List<UITouch> touches = new ArrayList<UITouch>();
		List<Boolean> hits = new ArrayList<Boolean>();
		CCNode parent = CCNode.node();
		parent.setPosition(300, 200);
		parent.setScale(2);
		// At (10, 20) inside a parent at (300, 200) scaled 2, the sprite's world centre is (320,
		// 240).
		CCSprite sprite = GraphicEngine.createSprite("close_btn.png", 10, 20, parent, 0);
		sprite.setVisible(true);
		CCLayer_iPhone layer = new CCLayer_iPhone() {
			@Override
			public boolean ccTouchesBegan(NSSet set, UIEvent event) {
				UITouch touch = (UITouch) set.anyObject();
				touches.add(touch);
				// The touch is turned from view into GL coordinates, then tested against the
				// sprite's world box with no margin.
				hits.add(GraphicEngine.isPointInSprite(sprite, GraphicEngine.convertTouchPoint(touch.locationInView(touch.view())), 0));
				return true;
			}
		};
		layer.setIsTouchEnabled(true);
		layer.addChild(parent);
		CCDirector.sharedDirector().getRunningScene().addChild(layer, 100000);

		// world box: centre (300 + 2*10, 200 + 2*20), half size = the image's full size (scale 2)
		float w = sprite.getContentSize().width, h = sprite.getContentSize().height;
		// Each point lies 6 off an edge: inside the top-right corner (hit), right of the right
		// edge (miss), inside the bottom-left corner (hit), below the bottom edge (miss), which
		// gives [true, false, true, false].
		float[][] at = { { 320 + w - 6, 240 + h - 6 }, { 320 + w + 6, 240 }, { 320 - w + 6, 240 - h + 6 }, { 320, 240 - h - 6 } };
		for (float[] p : at) {
			// convertToUI flips the GL y into view coordinates for the tap command.
			CGPoint px = CCDirector.sharedDirector().convertToUI(CGPoint.make(p[0], p[1]));
			device.exec("tap " + px.x + " " + px.y);
			// Running the device delivers each tap before the next one is sent.
			device.run(0.5f);
		}
		assertEquals("[true, false, true, false]", hits.toString());
		// two quick taps: the second counts two
		CGPoint px = CCDirector.sharedDirector().convertToUI(CGPoint.make(320, 240));
		device.exec("tap " + px.x + " " + px.y);
		device.exec("tap " + px.x + " " + px.y);
		// Touches 4 and 5 are the two back-to-back taps, counted 1 and then 2.
		assertEquals(1, touches.get(4).tapCount());
		assertEquals(2, touches.get(5).tapCount());
		// With a null view, the location is in the same view coordinates that were tapped, to
		// within 1.
		assertEquals(px.x, touches.get(5).locationInView(null).x, 1);
	}
}
