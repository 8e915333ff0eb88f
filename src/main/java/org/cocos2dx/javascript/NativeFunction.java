/*
 * Holds one shared copy of the player's data: the game script pushes it in through setUserInfo,
 * and the web pages read it back through the static getters. obBuy and beginchat go the other way,
 * turning a page request into a script call that runs on the GL thread. Every getter returns null
 * until setUserInfo has run.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * 网页与游戏脚本之间的桥：保存游戏交来的玩家数据，把购买和聊天请求交给游戏脚本
 */
public class NativeFunction {
	private static NativeFunction instance;

	private String userid;
	private String nickname;
	private String coin;
	private String coupon;
	private String duihuanCar;
	private String exp;
	private String level;

	public static NativeFunction getInstance() {
		if (instance == null) {
			instance = new NativeFunction();
		}
		return instance;
	}

	/**
	 * 游戏脚本通过引擎的反射桥交来玩家数据
	 */
	public static void setUserInfo(String userid, String nickname, String coin,
			String coupon, String duihuanCar, String exp, String level) {
		NativeFunction data = getInstance();
		data.userid = userid;
		data.nickname = nickname;
		data.coin = coin;
		data.coupon = coupon;
		data.duihuanCar = duihuanCar;
		data.exp = exp;
		data.level = level;
	}

	public static String getobUseridForWeb() {
		return getInstance().userid;
	}

	public static String getNicknameForWeb() {
		return getInstance().nickname;
	}

	public static String getobCoinForWeb() {
		return getInstance().coin;
	}

	public static String getobCouponForWeb() {
		return getInstance().coupon;
	}

	public static String getNDuihuanCarForWeb() {
		return getInstance().duihuanCar;
	}

	public static String getExp() {
		return getInstance().exp;
	}

	public static String getLevel() {
		return getInstance().level;
	}

	// 购买：在GL线程里调用游戏脚本的 obBuy
	public static void obBuy(String str) {
		// JSONObject.quote wraps the argument in double quotes and escapes inner quotes, so the
		// text cannot end the script string early. For example, gold "x10" becomes obBuy("gold
		// \"x10\"").
		evalOnGLThread("obBuy(" + JSONObject.quote(str) + ")");
	}

	// 聊天：在GL线程里调用游戏脚本的 beginchat
	public static void beginchat() {
		evalOnGLThread("beginchat()");
	}

	private static void evalOnGLThread(final String script) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}
}
