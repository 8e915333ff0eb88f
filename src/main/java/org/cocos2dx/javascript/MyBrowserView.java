/*
 * Shows a web page inside the game in its own activity. The launching intent supplies the URL, a
 * tag that picks the layout and WebView, and a style that picks the cache mode. Links on the same
 * host stay in the WebView, while other hosts go to an outside app through openOtherSite, which
 * the second browser activity also reuses. Page scripts reach the game through an object named
 * android, which reads player data from NativeFunction and can buy, start chat or close the page.
 * The running instance is published in the static context field until it is destroyed.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.synelia.dlby.R;

@SuppressLint("SetJavaScriptEnabled")
public class MyBrowserView extends Activity {
	public static Context context;
	private WebView webView;

	@Override
	@JavascriptInterface
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// 依次加载：树立该activity 呼应的layout，树立webView控件 运用的xml
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String httpUrl = bundle.getString("url");// 获取地址参数
		int mytag = bundle.getInt("mytag");// 获取游戏内分布参数
		int mystyle = bundle.getInt("mystyle");// 获取缓存参数
		// Tag 5, and any value other than 1, 2, 3, 4 or 6, falls through to the plain webview
		// layout.
		if (mytag == 1)// 兑换
		{
			setContentView(R.layout.webviewdh);
			webView = findViewById(R.id.webViewDH);
		} else if (mytag == 2)// 商城兑换
		{
			setContentView(R.layout.webviewexchange);
			webView = findViewById(R.id.webViewexchange);
		} else if (mytag == 3)// 公告
		{
			setContentView(R.layout.gonggaowebviewe);
			webView = findViewById(R.id.webViewegonggao);
		} else if (mytag == 4)// 活动
		{
			setContentView(R.layout.huodongwebviewe);
			webView = findViewById(R.id.webViewehuodong);
		} else if (mytag == 6)// 绑定
		{
			setContentView(R.layout.bindwebviewe);
			webView = findViewById(R.id.webViewebind);
		} else {
			setContentView(R.layout.webview);
			webView = findViewById(R.id.webView);
		}

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);// 启用JS支持
		// Any mystyle other than 1, 2 or 3 leaves the WebView's default cache mode. This includes
		// 0, which getInt returns when the extra is missing.
		if (mystyle == 1)// 设置缓存
		{
			webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ONLY);
		}
		if (mystyle == 2) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		if (mystyle == 3) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// 设置WebView监听
		webView.setWebViewClient(new WebViewClient() {
			// 本站链接返回false，在当前WebView内加载；其他站点跳到浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// httpUrl is the URL from the intent, captured once, so the host is always
				// compared against the first page loaded and not the page currently shown.
				return openOtherSite(MyBrowserView.this, httpUrl, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

		});
		webView.loadUrl(httpUrl);// 加载链接
		// 加入Java类与js的交互
		webView.addJavascriptInterface(new JavaScriptInterface(), "android");
		// findViewById returns null when the chosen layout lacks this id, so the close listener is
		// attached only when the button exists.
		closeButton = findViewById(R.id.widget81);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
		}
		// 保存当前上下文
		context = this;
	}

	private ImageButton closeButton;

	@Override
	protected void onDestroy() {
		webView.destroy();
		// The shared reference is cleared only if it still points here, so destroying an older
		// instance does not erase a newer one that has already registered.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	/**
	 * 其他站点的链接交给浏览器打开，其页面拿不到android接口
	 * @return true:链接不在当前WebView内加载
	 */
	static boolean openOtherSite(Activity activity, String pageUrl, String url) {
		Uri uri = Uri.parse(url);
		if (TextUtils.equals(Uri.parse(pageUrl).getHost(), uri.getHost())) {
			return false;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// 没有能打开该链接的应用
		}
		// Returns true even when no app could open the link, so in that case the link loads
		// nowhere.
		return true;
	}

	/**
	 * 供网页JS调用的接口
	 */
	private class JavaScriptInterface {
		// 关闭
		@JavascriptInterface
		public void onMyClose() {
			finish();
		}

		@JavascriptInterface
		public void onBuy(String str) {
			
			// Passes the page's string to NativeFunction.obBuy, then closes this activity so
			// control returns to the game.
			NativeFunction.getInstance();
			NativeFunction.obBuy(str);
			finish();
		}

		@JavascriptInterface
		public String getUserid() {
			
			// Each getter hands its NativeFunction string straight back to the calling page
			// script.
			NativeFunction.getInstance();
		     return NativeFunction.getobUseridForWeb();
		}

		@JavascriptInterface
		public String getobCoin() {
			
			NativeFunction.getInstance();
		     return NativeFunction.getobCoinForWeb();
		}

		@JavascriptInterface
		public String getobCoupon() {
			
			NativeFunction.getInstance();
		     return NativeFunction.getobCouponForWeb();
		}

		@JavascriptInterface
		public String getobDuihuanCar() {
			
			NativeFunction.getInstance();
		     return NativeFunction.getNDuihuanCarForWeb();
		}
		
		@JavascriptInterface
		public String getNickname() {
			
			NativeFunction.getInstance();
		     return NativeFunction.getNicknameForWeb();
		}
		@JavascriptInterface
		public String getExp() {
			NativeFunction.getInstance();
		     return NativeFunction.getExp();
		}
		@JavascriptInterface
		public String getLevel() {
			NativeFunction.getInstance();
		     return NativeFunction.getLevel();
		}
		
		@JavascriptInterface
		public void beginchat() {
			
			NativeFunction.getInstance();
			// Like onBuy, the activity closes itself once the native call returns.
			NativeFunction.beginchat();
			finish();
		}
	
	}

	/**
	 * 获取屏幕的分辨率：宽
	 * @return int型:手机屏幕的宽度
	 */
	public int getFrameSize_x() {
		// Fills a fresh DisplayMetrics from the default display; the value is in pixels.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

	/**
	 * 获取屏幕的分辨率：高
	 * @return int型:手机屏幕的高度
	 */
	public int getFrameSize_y() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}
}
