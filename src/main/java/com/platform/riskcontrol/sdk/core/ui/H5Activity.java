/*
 * Hosts a risk-control challenge page in a WebView inside a dialog-style activity and reports the
 * outcome to the caller through the ResultReceiver carried in the launching intent. onCreate
 * builds the WebView. readIntent then loads either a remote page with a query flag appended (mode
 * "h5") or a bundled HTML asset whose "%s" is filled with the decoded function value, and
 * registers the matching JavaScript bridge. A bridge reporting a non-empty code sends a success
 * bundle and finishes after one second. Otherwise onDestroy sends a cancel bundle with code -2.
 */
package com.platform.riskcontrol.sdk.core.ui;

import app.risk.api.DisplayUtils;
import app.risk.api.ExtInfoProvider;
import app.risk.api.RiskLog;
import app.risk.api.TokenProvider;
import app.risk.constants.RiskDefaults;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.R;

import com.platform.riskcontrol.sdk.core.RiskConfig;
import com.platform.riskcontrol.sdk.core.RiskImpl;
import com.platform.riskcontrol.sdk.core.bean.ChallengeJsonInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Activity extends Activity {

	//UI相关
	private RoundAngleRelativeLayout m_DialogFrame;
	private LinearLayout m_RootLayout;
	private WebView m_WebView;

	private String riskKey;
	private String h5ModeValue;
	private String h5Mode;

    /**
     * Refresh count, bumped when verifyCallback gets respCode 2; reset by readIntent and copied
     * into the result bundles.
     */
    private int h5UpdateCount = 0;
    /**
     * Failure count, bumped when verifyCallback gets respCode 1; reset by readIntent.
     */
    private int h5VerifyFailCount = 0;
	private ChallengeJsonInfo challengeInfo;

    /**
     * Set in readIntent; each result reports challengeTime as now minus this value.
     */
    private long startTime;//用户开始验证
	private ResultReceiver resultReceiver;
	/**
	 * Page navigations starting with this prefix are handled in shouldOverrideUrlLoading instead
	 * of being loaded.
	 */
	private String nativeUrlPrefix = "native://webview?";
	/**
	 * Bundled template whose every "%s" is replaced with the decoded function value.
	 */
	private String assetName = "yy_risk_web_validation.html";
	private TokenProvider tokenProvider;

	/**
	 * Stays true until a bridge reports a non-empty verify code; while true, onDestroy reports a
	 * user cancel.
	 */
	private boolean cancelOnDestroy = true;
	private static final String TAG = "H5Activity";

	/**
	 * Needs m_WebView to exist, so it must run after setupWebView; it also sets challengeInfo,
	 * which applyLayoutSize reads.
	 */
	private void readIntent() {
		tokenProvider = RiskImpl.getInstance().getRiskConfig().getOptions();
		Intent iintent = getIntent();
		// Counters and start time are reset on every call, so a new intent starts a fresh attempt.
		h5UpdateCount = 0;
		h5VerifyFailCount = 0;
        startTime = System.currentTimeMillis();
		if (iintent != null) {
			resultReceiver = iintent.getParcelableExtra(RiskDefaults.ParamKeys.resultReceiver);
			challengeInfo = (ChallengeJsonInfo) iintent.getSerializableExtra(RiskDefaults.ParamKeys.challengeInfoKey);
			riskKey = iintent.getStringExtra(RiskDefaults.ParamKeys.riskKey);
			h5Mode = challengeInfo.h5mode;
			h5ModeValue = iintent.getStringExtra(RiskDefaults.ParamKeys.function);

			// Remote WebView debugging is switched on only on API 19+ and only when the app is
			// built debuggable.
			if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}

			RiskLog.warn(TAG, "mH5Mode:"+h5Mode+", mH5modeval:"+h5ModeValue);
			String h5Param = "ifyyapi=true";

			if ("h5".equals(h5Mode)) {
				m_WebView.loadUrl(h5ModeValue + "&" + h5Param);
				m_WebView.addJavascriptInterface(new JsInterfaceV2(), "AndroidJSInterfaceV2");
			} else {
				String fileContent;
				// Reads the whole asset, ending each line with "\n"; any read error leaves an
				// empty template.
				try (InputStream is = getAssets().open(assetName);
					 InputStreamReader isr = new InputStreamReader(is);
					 BufferedReader br = new BufferedReader(isr)) {
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line).append("\n");
					}
					fileContent = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
					fileContent = "";
				}
				// With no function value, nothing is loaded and no bridge is registered.
				if (TextUtils.isEmpty(h5ModeValue)) {
					return;
				}
				// Every literal "%s" is replaced, e.g. "a%20b" is decoded to "a b" before
				// insertion.
				String rawContent = fileContent.replace("%s", URLDecoder.decode(h5ModeValue));
				// The fixed https base URL is the origin against which relative links and scripts
				// in the template resolve.
				m_WebView.loadDataWithBaseURL("https://www.baidu.com", rawContent, "text/html; charset=UTF-8", "utf-8", null);
				m_WebView.addJavascriptInterface(new JsInterface(), "jsi");
			}
		}
	}

	/**
	 * The WebView is created in code and placed inside the rounded dialog frame; it renders with a
	 * software layer.
	 */
	private void setupWebView() {
		m_RootLayout = (LinearLayout) findViewById(R.id.layout);
		m_DialogFrame = (RoundAngleRelativeLayout) findViewById(com.yy.mobile.lib.dorviria.R.id.dialog_frame);
		m_WebView = new WebView(this);
		m_WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		m_WebView.setVerticalScrollBarEnabled(false);

		m_DialogFrame.addView(m_WebView);

		m_WebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// For native URLs only the prefix is logged, so the token value is not written to
				// the log.
				Log.e("shouldUrl", url.startsWith(nativeUrlPrefix) ? nativeUrlPrefix : url);
				if (url.startsWith(nativeUrlPrefix)) {
					String[] params = url.substring(nativeUrlPrefix.length()).split("=");
					if (params != null && params.length == 2) {
						Log.e("shouldUrl", params[0]);

						if (params[1] != null && !params[1].equals("-1")) {
							Intent ret = new Intent();
							ret.putExtra("token", params[1]);
							setResult(Activity.RESULT_OK, ret);
							finish();
						}
					}
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		WebSettings settings = m_WebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false); // 隐藏缩放按钮
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true); // DOM Storage
	}

	/**
	 * The first %s is the quoted callback name and the second is raw JSON, e.g. ('cb',{"uid":1});
	 * script errors go to the console.
	 */
	public static final String RESULT_TO_WEB_STRING = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s);}catch(e){if(console)console.log(e)}";

	/**
	 * Bridge methods run off the UI thread, so the script is posted to it. The null check inside
	 * run covers a WebView already released by then. KitKat+ uses evaluateJavascript; older
	 * versions load a javascript: URL.
	 */
	private void evaluateScript(final String script) {
		if(script == null) return;
		Runnable runnable;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			runnable = new Runnable() {
				@Override
				public void run() {
					if(m_WebView == null) return;
					m_WebView.evaluateJavascript(script, null);
				}
			};
		} else {
			runnable = new Runnable() {
				@Override
				public void run() {
					if(m_WebView == null) return;
					m_WebView.loadUrl(script);
				}
			};
		}
		runOnUiThread(runnable);
	}

	private void applyLayoutSize() {

		// Zero width or height in the challenge info keeps the size given by the layout file.
		if(m_DialogFrame == null || challengeInfo == null) {
			return;
		}
		if(challengeInfo.uiWidth == 0 || challengeInfo.uiHeight == 0) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = m_DialogFrame.getLayoutParams();

		// Challenge sizes are in dp and are converted to pixels for this device.
		layoutParams.width = DisplayUtils.dpToPx(this, challengeInfo.uiWidth);
		layoutParams.height = DisplayUtils.dpToPx(this, challengeInfo.uiHeight);

		m_DialogFrame.setLayoutParams(layoutParams);
	}

	/**
	 * Builds a JSON object of uid, hdid (the channel) and is_active, then adds every ext-info
	 * pair. A pair with the same key overwrites the earlier value, since JSONObject.put replaces
	 * it. The object goes to the page via RESULT_TO_WEB_STRING. On JSONException nothing is sent.
	 */
	private void sendRiskStatusInfo(String callback) {
		try {
			RiskConfig dkRiskConfig = RiskImpl.getInstance().getRiskConfig();

			JSONObject object = new JSONObject();
			object.put("uid", dkRiskConfig.getUserId());
			object.put("hdid", dkRiskConfig.getChannel());
			object.put("is_active", dkRiskConfig.getRequest().isActive());

			ExtInfoProvider extInfoProvider = dkRiskConfig.getResponse();
			if(extInfoProvider != null && extInfoProvider.getExtInfo() != null) {
				Map<String, String> tMap = extInfoProvider.getExtInfo();
				Iterator<String> keyIterator = tMap.keySet().iterator();
				while(keyIterator.hasNext()) {
					String key = keyIterator.next();
					String value = tMap.get(key);
					object.put(key, value);
				}

			}
			RiskLog.warn("H5Activity", "object: " + object.toString());

			String script = String.format(RESULT_TO_WEB_STRING, callback, object.toString());
			evaluateScript(script);

		} catch(JSONException e) {
			e.printStackTrace();
		}
	}

	private void releaseWebView() {
		try {
			if(m_WebView != null) {
				// The view is detached from its parent before being destroyed; any exception
				// during teardown is ignored.
				ViewParent parent = m_WebView.getParent();
				if(parent != null) {
					((ViewGroup)parent).removeView(m_WebView);
				}
				m_WebView.stopLoading();
				m_WebView.getSettings().setJavaScriptEnabled(false);
				m_WebView.clearHistory();
				m_WebView.clearView();
				m_WebView.removeAllViews();
				m_WebView.destroy();
				// Nulling the field makes pending evaluateScript runnables return without touching
				// the destroyed view.
				m_WebView = null;
			}
		} catch(Exception e) {
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are consumed in both directions, so back cannot dismiss the challenge.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taps outside the dialog do not finish it.
		setFinishOnTouchOutside(false);
		setContentView(com.yy.mobile.lib.dorviria.R.layout.activity_dialog);

		// Order matters: readIntent uses the WebView made here, and applyLayoutSize needs the
		// challengeInfo read by readIntent.
		setupWebView();
		readIntent();
		applyLayoutSize();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports a cancel with responseCode -2, an empty verifyCode, both counters and elapsed
        // time; the Activity result code is RESULT_OK, and status travels in responseCode.
        if (cancelOnDestroy) {
            Bundle bundle = new Bundle();
            bundle.putString(RiskDefaults.ParamKeys.verifyCode, "");
            bundle.putInt(RiskDefaults.ParamKeys.responseCode, -2);
			bundle.putString(RiskDefaults.ParamKeys.responseMsg, "user cancel challenge!");
            bundle.putString(RiskDefaults.ParamKeys.riskKey, riskKey);
            bundle.putInt("h5VerifyFailCount",h5VerifyFailCount);
            bundle.putInt("h5UpdateCount",h5UpdateCount);
            bundle.putLong(RiskDefaults.ParamKeys.challengeTime,System.currentTimeMillis()- startTime);
            resultReceiver.send(RESULT_OK, bundle);
        }

        releaseWebView();
    }


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-runs the read and load into the same WebView, which resets counters and the start
		// time.
		readIntent();
		applyLayoutSize();
	}


	/**
	 * Exposed to the asset page as "jsi"; its methods are called from JavaScript on a non-UI
	 * thread.
	 */
	private final class JsInterface {

		@JavascriptInterface
		public void invoke(String module, String funcname, String jsonStr, String callback) {
			RiskLog.warn("H5Activity", "invoke-module: " + module + ", funcname:" + funcname + ", callback:" + callback);
			// uid and credit must both be present, or getString throws and the activity stays
			// open. Both must be non-empty for the bundle to be sent, but once both exist the
			// activity finishes either way.
			if(module.equals("ui") && funcname.equals("lgnBindMobileSuccess")) {
				try {
					JSONObject object = new JSONObject(jsonStr);
					String uid = object.getString("uid");
					String credit = object.getString("credit");
					//检测返回的内容
					if(uid != null && credit != null && !uid.equals("") && !credit.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("uid",uid);
						bundle.putString("credit",credit);
						bundle.putString("json",jsonStr);
						resultReceiver.send(0, bundle);
						Toast.makeText(getApplicationContext(),"\u6960\u5c83\u7609\u95ab\u6c33\u7e43",Toast.LENGTH_SHORT).show();
					}

					finish();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			//获取基本数据
			if(module.equals("data") && funcname.equals("riskControlStatusInfo")) {
				sendRiskStatusInfo(callback);
			}
		}

		@JavascriptInterface
		public void riskControlStatusInfo() {
			RiskLog.warn("H5Activity", "riskControlStatusInfo");
			// With an empty callback name the page receives invokeWebMethod('', {...}).
			sendRiskStatusInfo("");
		}

		@JavascriptInterface
		public void verifyCallback(String verifyCode, int respCode) {
			RiskLog.warn("H5Activity", "verifyCallback, respCode:" + respCode);
			// 1: 验证失败, 2: 刷新
			if(respCode == 1) {
				h5VerifyFailCount++;
			} else if(respCode == 2) {
				h5UpdateCount++;
			}
			Bundle bundle = new Bundle();
			bundle.putString(RiskDefaults.ParamKeys.verifyCode, verifyCode);
			bundle.putString(RiskDefaults.ParamKeys.riskKey, riskKey);
			bundle.putInt("h5VerifyFailCount", h5VerifyFailCount);
			bundle.putInt("h5UpdateCount", h5UpdateCount);
			bundle.putLong(RiskDefaults.ParamKeys.challengeTime, System.currentTimeMillis() - startTime);
			if(verifyCode.equals("")) {
				bundle.putInt(RiskDefaults.ParamKeys.responseCode, -1);
				bundle.putString(RiskDefaults.ParamKeys.responseMsg, "challenge fail,verifycode is null!");
			} else {
				// Cleared before sending so the later onDestroy does not also report a cancel.
				cancelOnDestroy = false;
				bundle.putInt(RiskDefaults.ParamKeys.responseCode, 0);
				bundle.putString(RiskDefaults.ParamKeys.responseMsg, "challenge is success!");
				resultReceiver.send(0, bundle);

				// Finishes one second after success from the timer thread; cancelling the timer
				// inside its task ends that thread.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						H5Activity.this.finish();
					}
				};
				timer.schedule(timerTask, 1000L);
			}
		}
	}

	/**
	 * Exposed to remote h5 pages as "AndroidJSInterfaceV2"; here the verify result arrives through
	 * invoke as JSON.
	 */
	private class JsInterfaceV2 {
		@JavascriptInterface
		public void invoke(String module, String funcname, String jsonStr, String callback) {
			RiskLog.warn("H5Activity", "invoke-module: " + module + ", funcname:" + funcname + ", callback:" + callback);
			if(module.equals("ui") && funcname.equals("lgnBindMobileSuccess")) {
				try {
					JSONObject object = new JSONObject(jsonStr);
					String uid = object.getString("uid");
					String credit = object.getString("credit");
					//检测返回的内容
					if(uid != null && credit != null && !uid.equals("")&&!credit.equals("")) {
						Bundle bundle = new Bundle();
						bundle.putString("uid",uid);
						bundle.putString("credit",credit);
						bundle.putString("json",jsonStr);
						resultReceiver.send(0, bundle);
						Toast.makeText(getApplicationContext(),"\u6960\u5c83\u7609\u95ab\u6c33\u7e43",Toast.LENGTH_SHORT).show();
					}

					finish();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			//风控验证的回调
			if(module.equals("ui") && funcname.equals("verifyCallback")) {
				// jsonStr such as {"verifyToken":"t1"} yields "t1"; a missing key or bad JSON
				// leaves it null and returns with nothing sent.
				if (TextUtils.isEmpty(jsonStr)) {
					return;
				}
				String verifyCode = null;
				try {
					//{"verifyToken":"xxxxxxxxxx"}
					JSONObject jsonObject = new JSONObject(jsonStr);
					verifyCode = jsonObject.getString("verifyToken");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(TextUtils.isEmpty(verifyCode)) {
					return;
				}
				cancelOnDestroy = false;
				// Unlike the asset bridge, this success bundle carries no fail or refresh
				// counters.
				Bundle bundle = new Bundle();
				bundle.putString(RiskDefaults.ParamKeys.verifyCode, verifyCode);
				bundle.putString(RiskDefaults.ParamKeys.riskKey, riskKey);
				bundle.putLong(RiskDefaults.ParamKeys.challengeTime,System.currentTimeMillis()- startTime);
				bundle.putInt(RiskDefaults.ParamKeys.responseCode, 0);
				bundle.putString(RiskDefaults.ParamKeys.responseMsg, "challenge is success!");
				resultReceiver.send(0,bundle);

				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						H5Activity.this.finish();
					}
				};
				timer.schedule(timerTask, 1000L);
			}

			//获取基本数据
			if(module.equals("data") && funcname.equals("riskControlStatusInfo")) {
				sendRiskStatusInfo(callback);
			}
		}
	}
}
