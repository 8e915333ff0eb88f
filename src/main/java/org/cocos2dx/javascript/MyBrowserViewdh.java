/*
 * A variant browser activity that always uses the webviewdh layout and reads only a url extra.
 * That extra may carry an orientation after a pipe character. The part before the pipe is loaded
 * and is also the site whose host decides, through MyBrowserView.openOtherSite, which links stay
 * in the WebView. Page scripts get the same android bridge as the main browser, minus nickname and
 * chat. The static context field tracks the live instance the same way.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.synelia.dlby.R;

public class MyBrowserViewdh extends Activity {
    public static Context context;
    private WebView webView;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // 依次加载：树立该activity 呼应的layout，树立webView控件 运用的xml
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewdh);
        Bundle bundle = getIntent().getExtras();
        String httpUrl = bundle.getString("url");// 获取地址参数
        // 地址格式：url|方向，方向为PORTRAIT时竖屏显示
        String[] parts = httpUrl.split("\\|");
        String strurl = httpUrl;
        if (parts.length > 1) {
            strurl = parts[0];
            // Any second part other than exactly PORTRAIT, lower-case portrait included, leaves
            // the orientation unchanged, and any parts after the second are ignored.
            if (parts[1].equals("PORTRAIT"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView = findViewById(R.id.webViewDH);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);// 启用JS支持

        // 设置WebView监听
        final String site = strurl;
        webView.setWebViewClient(new WebViewClient() {
            // 本站链接在当前WebView内加载，其他站点跳到浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return MyBrowserView.openOtherSite(MyBrowserViewdh.this, site, url);
            }
        });
        webView.loadUrl(strurl);// 加载链接
        // 加入Java类与js的交互
        webView.addJavascriptInterface(new JavaScriptInterface(), "android");

        // 保存当前上下文
        context = this;
    }

    private ImageButton closeButton;

    @Override
    protected void onDestroy() {
        webView.destroy();
        // The static reference is cleared only when it is still this instance, so a newer instance
        // keeps its registration.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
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

            // Sends the purchase string to NativeFunction.obBuy and then closes the page,
            // returning to the game.
            NativeFunction.getInstance();
            NativeFunction.obBuy(str);
            finish();
        }

        @JavascriptInterface
        public String getUserid() {

            NativeFunction.getInstance();
            // The getters return NativeFunction's strings unchanged to the page script that asked.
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
        public String getobDuihuanCar() {
            NativeFunction.getInstance();
            return NativeFunction.getNDuihuanCarForWeb();
        }

    }

    /**
     * 获取屏幕的分辨率：宽
     * @return int型:手机屏幕的宽度
     */
    public int getFrameSize_x() {
        // Reads the default display into a new DisplayMetrics and returns its pixel width.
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
