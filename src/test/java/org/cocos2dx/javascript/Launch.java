/*
 * Builds one browser activity from system properties and prints what its screen shows, so a page
 * can be looked at by hand; it asserts nothing. The -Dactivity name picks the class in this
 * package, and the other properties become the url, mytag and mystyle extras. setup runs the
 * activity to its resumed state before the view tree is read.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synelia.dlby.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens a page the way the game does and prints what the screen shows:
 * mvn -q test -Dtest=Launch -Durl=https://example.org/notice.html -Dmytag=3 -Dmystyle=2
 * mvn -q test -Dtest=Launch -Dactivity=MyBrowserViewdh -Durl="https://example.org/exchange.html|PORTRAIT"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// An unknown name fails in Class.forName, and a class that is not an activity fails in
		// asSubclass, before anything is built.
		Class<? extends Activity> type = Class.forName("org.cocos2dx.javascript."
				+ System.getProperty("activity", "MyBrowserView")).asSubclass(Activity.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
				.putExtra("url", System.getProperty("url", "https://example.org/"))
				.putExtra("mytag", Integer.getInteger("mytag", 0))
				.putExtra("mystyle", Integer.getInteger("mystyle", 0));
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();

		// Assumes the layout root is a ViewGroup whose direct children include the WebViews;
		// nested WebViews are not printed.
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof WebView) {
				WebView webView = (WebView) screen.getChildAt(i);
				System.out.println("screen: " + type.getSimpleName() + ", WebView "
						+ activity.getResources().getResourceEntryName(webView.getId()));
				System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
				System.out.println("JavaScript on: " + webView.getSettings().getJavaScriptEnabled()
						+ ", cache mode: " + webView.getSettings().getCacheMode());
			}
		}
		System.out.println("requested orientation: " + activity.getRequestedOrientation()
				+ ", close button: " + (activity.findViewById(R.id.widget81) != null));
		// These are read by reflection, so the chosen activity must declare public getFrameSize_x
		// and getFrameSize_y, or this throws NoSuchMethodException.
		System.out.println("frame size: " + type.getMethod("getFrameSize_x").invoke(activity)
				+ " x " + type.getMethod("getFrameSize_y").invoke(activity));
	}
}
