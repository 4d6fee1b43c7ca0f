/*
 * Base activity for live screens that tracks resumed and foreground state and binds bus events for
 * its lifetime. It also offers toast, keyboard, network and login helpers. Creation binds events
 * and injects router arguments, while destruction unbinds, clears the handler and detaches the
 * last toast's view. A free-data guide event schedules a dialog through ShowGuideConsumer, and a
 * login success sends a statistic chosen by login type while the screen is resumed.
 */
package com.duowan.mobile.basemedia.watchlive.activity;

import events.FreeDataGuideEvent;

import app.liveevent.LoginSucceedEvent;

import freedataguide.FreeDataGuideManager;

import ServiceLocator2.ServiceLocator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.basemedia.watchlive.login.LoginDelegate;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.login.LoginApi2;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.mobile.mvp.BaseView;
import com.yy.mobile.ui.DialogBaseActivity;
import com.yy.mobile.ui.BackPressHelper;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger;

import app.statistics.StatisticsReporter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class BasePluginEntLiveActivity<P extends BasePresenter<V>, V extends BaseView> extends DialogBaseActivity<P, V>  {
    private static final String TAG = "BasePluginEntLiveActivity";

    /**
     * Static, so it is shared by every instance and reflects whichever instance last ran onResume
     * or onPause.
     */
    private static boolean foreground = false;
    private static final String statusTag = "STATUS_TAG";
    /**
     * Set to null in onDestroy, so getHandler returns null after destruction.
     */
    private MainHandler handler = new MainHandler(Looper.getMainLooper());
    private boolean resumed;
    /**
     * Holds only the most recent toast, which onPause cancels and onDestroy detaches.
     */
    private Toast toast;
    private EventBinder eventBinder;

    public static boolean isForeground() {
        return foreground;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean checkActivityValid() {
        if (isFinishing()) {
            return false;
        }

        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (isDestroyed()) {
                return false;
            }
        }

        return true;
    }

    public void checkFreeDataGuidePolicy(boolean isNoRate) {
        FreeDataGuideManager.INSTANCE.checkPolicy(isNoRate);
    }

    public boolean checkNetToast() {
        // Returns the availability as well as showing the hint, so callers can stop early when it
        // is false.
        boolean available = isNetworkAvailable();
        if (!available) {
            // network-unavailable hint, long duration
            toast(2131755474, 1);
        }
        return available;
    }

    public Handler getHandler() {
        return handler;
    }

    public void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(this, this.getCurrentFocus());
        }
    }

    public boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(this);
    }

    public boolean isResume() {
        return resumed;
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so the default back runs in two cases: when
        // shouldInterceptBack is true, without asking BackPressHelper, or when the helper does not
        // handle the press and shouldFinishOnBack is false. With the defaults, a press that the
        // helper handles stops here.
        if (shouldInterceptBack() || !BackPressHelper.handleBack(this) && !shouldFinishOnBack()) {
            super.onBackPressed();
        }
    }

    /**
     * is true will return
     */
    protected boolean shouldFinishOnBack() {
        // Returning true here makes a press the helper does not handle do nothing.
        return false;
    }

    /**
     * true 拦截backpress 但是不会被backHelper处理
     */
    protected boolean shouldInterceptBack() {
        // Returning true skips BackPressHelper and always runs the default back handling.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are bound right after super.onCreate, before router injection fills annotated
        // fields.
        onEventBind();


        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onEventUnBind();
        // Pending handler work is removed before the handler is dropped, so queued callbacks do
        // not run after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (toast != null) {
            if(toast.getBaseToast() != null) {
                toast.getBaseToast().setView(null);
            }
            toast = null;
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();

        // The binder is created once and reused, so binding again after an unbind uses the same
        // instance.
        if (eventBinder == null) {
            eventBinder = new AnchorModeEventBinder();
        }
        eventBinder.bindEvent(this);
    }


    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return BackPressHelper.handleKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @BusEvent
    public void onLoginSucceed(LoginSucceedEvent loginSucceededEvent) {
        // Login events that arrive while this screen is paused send nothing.
        if (!isResume()) {
            return;
        }

        ThirdType thirdType = LoginHelper.getThirdType();

        // Each login type sends its own code: no third party sends 5, QQ sends 7, SINA sends 9 and
        // WECHAT sends 8. MI and any other type send nothing.
        if (StringUtils2.isEqual(thirdType, ThirdType.None)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 5, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(thirdType, ThirdType.QQ)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 7, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(thirdType, ThirdType.SINA)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 9, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(thirdType, ThirdType.WECHAT)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 8, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(thirdType, ThirdType.MI)) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        foreground = false;

        if (toast != null) {
            toast.cancel();
        }

        KeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    protected void onResume() {
        // The flags are set before super.onResume so code inside it already sees the screen as
        // resumed; onPause clears them after super.onPause.
        resumed = true;
        foreground = true;
        super.onResume();
    }

    @BusEvent(sync = true)
    public void onShowFreeDataGuide(FreeDataGuideEvent event) {
        final int type = event.getType();
        final boolean needLogin = event.isNeedLogin();
        final CharSequence title = event.getTitle();
        final CharSequence message = event.getMessage();
        final CharSequence buttonText = event.getButtonText();
        // The event fields are copied first. The timer waits 2000 ms and switches to the main
        // thread before showing the dialog, and binding until DESTROY drops the dialog if the
        // activity is destroyed within those two seconds.
        Flowable.timer(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ShowGuideConsumer(this, title, message, buttonText, type, needLogin),
                        RxUtils.errorConsumer(TAG));
        // The show statistic is sent at once, not when the dialog appears. Type 0 with login
        // needed sends 0005, type 0 without login sends 0001, and any other type sends 0003.
        String typeStr = type == 0 ? (needLogin ? "0005" : "0001") : "0003";
        ServiceLocator.getService(StatisticsReporter.class).sendEventStatistic(LoginHelper.getUid(), "53501", typeStr);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void showLoginDialog() {
        LoginApi2 api = (LoginApi2) ServiceLocator.getService(LoginApi2.class);
        // A missing service is logged as an error rather than thrown.
        if (api != null) {
            api.showLoginDialog(this);
        } else {
            Logger.error("BasePluginEntLiveActivity", "showLoginDialog: null api");
        }
    }

    public void toast(int resId) {
        toast(resId, 0);
    }

    @SuppressLint("ShowToast")
    public void toast(int resId, int duration) {
        // Skipped when the activity is finishing or destroyed. The toast uses the application
        // context and replaces the stored one, so only the newest is cancelled on pause.
        if (checkActivityValid()) {
            toast = Toast.makeText(AppContextHolder.getInstance().getContext(), resId, duration);
            toast.show();
        }
    }

    public void toast(String msg) {
        toast(msg, 0);
    }

    public void toast(String msg, int duration) {
        if (checkActivityValid()) {
            toast = Toast.makeText(AppContextHolder.getInstance().getContext(), msg, duration);
            toast.show();
        }
    }

}
