/*
 * Hosts a transparent web page that plays animations and passes the page's events to native code.
 * The page calls invoke on the bridge registered as AndroidJSInterfaceV2. invoke parses the JSON
 * message, moves playState through loading, ready and playing, and posts listener callbacks and
 * hotspot updates to the main thread. The view starts at 1x1 pixels and, once the page reports
 * ready, is expanded to fill its parent and then shown along with the linked touch view. Native
 * code sends events back to the page through sendToGame, and this view itself takes no touches.
 */
package com.zalnelor.videoplayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MVPWebView extends WebView {

    public static String LOG_TAG = "MVPPlayer.MVPWebView";

    /**
     * Play states are plain int constants that playState holds; this class only ever sets loading,
     * ready and playing.
     */
    public interface PlayState {
        public static int loading = 0;
        public static int ready = 1;
        public static int playing = 2;
        public static int error = 3;
        public static int timeout = 4;
    }

    public MVPWebView(Context context) {
        super(context);
        initView();
    }

    public MVPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MVPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MVPWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor calls this after the superclass is set up, so the field initializers below
     * (handler, listener lists, rolls) have already run.
     */
    private void initView() {
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        // The 1x1 size lets the page load while taking almost no space; onPlayerReady later widens
        // it to match the parent.
        setLayoutParams(new ViewGroup.LayoutParams(1, 1));

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each script is loaded twice, once to define the function in the page and once to
                // call it. Together they make the GameDiv element and the page body transparent,
                // so whatever lies behind this view shows through.
                String jsHideCssBg = "javascript:function startHide() {document.getElementById('GameDiv').style.background ='#00000000';document.getElementById('GameDiv').style.border ='0px solid #00000000';}";
                view.loadUrl(jsHideCssBg);
                view.loadUrl("javascript:startHide();");

                String jsHider = "javascript:function startHide2() {document.body.style.backgroundColor = '#00000000';}";
                view.loadUrl(jsHider);
                view.loadUrl("javascript:startHide2();");
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Only invoke in JsBridge carries @JavascriptInterface, which current Android versions
        // require before page script can call a method; the other bridge methods run when invoke
        // dispatches to them.
        addJavascriptInterface(new JsBridge(), "AndroidJSInterfaceV2");

        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
    }

    /**
     * Bridge calls arrive on a WebView background thread, so any work that touches views,
     * listeners or rolls is posted through this main-thread handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the bridge thread writes it and isActive and isPlaying may read it from the
     * UI thread.
     */
    private volatile int playState = PlayState.loading;
    private MVPTouchView touchView;

    private ArrayList<PlaybackListener> playbackListeners = new ArrayList<>();

    /**
     * Listeners are called on the main thread after the page reports ready; duplicates are not
     * filtered, so a listener added twice is called twice.
     */
    public void addLoadingListener(OnLoadingFinishListener listener) {
        loadingListeners.add(listener);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        playbackListeners.add(listener);
    }

    /**
     * While this is unset, rolls are still recorded and loading listeners still fire, but neither
     * view is made visible and the WebView is not expanded.
     */
    public void setTouchView(MVPTouchView touchView) {
        this.touchView = touchView;
    }

    /**
     * True in ready or playing; onPlayStop returns the state to ready, so a stopped player still
     * counts as active.
     */
    public boolean isActive() {
        return playState == PlayState.ready || playState == PlayState.playing;
    }

    public boolean isPlaying() {
        return playState == PlayState.playing;
    }

    private ArrayList<OnLoadingFinishListener> loadingListeners = new ArrayList<>();

    // JavascriptInterface回调(gift3d)
    public class JsBridge {
        /**
         * Sets ready at once on the bridge thread. On the main thread it then widens the layout
         * and notifies loading listeners after 200 ms, and shows the touch view and this WebView
         * after 1000 ms, so the resize happens before the view appears.
         */
        public void onPlayerReady() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示WebView和TouchView
                    if (touchView != null) {
                        touchView.setVisibility(View.VISIBLE);

                        setVisibility(View.VISIBLE);
                    }
                }
            }, 1000);

            playState = PlayState.ready;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 铺满父布局
                    if (touchView != null) {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, applied to both width and
                        // height.
                        layoutParams.height = -1;
                        layoutParams.width = -1;
                        setLayoutParams(layoutParams);
                    }

                    // Runs whether or not touchView is set.
                    for (OnLoadingFinishListener listener : loadingListeners)
                        listener.onLoadingFinish();
                }
            }, 200);
        }

        /**
         * The state changes on the bridge thread right away, while listeners are called later on
         * the main thread; if no listener was registered when the event arrived, nothing is
         * posted.
         */
        public void onPlayStart(String url) {
            playState = PlayState.playing;
            // 通知播放开始
            if (!playbackListeners.isEmpty())
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (PlaybackListener listener : playbackListeners)
                            listener.onStart();
                    }
                });
        }

        /**
         * Drops back to ready rather than loading, then calls onStop on every playback listener on
         * the main thread.
         */
        public void onPlayStop() {
            playState = PlayState.ready;
            // 通知播放停止
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlaybackListener listener : playbackListeners)
                        listener.onStop();
                }
            });
        }

        /**
         * Parameters are final so the posted Runnable can capture them; the map update and hotspot
         * refresh run on the main thread, so rolls is only touched there.
         */
        public void addRoll(final String uuid, final int x, final int y, final int w, final int h, final int r) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A roll with the same uuid replaces the earlier one, and the whole map is
                    // handed to touchView each time. Rolls are still stored while touchView is unset.
                    Roll roll = new Roll(uuid, x, y, w, h, r);
                    rolls.put(uuid, roll);
                    if (touchView != null)
                        touchView.updateHotspots(rolls);
                }
            });
        }

        // JavascriptInterface回调
        @JavascriptInterface
        public void invoke(String apiKey, String eventName, String message, String response) {
            // Only messages whose apiKey is gift3d are handled; other keys and unknown event names
            // are ignored without logging.
            if (apiKey.equals("gift3d")) {
                switch (eventName) {
                    case "log":
                        try {
                            // message must be a JSON object; if parsing fails, the error is logged
                            // and the event is dropped.
                            JSONObject params = new JSONObject(message);
                            String toast = params.optString("toast");
                            Log.i("MVPPlayer", "[log] invoke: " + toast);
                            Log.e(LOG_TAG, toast);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[log]");
                        }
                        break;
                    case "onTouchAreaChange":
                        try {
                            // Expects an array of objects with uuid, x, y, w, h and r. For
                            // example, [{uuid: a, x: 10, y: 20, w: 30, h: 40, r: 5}] becomes one
                            // Roll keyed a. A missing or non-numeric key throws and stops the
                            // loop, but rolls from earlier elements have already been posted.
                            JSONArray params = new JSONArray(message);
                            for (int i=0;i<params.length();i++) {
                                JSONObject roll = params.getJSONObject(i);
                                addRoll(roll.getString("uuid"), roll.getInt("x"), roll.getInt("y"), roll.getInt("w"), roll.getInt("h"), roll.getInt("r"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onTouchAreaChange]");
                        }
                        break;
                    case "onPlayStart":
                        try {
                            JSONObject params = new JSONObject(message);
                            String value = params.optString("url");
                            // optBoolean returns false when result is absent, so a message without
                            // result is only logged and leaves playState unchanged; result true,
                            // as in {result: true, url: ...}, starts playback.
                            if (params.optBoolean("result") == false) {
                                String msg = params.optString("message");
                                Log.e(LOG_TAG, msg);
                            } else {
                                onPlayStart(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onPlayStart]");
                        }
                        break;
                    case "onPlayStop":
                        try {
                            JSONObject params = new JSONObject(message);
                            String value = params.optString("url");
                            // Same rule as onPlayStart: the stop takes effect only when result is
                            // true.
                            if (params.optBoolean("result") == false) {
                                String msg = params.optString("message");
                                Log.e(LOG_TAG, msg);
                            } else {
                                onPlayStop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onPlayStop]");
                        }
                        break;
                    case "onPlayerReady":
                        // This event needs no message; the event name alone triggers the ready
                        // sequence.
                        onPlayerReady();
                        break;
                }
            }
        }

        /**
         * Dispatches the same way as invoke but reports whether the event was handled. It returns
         * true for all five gift3d events, even when parsing fails, and false for another apiKey
         * or an unknown event name.
         */
        public boolean handleMessage(String apiKey, String eventName, String message, String response) {
            if (apiKey.equals("gift3d")) {
                switch (eventName) {
                    case "log":
                        try {
                            JSONObject params = new JSONObject(message);
                            String toast = params.optString("toast");
                            Log.i("MVPPlayer", "[log] invoke: " + toast);
                            Log.e(LOG_TAG, toast);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[log]");
                        }
                        break;
                    case "onTouchAreaChange":
                        try {
                            JSONArray params = new JSONArray(message);
                            for (int i=0;i<params.length();i++) {
                                JSONObject roll = params.getJSONObject(i);
                                addRoll(roll.getString("uuid"), roll.getInt("x"), roll.getInt("y"), roll.getInt("w"), roll.getInt("h"), roll.getInt("r"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onTouchAreaChange]");
                        }
                        break;
                    case "onPlayStart":
                        try {
                            JSONObject params = new JSONObject(message);
                            String value = params.optString("url");
                            if (params.optBoolean("result") == false) {
                                String msg = params.optString("message");
                                Log.e(LOG_TAG, msg);
                            } else {
                                onPlayStart(value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onPlayStart]");
                        }
                        break;
                    case "onPlayStop":
                        try {
                            JSONObject params = new JSONObject(message);
                            String value = params.optString("url");
                            if (params.optBoolean("result") == false) {
                                String msg = params.optString("message");
                                Log.e(LOG_TAG, msg);
                            } else {
                                onPlayStop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(LOG_TAG, "解析发生错误[onPlayStop]");
                        }
                        break;
                    case "onPlayerReady":
                        onPlayerReady();
                        break;
                    default:
                        return false;
                }
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * Calls appToGame(evtName, content) in the page only if the page defines it, so sending before
     * then does nothing; the result callback is null, so any return value is discarded.
     */
    public void sendToGame(String evtName, String content) {
        // 参数以转义后的字符串字面量传入，避免注入脚本
        evaluateJavascript("javascript:if(window.appToGame!=null)appToGame(" + JSONObject.quote(evtName) + "," + JSONObject.quote(content) + ")", null);
    }

    // 不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means this view neither steals nor handles
        // touches, leaving them to the views behind it.
        return false;
    }

    // 不消费触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touch area reported by the page and keyed by uuid in rolls; the w and h values are stored in
     * velocityX and velocityY and printed as vx and vy.
     */
    public class Roll {
        String uuid = "";
        int posX = 0;
        int posY = 0;
        int velocityX = 0;
        int velocityY = 0;
        int radius = 0;
        public Roll(String _u, int _x, int _y, int _w, int _h, int _r) {
            uuid = _u;
            posX = _x;
            posY = _y;
            velocityX = _w;
            velocityY = _h;
            radius = _r;
        }

        @Override
        public String toString() {
            return "Roll{" +
                    "uuid='" + uuid + '\'' +
                    ", x=" + posX +
                    ", y=" + posY +
                    ", vx=" + velocityX +
                    ", vy=" + velocityY +
                    ", r=" + radius +
                    '}';
        }
    }

    /**
     * Keyed by uuid; entries are added or replaced on the main thread, and the same map instance
     * is passed to touchView on each update.
     */
    private HashMap<String,Roll> rolls = new HashMap<>();
}
