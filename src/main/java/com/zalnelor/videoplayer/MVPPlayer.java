/*
 * Hosts an MVPWebView with an MVPTouchView layered over it, and feeds the web engine a queue of
 * files or URLs to play. initViews must run first: until it creates the web view, most public
 * methods do nothing and enqueued items wait in playQueue. playNext sends one queued item with a
 * "play" command. It is driven by the engine-ready callback, the end-of-playback callback and each
 * enqueue. release tears down the views and the receiver and clears their fields, so initViews can
 * build new ones while the context is still held.
 */
package com.zalnelor.videoplayer;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnelor.videoplayer.pbInterface.MVPWebBroadcastReceiver;
import com.zalnelor.videoplayer.widget.MVPTouchView;
import com.zalnelor.videoplayer.widget.MVPWebView;
import com.zalnelor.videoplayer.widget.OnLoadingFinishListener;
import com.zalnelor.videoplayer.widget.PlaybackListener;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public class MVPPlayer extends FrameLayout {

    private static final String MVP_TAG = "MVPPlayer";

    private Context context = null;
    private LocalBroadcastManager localBroadcastManager = null;
    private MVPWebView webView;
    private MVPTouchView touchView;
    private MVPWebBroadcastReceiver webBroadcastReceiver = null;
    /**
     * Holds absolute file paths and URLs in arrival order. release does not clear it, so pending
     * items survive a rebuild of the views.
     */
    private LinkedBlockingQueue<String> playQueue = new LinkedBlockingQueue<>();
    /**
     * Registered in initViews. When the engine reports it has loaded, this starts the first queued
     * item, which covers anything enqueued before the engine was active.
     */
    private OnLoadingFinishListener engineReadyListener = new OnLoadingFinishListener() {
        @Override
        public void onLoadingFinish() {
            Log.i(MVP_TAG, "引擎准备就绪");
            playNext();
        }
    };
    /**
     * Chains playback: each stop pulls the next queued item, so queued items play one after
     * another.
     */
    private PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public void onStart() {
            Log.i(MVP_TAG, "播放开始");
        }

        @Override
        public void onStop() {
            Log.i(MVP_TAG, "播放完成");
            playNext();
        }
    };

    public MVPPlayer(Context context) {
        super(context);
        this.context = context;
    }

    public MVPPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MVPPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public MVPPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    private void playNext() {
        // The queue is polled only after both checks pass. While the engine is missing or not yet
        // active, items stay queued for the engine-ready callback to pick up.
        if (webView == null) return;
        if (!webView.isActive()) {
            Log.i(MVP_TAG, "引擎准备中");
            return;
        }
        // Only one item is taken per call. With three items queued, the first plays now and the
        // other two wait for further stop callbacks or enqueues.
        if (!playQueue.isEmpty()) {
            String playUrl = playQueue.poll();
            Log.i(MVP_TAG, "[引擎队列]出队=" + playUrl);
            webView.sendToGame("play", playUrl);
        } else {
            Log.i(MVP_TAG, "[引擎队列]队列已空");
        }
    }

    /**
     * Ignored before initViews, because there is no web view to attach the listener to.
     */
    public void setEngineReadyListener(OnLoadingFinishListener listener) {
        if (webView != null) {
            webView.addLoadingListener(listener);
        }
    }

    public void registerLocalReceiver(LocalBroadcastManager loaclBCManager) {
        if (context == null) {
            return;
        }
        if (webView == null) {
            return;
        }
        // Registers at most once. release nulls this field, so a later call can register again.
        if (this.webBroadcastReceiver != null) {
            return;
        }
        Log.i(MVP_TAG, "addLocalManager");
        this.localBroadcastManager = loaclBCManager;
        // The receiver is bound to the current web view, so this call must follow initViews.
        this.webBroadcastReceiver = new MVPWebBroadcastReceiver(webView);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.dreamer.h5protocol");
        filter.addAction("com.yy.dreamer.jsipc");
        localBroadcastManager.registerReceiver(this.webBroadcastReceiver, filter);
    }

    public void setPlaybackListener(PlaybackListener listener) {
        if (webView != null) {
            webView.addPlaybackListener(listener);
        }
    }

    /**
     * Builds the two children only once: a second call returns early while the web view exists.
     * Both children start invisible until showViews is called.
     */
    public void initViews() {
        if (this.context == null) {
            return;
        }
        if (this.webView != null) {
            return;
        }
        Log.i(MVP_TAG, "addView");
        this.webView = new MVPWebView(this.context);
        this.touchView = new MVPTouchView(this.context);
        webView.setVisibility(View.INVISIBLE);
        touchView.setVisibility(View.INVISIBLE);
        webView.setTouchView(touchView);
        touchView.bindWebView(webView);
        ViewGroup.LayoutParams wvParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams tvParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 puts the web view at the bottom and index 1 puts the touch view above it, so
        // touches reach the touch view first.
        this.addView(webView, 0, wvParam);
        this.addView(touchView, 1, tvParam);
        this.setEngineReadyListener(engineReadyListener);
        this.setPlaybackListener(playbackListener);
    }

    public void setBackground(String url) {
        // The URL is inserted unchanged into a JSON object; for example, a.jpg becomes
        // {"background":"a.jpg"}.
        String bgJson = "{\"background\":\"" + url + "\"}";
        if (webView != null) {
            webView.sendToGame("changeSettings", bgJson);
        }
    }

    public void sendCommand(String type, String command) {
        if (webView != null) {
            webView.sendToGame(type, command);
        }
    }

    public void enqueueFile(File playFile) {
        if (playFile == null) {
            Log.i(MVP_TAG, "播放资源为空");
            return;
        }
        Log.i(MVP_TAG, "[引擎队列]进队=" + playFile.getAbsolutePath());
        // playNext sends the head of the queue, which is the oldest pending item and not
        // necessarily this file.
        this.playQueue.offer(playFile.getAbsolutePath());
        if (webView != null) {
            this.playNext();
        }
    }

    public void enqueueUrl(String resource) {
        if (resource == null) {
            Log.i(MVP_TAG, "播放资源url为空");
            return;
        }
        Log.i(MVP_TAG, "[引擎队列]进队=" + resource);
        this.playQueue.offer(resource);
        if (webView != null) {
            this.playNext();
        }
    }

    /**
     * The order matters. The page is blanked and the web view destroyed first. Next the receiver
     * is unregistered and detached. Only then are the children removed and the fields nulled,
     * which lets initViews and registerLocalReceiver run again.
     */
    public void release() {
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
        }
        if (webBroadcastReceiver != null) {
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(webBroadcastReceiver);
            }
            webBroadcastReceiver.detachWebView();
        }
        Log.i(MVP_TAG, "removeView");
        this.removeAllViews();
        webView = null;
        touchView = null;
        webBroadcastReceiver = null;
        localBroadcastManager = null;
    }

    public void enableGyroscope() {
        if (this.touchView != null) {
            this.touchView.enableGyroscope();
        }
    }

    public void enableDebugMode() {
        if (this.touchView != null) {
            this.touchView.setDebugMode();
        }
    }

    public void enableClickEvents() {
        if (this.touchView != null) {
            this.touchView.enableClick();
        }
    }

    public void showViews() {
        // Both views are created together in initViews and nulled together in release, so checking
        // one covers both.
        if (this.touchView != null) {
            this.webView.setVisibility(View.VISIBLE);
            this.touchView.setVisibility(View.VISIBLE);
        }
    }

    public void enableWebDebugging() {
        if (this.webView != null) {
            // The setting is static and applies to every WebView in the process; the null check
            // only requires that initViews has run.
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    public void stopPlayback() {
        if (webView != null) {
            // Sends stop only to an active engine and leaves the queue unchanged.
            if (webView.isActive()) {
                Log.i(MVP_TAG, "[引擎队列]停止播放");
                webView.sendToGame("stop", "");
            } else {
                Log.i(MVP_TAG, "引擎准备中");
            }
        }
    }

    @Override
    protected void detachViewFromParent(int index) {
        super.detachViewFromParent(index);
        // Clearing the context here makes later initViews and registerLocalReceiver calls return
        // without doing anything.
        this.context = null;
    }

    public MVPWebView getWebView() {
        return webView;
    }

    public void setServerUrl(String mvpurl) {
        if(webView != null){
            Log.i(MVP_TAG,"setServerUrl="+mvpurl);
            // Null or empty addresses are logged but not loaded.
            if(mvpurl != null && !mvpurl.isEmpty()){
                webView.loadUrl(mvpurl);
            }
        }
    }
}
