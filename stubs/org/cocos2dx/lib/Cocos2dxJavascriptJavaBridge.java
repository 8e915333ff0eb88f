// Stand-in for the cocos2d-x engine's Java library, which can't be had here:
// only the member that this project calls. There is no script engine, so the script
// that the game would evaluate is written to the log under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String value) {
		// The tag must match the one MyBrowserViewTest.lastScript reads; no script runs, unlike
		// the engine's evalString.
		Log.d("Cocos2dxJavascriptJavaBridge", value);
	}
}
