/*
 * Shows a full-screen, non-cancelable dialog that hosts a WebView running a risk-control challenge
 * page and reports the outcome through a ResultReceiver. onCreateDialog reads the close-button
 * flag from the arguments. onCreateView builds the window and the WebView. onViewCreated then
 * passes the receiver and challenge info from the same arguments to setData. setData either loads
 * a remote page or fills an asset HTML template, and registers a JavaScript bridge. The page calls
 * back into JsBridge or JsBridgeV2, which send result bundles and dismiss the dialog, or ask
 * sendRiskStatus to push config JSON back through evaluateScript. evaluateScript only runs once
 * setActivity has supplied an Activity.
 */
package com.platform.riskcontrol.sdk.core.ui;

import app.risk.api.ExtInfoProvider;
import app.risk.api.RiskLog;
import app.risk.api.TokenProvider;
import api.UnitUtils;
import app.risk.constants.RiskDefaults;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.platform.riskcontrol.sdk.core.RiskImpl;
import com.platform.riskcontrol.sdk.core.RiskConfig;
import com.platform.riskcontrol.sdk.core.bean.ChallengeJsonInfo;
import com.yy.mobile.lib.dorviria.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment dialog for those challenge need to show the web pages.
 */
public class H5ChallengeDialogFragment extends DialogFragment {
    private static final String LOG_TAG = "risk-H5DialogFragment";

    /**
     * Created in setupWebView and set to null by destroyWebView, so code that can run late checks
     * it for null.
     */
    private WebView webView;
    /**
     * URL prefix that the client in setupWebView intercepts; the rest of the URL is treated as a
     * single key=value pair.
     */
    private String nativePrefix = "native://webview?";
    /**
     * Asset read by setData when h5Mode is not "h5"; every "%s" in its text is replaced before
     * loading.
     */
    private String assetPage = "yy_risk_web_validation.html";
    /**
     * Used only by evaluateScript to reach the UI thread; supplied by setActivity and cleared in
     * onDestroy.
     */
    private Activity activity;
    private ResultReceiver resultReceiver;
    private RoundAngleRelativeLayout dialogLayout;
    private LinearLayout rootLayout;
    private ImageView closeButton;
    /**
     * Comes from the fragment arguments; its reqstate is copied into every result bundle.
     */
    private ChallengeJsonInfo challengeInfo;
    private TokenProvider sessionConfig;
    /**
     * Set in setData to methods followed by purpose, and sent as the riskToken of each result.
     */
    private String challengeMeta;
    /**
     * Cleared to false when a successful verification arrives from either bridge.
     */
    private boolean verifyPending = true;
    /**
     * Reset to zero in setData; JsBridge.verifyCallback increments it for respCode 2 and reports
     * it as h5UpdateCount.
     */
    private int updateCount = 0;
    /**
     * Reset to zero in setData; incremented for respCode 1 and reported as h5VerifyFailCount.
     */
    private int verifyFailCount = 0;
    /**
     * Set in setData; each result reports challengeTime as the current time minus this value.
     */
    private long startTimeMillis;
    /**
     * Taken from the inflater in onCreateView; used for asset access, dip conversion and the
     * toast.
     */
    private Context context;
    /**
     * Read in onCreateDialog; the string "true" forces the close button to be visible.
     */
    private String closeDialogValue;


    /**
     * Must run after dialogLayout and closeButton are found, as onCreateView does. It creates the
     * WebView, adds it to fill dialogLayout, applies settings and wires the close button.
     */
    private void setupWebView(Context context) {
        webView = new WebView(context);
        /**按照父容器大小显示布局**/
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**设置背景为白色，即看不到Browser的网页颜色**/
        webView.setBackgroundColor(Color.WHITE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_animal);
        webView.startAnimation(animation);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollBarEnabled(false);
        dialogLayout.addView(webView, layoutParams);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldUrl", url);
                if (url.startsWith(nativePrefix)) {
                    String result = url.substring(nativePrefix.length());
                    String[] strings = result.split("=");
                    if (strings != null && strings.length == 2) {
                        Log.e("shouldUrl", strings[0] + "=" + strings[1]);
                        if (strings[1] != null && !strings[1].equals("-1")) {
                            Intent intent = new Intent();
                            intent.putExtra("token", strings[1]);
                            H5ChallengeDialogFragment.this.dismissAllowingStateLoss();
                        }
                    }
                    return true;
                }
                view.loadUrl(url);
                return false;
            }
        });
        /**启用javascript**/
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(false);
        // Uses a cached copy even if it is stale, and goes to the network only on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webView.setWebViewClient(webViewClient);
        // Blocks HTTP subresources inside HTTPS pages on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            WebSettings webSetting = webView.getSettings();
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The close path sends verifyCode "close" and responseCode -2 with result code RESULT_OK
        // (-1). The bridges send their results with result code 0, so receivers can tell the two
        // apart by the code.
        if (null != closeButton) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString(RiskDefaults.ParamKeys.verifyCode, "close");
                    bundle.putString(RiskDefaults.ParamKeys.reqState, challengeInfo.reqstate);
                    bundle.putString(RiskDefaults.ParamKeys.riskToken, challengeMeta);
                    bundle.putLong(RiskDefaults.ParamKeys.challengeTime, System.currentTimeMillis() - startTimeMillis);
                    bundle.putInt(RiskDefaults.ParamKeys.responseCode, -2);
                    resultReceiver.send(Activity.RESULT_OK, bundle);
                    dismissAllowingStateLoss();
                }
            });
            // Visibility is decided once, at view creation, from shouldShowClose.
            closeButton.setVisibility(shouldShowClose() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Exposed as "AndroidJSInterfaceV2" only for the remote "h5" mode. Its single invoke entry
     * dispatches on module and funcname; the pairs are distinct, so at most one branch acts per
     * call.
     */
    private class JsBridgeV2 {
        @JavascriptInterface
        public void invoke(String module, String funcname, String jsonstr, String callbackid) {
            RiskLog.warn(LOG_TAG, "invoke-module: " + module + ", funcname:" + funcname + ", jsonStr:" + jsonstr + ", callback:" + callbackid);
            // getString throws if "uid" or "credit" is missing; the catch below then leaves the
            // dialog open. If both are present, the dialog is dismissed even when one is empty,
            // but the bundle and toast happen only when both are non-empty.
            if (module.equals("ui") && funcname.equals("lgnBindMobileSuccess")) {
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    String uid = json.getString("uid");
                    String credit = json.getString("credit");
                    if (null != uid && null != credit && !uid.equals("") && !credit.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("credit", credit);
                        bundle.putString("json", jsonstr);
                        resultReceiver.send(0, bundle);
                        Toast.makeText(context, "\u6960\u5c83\u7609\u95ab\u6c33\u7e43", Toast.LENGTH_SHORT).show();
                    }
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Example: jsonstr {"verifyToken":"abc"} sends verifyCode "abc" with responseCode 0.
            // Empty input, unparsable JSON, or a missing or empty token returns without sending
            // anything.
            if (module.equals("ui") && funcname.equals("verifyCallback")) {
                String verifytoken = "";
                if (TextUtils.isEmpty(jsonstr)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    verifytoken = json.getString("verifyToken");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(verifytoken)) {
                    return;
                }
                verifyPending = false;
                Bundle extras = new Bundle();
                extras.putString(RiskDefaults.ParamKeys.verifyCode, verifytoken);
                extras.putString(RiskDefaults.ParamKeys.reqState, challengeInfo.reqstate);
                extras.putString(RiskDefaults.ParamKeys.riskToken, challengeMeta);
                extras.putLong(RiskDefaults.ParamKeys.challengeTime, System.currentTimeMillis() - startTimeMillis);
                extras.putInt(RiskDefaults.ParamKeys.responseCode, 0);
                extras.putString(RiskDefaults.ParamKeys.responseMsg, "challenge is success!");
                resultReceiver.send(0, extras);
                // Dismisses one second after the result is sent. The task cancels its own Timer so
                // the timer thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        dismissAllowingStateLoss();
                    }
                }, 1000);
            }
            // Passes the page's callback id through so the reply reaches the matching JavaScript
            // callback.
            if (module.equals("data") && funcname.equals("riskControlStatusInfo")) {
                sendRiskStatus(callbackid);
            }
        }
    }

    /**
     * Exposed as "jsi" for the asset-template mode. It shares invoke with JsBridgeV2 but has no
     * verifyCallback branch there; instead it offers direct riskControlStatusInfo and
     * verifyCallback methods.
     */
    private final class JsBridge {
        @JavascriptInterface
        public void invoke(String module, String funcname, String jsonstr, String callbackid) {
            RiskLog.warn(LOG_TAG, "invoke-module: " + module + ", funcname:" + funcname + ", jsonStr:" + jsonstr + ", callback:" + callbackid);
            if (module.equals("ui") && funcname.equals("lgnBindMobileSuccess")) {
                try {
                    JSONObject json = new JSONObject(jsonstr);
                    String uid = json.getString("uid");
                    String credit = json.getString("credit");
                    if (null != uid && null != credit && !uid.equals("") && !credit.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", uid);
                        bundle.putString("credit", credit);
                        bundle.putString("json", jsonstr);
                        resultReceiver.send(0, bundle);
                        Toast.makeText(context, "\u6960\u5c83\u7609\u95ab\u6c33\u7e43", Toast.LENGTH_SHORT).show();
                    }
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (module.equals("data") && funcname.equals("riskControlStatusInfo")) {
                sendRiskStatus(callbackid);
            }
        }

        @JavascriptInterface
        public void riskControlStatusInfo() {
            RiskLog.warn(LOG_TAG, "riskControlStatusInfo");
            sendRiskStatus("");
        }

        @JavascriptInterface
        public void verifyCallback(String verifycode, int mRespCode) {
            RiskLog.warn(LOG_TAG, "verifyCallback-verifycode: " + verifycode + ", respCode:" + mRespCode);
            if (mRespCode == 1) {
                verifyFailCount++;
            } else if (mRespCode == 2) {
                updateCount++;
            }
            Bundle extras = new Bundle();
            extras.putString(RiskDefaults.ParamKeys.verifyCode, verifycode);
            extras.putString(RiskDefaults.ParamKeys.reqState, challengeInfo.reqstate);
            extras.putString(RiskDefaults.ParamKeys.riskToken, challengeMeta);
            extras.putInt("h5VerifyFailCount", verifyFailCount);
            extras.putInt("h5UpdateCount", updateCount);
            extras.putLong(RiskDefaults.ParamKeys.challengeTime, System.currentTimeMillis() - startTimeMillis);
            if (verifycode.equals("")) {
                extras.putInt(RiskDefaults.ParamKeys.responseCode, -1);
                extras.putString(RiskDefaults.ParamKeys.responseMsg, "challenge fail,verifycode is null!");
            } else {
                verifyPending = false;
                extras.putInt(RiskDefaults.ParamKeys.responseCode, 0);
                extras.putString(RiskDefaults.ParamKeys.responseMsg, "challenge is success!");
                resultReceiver.send(0, extras);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        dismissAllowingStateLoss();
                    }
                }, 1000);
            }
        }
    }


    /**
     * Installed by setupWebView; it mostly logs page events. Returning false from
     * shouldOverrideUrlLoading lets the WebView load every URL itself. Passing SSL errors to super
     * keeps the default WebViewClient behaviour of cancelling the load.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            RiskLog.debug(LOG_TAG, "onLoadResource:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            RiskLog.debug(LOG_TAG, "onPageFinished:" + url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            RiskLog.debug(LOG_TAG, "onPageStarted:" + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            RiskLog.warn(LOG_TAG, "onReceivedError-description:" + description + ", failingUrl:" + failingUrl);
        }

        // Guards by API level: request.getUrl is read on 21 and above, and the error code and
        // description on 23 and above.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= 21) {
                RiskLog.warn(LOG_TAG, "onReceivedError:" + request.getUrl());
            }
            if (Build.VERSION.SDK_INT >= 23) {
                RiskLog.warn(LOG_TAG, "onReceivedError-errorCode:" + error.getErrorCode() + ", description:" + error.getDescription());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            RiskLog.warn(LOG_TAG, "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * @return true表示不加载webview，执行下一个operation
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            RiskLog.debug(LOG_TAG, "shouldOverrideUrlLoading:" + url);
            return false;
        }
    };

    /**
     * The first %s is the quoted callback id and the second is a raw JSON object. A missing page
     * function is caught in the page and logged to the console instead of raising an error.
     */
    public static final String INVOKE_WEB_METHOD_SCRIPT = "javascript:try{window.YYApiCore.invokeWebMethod('%s',%s);}catch(e){if(console)console.log(e)}";

    /**
     * Does nothing if the script, WebView or activity is null. JavascriptInterface methods run on
     * a WebView background thread, so the script is posted to the UI thread. webView is checked
     * again inside because destroyWebView may null it before the runnable runs. API 19+ uses
     * evaluateJavascript; older versions load the javascript: URL.
     */
    private void evaluateScript(final String script) {
        if (script == null) return;
        if (webView == null) return;
        if (activity == null) return;
        activity.runOnUiThread(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;
                webView.evaluateJavascript(script, null);
            }
        } : new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;
                webView.loadUrl(script);
            }
        });
    }

    /**
     * Resizes only when both uiWidth and uiHeight are non-zero; otherwise the layout's own size
     * stays. The dp values are converted to pixels for the current density.
     */
    private void updateLayoutSize() {
        if (dialogLayout == null) {
            return;
        }
        if (challengeInfo == null) {
            return;
        }
        if (challengeInfo.uiWidth == 0 || challengeInfo.uiHeight == 0) {
            return;
        }
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        params.width = UnitUtils.dipToPx(context, challengeInfo.uiWidth);
        params.height = UnitUtils.dipToPx(context, challengeInfo.uiHeight);
        dialogLayout.setLayoutParams(params);
        RiskLog.warn(LOG_TAG, "requestLayout::uiWidth:" + challengeInfo.uiWidth + ", uiHeight:" + challengeInfo.uiHeight);
    }

    /**
     * Builds a JSON object with uid, hdid (from getChannel) and is_active, then copies every
     * ext-info entry. Because JSONObject.put replaces existing keys, an ext entry named "uid"
     * overrides the user id. A JSONException skips the reply entirely.
     */
    private void sendRiskStatus(String callbackid) {
        try {
            RiskConfig riskConfig = RiskImpl.getInstance().getRiskConfig();
            JSONObject json = new JSONObject();
            json.put("uid", riskConfig.getUserId());
            json.put("hdid", riskConfig.getChannel());
            json.put("is_active", riskConfig.getRequest().isActive());
            ExtInfoProvider responseInfo = riskConfig.getResponse();
            if (responseInfo != null && responseInfo.getExtInfo() != null) {
                Map<String, String> extInfo = responseInfo.getExtInfo();
                Set<String> keySet = extInfo.keySet();
                for (String key : keySet) {
                    json.put(key, extInfo.get(key));
                }
            }
            RiskLog.warn(LOG_TAG, "sendDataToJs::object: " + json.toString());
            String script = String.format(INVOKE_WEB_METHOD_SCRIPT, callbackid, json.toString());
            evaluateScript(script);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The argument value "true" wins outright. Otherwise the button shows only when the response
     * ext info has "showClose" equal to "true"; a null response or empty map hides it.
     */
    private boolean shouldShowClose() {
        RiskLog.warn(LOG_TAG, "showClose-mCloseDialog:" + closeDialogValue);
        if (TextUtils.equals("true", closeDialogValue)) {
            return true;
        }
        ExtInfoProvider responseInfo = RiskImpl.getInstance().getRiskConfig().getResponse();
        if (responseInfo == null) {
            return false;
        }
        Map<String, String> extInfo = responseInfo.getExtInfo();
        if (extInfo == null || extInfo.isEmpty()) {
            return false;
        }
        return TextUtils.equals("true", extInfo.get("showClose"));
    }

    private String h5Mode;
    private String h5ModeValue;

    /**
     * Dismisses if the WebView, receiver or info is null, so it must run after onCreateView. It
     * clears history and cache, derives challengeMeta, and resets the counters and start time
     * before loading.
     */
    public void setData(ResultReceiver receiver, ChallengeJsonInfo challengeJsonInfo) {
        resultReceiver = receiver;
        challengeInfo = challengeJsonInfo;
        if (webView == null || resultReceiver == null || challengeInfo == null) {
            RiskLog.warn(LOG_TAG, "setData::mWebView == null || mResultReceiver == null || mChallengeJsonInfo == null");
            dismissAllowingStateLoss();
            return;
        }
        webView.clearHistory();
        webView.clearCache(true);
        challengeMeta = challengeInfo.methods + challengeInfo.purpose;
        h5Mode = challengeInfo.h5mode;
        h5ModeValue = challengeInfo.h5modeval;
        updateCount = 0;
        verifyFailCount = 0;
        startTimeMillis = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This call is static, so it disables web-contents debugging for every WebView in the
            // process.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        RiskLog.warn(LOG_TAG, "setData::mChallengeJsonInfo:" + challengeInfo.toString());
        if ("h5".equals(h5Mode)) {
            // The suffix is appended as-is, so the value is expected to already hold a query
            // string: "...?a=1" becomes "...?a=1&ifyyapi=true".
            webView.loadUrl(h5ModeValue + "&ifyyapi=true");
            webView.addJavascriptInterface(new JsBridgeV2(), "AndroidJSInterfaceV2");
        } else {
            String result = "";
            BufferedReader reader = null;
            // Reads the asset line by line and rejoins the lines with "\n". If reading fails,
            // result stays empty and an empty page is loaded.
            try {
                InputStream stream = context.getAssets().open(assetPage);
                StringBuilder stringBuilder = new StringBuilder();
                InputStreamReader streamReader = new InputStreamReader(stream);
                reader = new BufferedReader(streamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                result = stringBuilder.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // With an empty h5ModeValue nothing is loaded and no bridge is registered.
            // String.replace substitutes every "%s" with the URL-decoded value, which the
            // single-argument decode reads with the platform default charset. The base URL lets
            // relative links in the template resolve.
            if (!TextUtils.isEmpty(h5ModeValue)) {
                result = result.replace("%s", URLDecoder.decode(h5ModeValue));
                webView.loadDataWithBaseURL("https://www.baidu.com", result, "text/html; charset=UTF-8", "utf-8", null);
                webView.addJavascriptInterface(new JsBridge(), "jsi");
            }
        }
        // Runs last, whatever mode was taken, so a configured size applies even when nothing
        // loaded.
        updateLayoutSize();
    }

    /**
     * Uses reflection to set DialogFragment's private dismissed and shown flags as a normal show
     * would, and only prints failures. It then removes and re-adds the fragment with
     * commitAllowingStateLoss, which does not throw after the state is saved. The remove keeps the
     * fragment from being added twice.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        }

        try {
            FragmentTransaction transactionBefore = manager.beginTransaction();
            transactionBefore.remove(this).commitAllowingStateLoss();
            FragmentTransaction transactionAfter = manager.beginTransaction();
            transactionAfter.add(this, tag);
            transactionAfter.commitAllowingStateLoss();
        } catch (Exception e) {
            RiskLog.errorFormat(LOG_TAG, "showAllowingStateLoss: " + e.getMessage());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RiskLog.warn(LOG_TAG, "onCreateDialog");
        Bundle arguments = getArguments();
        // getArguments must not be null here. The framework calls onCreateDialog before
        // onCreateView, so this flag is ready when setupWebView asks shouldShowClose.
        closeDialogValue = arguments.getString(RiskDefaults.ParamKeys.closeDialog, null);
        RiskLog.warn(LOG_TAG, "onCreateDialog-mCloseDialog:" + closeDialogValue);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RiskLog.warn(LOG_TAG, "onCreateView");
        // remove title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Strips padding and stretches the window to full screen, so dialogLayout's own size, set
        // by updateLayoutSize, controls the visible box.
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // full screen
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // Colour 0 is fully transparent, so only the inflated layout draws.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside and back presses cannot dismiss; only the close button or a bridge
        // result ends the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // 禁掉keyCode为4的返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The views must be found before setupWebView, which attaches the WebView to dialogLayout
        // and wires closeButton.
        View root = inflater.inflate(R.layout.activity_dialog, container, false);
        closeButton = root.findViewById(R.id.tv_close);
        dialogLayout = (RoundAngleRelativeLayout) root.findViewById(R.id.rl_dialog);
        context = inflater.getContext();
        setupWebView(context);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RiskLog.warn(LOG_TAG, "onDestroy");
        // Destroys the WebView and drops the activity, so evaluateScript and its pending runnables
        // do nothing afterwards.
        destroyWebView();
        activity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        RiskLog.warn(LOG_TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        RiskLog.warn(LOG_TAG, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        RiskLog.warn(LOG_TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        RiskLog.warn(LOG_TAG, "onStop");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so setData finds the WebView already built.
        RiskLog.warn(LOG_TAG, "onViewCreated:" + getDialog().isShowing());
        Bundle bundle = getArguments();
        // The arguments must carry the receiver as a Parcelable and the challenge info as a
        // Serializable; a missing one makes setData dismiss.
        resultReceiver = bundle.getParcelable(RiskDefaults.ParamKeys.resultReceiver);
        challengeInfo = (ChallengeJsonInfo) bundle.getSerializable(RiskDefaults.ParamKeys.challengeInfoKey);
        setData(resultReceiver, challengeInfo);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        RiskLog.warn(LOG_TAG, "show::tag:" + tag);
        if (manager == null) {
            RiskLog.warn(LOG_TAG, "show::fragmentManager is nul");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!manager.isStateSaved()) {
                RiskLog.warn(LOG_TAG, "show::super.show(manager, tag)");
                super.show(manager, tag);
                return;
            }
            if (manager.isDestroyed()) {
                RiskLog.warn(LOG_TAG, "show::fragmentManager is isDestroyed");
                return;
            }
        }
        // An empty tag falls back to the class's canonical name, so repeated calls look up the
        // same entry.
        if (TextUtils.isEmpty(tag)) {
            tag = getClass().getCanonicalName();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        // A fragment already registered under the tag, possibly another instance, is re-added only
        // if it is not attached; otherwise this instance is added.
        if (fragment != null) {
            if (!fragment.isAdded()) {
                transaction.add(fragment, tag).commitAllowingStateLoss();
            }
        } else {
            fragment = this;
            transaction.add(fragment, tag).commitAllowingStateLoss();
        }
        RiskLog.warn(LOG_TAG, "show::run end");
    }

    /**
     * Detaches the WebView from its parent before destroy, then disables script, clears it and
     * nulls the field so later calls skip it. Any exception is only logged.
     */
    private void destroyWebView() {
        try {
            if (null != webView) {
                ViewParent parent = webView.getParent();
                if (null != parent) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            RiskLog.warn(LOG_TAG, "webViewDestroy:" + e.getMessage());
        }
    }

    /**
     * Must be called before a bridge call needs to reply, since evaluateScript needs this activity
     * to post to the UI thread.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
