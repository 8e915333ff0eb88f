/*
 * Robolectric tests of MyBrowserViewdh, whose single url extra carries both the address and, after
 * a bar, the orientation. They check that split, and that only same-site links stay in webViewDH.
 * They also check that the page's android object reads NativeFunction's shared player data and
 * sends a purchase through the stubs' bridge before closing.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.MyBrowserViewTest.assertLeavesForBrowser;
import static org.cocos2dx.javascript.MyBrowserViewTest.lastScript;
import static org.cocos2dx.javascript.MyBrowserViewTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.synelia.dlby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBrowserViewdhTest {
	static final String ADDRESS = "https://example.org/exchange.html";

	static MyBrowserViewdh open(String url) {
		// Only url is set; the mytag and mystyle extras are absent for this screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBrowserViewdh.class).putExtra("url", url);
		return Robolectric.buildActivity(MyBrowserViewdh.class, intent).setup().get();
	}

	static String loaded(MyBrowserViewdh activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webViewDH)).getLastLoadedUrl();
	}

	@Test
	public void urlPicksAddressAndOrientation() {
		// PORTRAIT after the bar locks portrait, and only the part before the bar is loaded.
		MyBrowserViewdh portrait = open(ADDRESS + "|PORTRAIT");
		assertEquals(ADDRESS, loaded(portrait));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());

		MyBrowserViewdh landscape = open(ADDRESS + "|LANDSCAPE");
		assertEquals(ADDRESS, loaded(landscape));
		// LANDSCAPE leaves the orientation unspecified rather than requesting landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, landscape.getRequestedOrientation());

		// With no bar, the whole string is the address.
		assertEquals(ADDRESS, loaded(open(ADDRESS)));
	}

	@Test
	public void onlyTheSitesLinksStayInside() {
		MyBrowserViewdh activity = open(ADDRESS + "|PORTRAIT");
		WebView webView = activity.findViewById(R.id.webViewDH);
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/next"));
		assertLeavesForBrowser(activity, webView);
	}

	@Test
	public void pageReadsDataAndBuys() throws Exception {
		NativeFunction.setUserInfo("u2", "nick", "5", "6", "1", "40", "3");
		MyBrowserViewdh activity = open(ADDRESS);
		String[][] calls = { { "getUserid", "u2" }, { "getobCoin", "5" }, { "getobCoupon", "6" },
				{ "getobDuihuanCar", "1" }, { "getExp", "40" }, { "getLevel", "3" } };
		for (String[] call : calls) {
			assertEquals(call[0], call[1], page(activity, R.id.webViewDH, call[0]));
		}
		page(activity, R.id.webViewDH, "onBuy", "car");
		// The stubs evaluate at once, so the logged script is checked right after onBuy; plain
		// text is only wrapped in quotes.
		assertEquals("obBuy(\"car\")", lastScript());
		assertTrue(activity.isFinishing());
	}
}
