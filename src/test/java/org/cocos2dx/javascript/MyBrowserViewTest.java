/*
 * Robolectric tests of MyBrowserView, run against the engine classes under stubs. Each test opens
 * the activity with a url plus mytag and mystyle extras, then checks which WebView got the url,
 * its settings and link handling, and what the page's android object does. Scripts the game would
 * evaluate are read back from the log the stubs' bridge writes. Player data comes from
 * NativeFunction's shared instance, so a test that reads it sets it first.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.synelia.dlby.R;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyBrowserViewTest {
	static final String URL = "https://example.org/page.html";

	/**
	 * setup drives the activity through create, start and resume, so the layout exists and the url
	 * has been loaded when this returns.
	 */
	static MyBrowserView open(int mytag, int mystyle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBrowserView.class)
				.putExtra("url", URL).putExtra("mytag", mytag).putExtra("mystyle", mystyle);
		return Robolectric.buildActivity(MyBrowserView.class, intent).setup().get();
	}

	/** Calls the page's `android` object the way the page's script would. */
	static Object page(Activity activity, int webViewId, String call, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) activity.findViewById(webViewId)).getJavascriptInterface("android");
		// Matches by name only, so overloads are not told apart: whichever same-named method
		// getMethods lists first is invoked, and args must fit its parameters.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(call)) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(call);
	}

	@Test
	public void eachTagShowsItsScreenAndLoadsTheUrlInside() {
		// Pairs of mytag and the id of the WebView expected to hold the page; tags 0 and 5 both
		// fall to the default webView.
		int[][] screens = { { 1, R.id.webViewDH }, { 2, R.id.webViewexchange }, { 3, R.id.webViewegonggao },
				{ 4, R.id.webViewehuodong }, { 6, R.id.webViewebind }, { 0, R.id.webView }, { 5, R.id.webView } };
		for (int[] screen : screens) {
			WebView webView = open(screen[0], 0).findViewById(screen[1]);
			assertEquals("tag " + screen[0], URL, shadowOf(webView).getLastLoadedUrl());
			assertTrue(webView.getSettings().getJavaScriptEnabled());
			assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
		}
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowser() {
		MyBrowserView activity = open(2, 0);
		assertLeavesForBrowser(activity, activity.findViewById(R.id.webViewexchange));
	}

	static void assertLeavesForBrowser(Activity activity, WebView webView) {
		String other = "https://other.example/pay";
		// true means the WebView does not load the link itself; the activity instead starts an
		// ACTION_VIEW intent carrying it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(other, browser.getDataString());
	}

	@Test
	public void styleSetsTheCacheMode() {
		int[][] modes = { { 1, WebSettings.LOAD_CACHE_ONLY }, { 2, WebSettings.LOAD_NO_CACHE },
				{ 3, WebSettings.LOAD_CACHE_ELSE_NETWORK } };
		for (int[] mode : modes) {
			WebView webView = open(3, mode[0]).findViewById(R.id.webViewegonggao);
			assertEquals("style " + mode[0], mode[1], webView.getSettings().getCacheMode());
		}
		MyBrowserView activity = open(3, 0);
		// Style 0 sets no mode, so the expected value is whatever a fresh WebView reports rather
		// than a fixed constant.
		int webViewDefault = new WebView(activity).getSettings().getCacheMode();
		assertEquals(webViewDefault, ((WebView) activity.findViewById(R.id.webViewegonggao)).getSettings().getCacheMode());
	}

	@Test
	public void closeButtonAndPageCloseTheScreen() throws Exception {
		MyBrowserView activity = open(4, 0);
		activity.findViewById(R.id.widget81).performClick();
		assertTrue(activity.isFinishing());

		activity = open(1, 0);
		// Tag 1 has no widget81 button, so its page closes the screen through onMyClose instead.
		assertNull(activity.findViewById(R.id.widget81));
		page(activity, R.id.webViewDH, "onMyClose");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageReadsThePlayersData() throws Exception {
		NativeFunction.setUserInfo("u1", "nick", "100", "7", "3", "250", "12");
		Activity activity = open(2, 0);
		String[][] calls = { { "getUserid", "u1" }, { "getNickname", "nick" }, { "getobCoin", "100" },
				{ "getobCoupon", "7" }, { "getobDuihuanCar", "3" }, { "getExp", "250" }, { "getLevel", "12" } };
		for (String[] call : calls) {
			// page returns whatever the bridge method returns, so each string must equal the value
			// given to setUserInfo.
			assertEquals(call[0], call[1], page(activity, R.id.webViewexchange, call[0]));
		}
	}

	@Test
	public void pageBuysThroughTheGameAndCloses() throws Exception {
		Activity activity = open(6, 0);
		page(activity, R.id.webViewebind, "onBuy", "gold \"x10\"");
		// The stubs run the task at once and log the script, so it can be checked straight after
		// the call; the inner quotes come back escaped.
		assertEquals("obBuy(\"gold \\\"x10\\\"\")", lastScript());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageStartsTheChatAndCloses() throws Exception {
		Activity activity = open(0, 0);
		page(activity, R.id.webView, "beginchat");
		assertEquals("beginchat()", lastScript());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void frameSizeIsTheDisplaysSize() {
		// 400 by 700 dp at xhdpi, two pixels per dp, gives 800 by 1400 pixels.
		RuntimeEnvironment.setQualifiers("w400dp-h700dp-xhdpi");
		MyBrowserView activity = open(0, 0);
		assertEquals(800, activity.getFrameSize_x());
		assertEquals(1400, activity.getFrameSize_y());
	}

	static String lastScript() {
		// Throws if nothing was logged under this tag, since get(-1) is out of range.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge");
		return logs.get(logs.size() - 1).msg;
	}
}
