/*
 * Base activity for plugin live screens, built on BezierEvaluator. It adds lifecycle flags,
 * toasts, network checks and handlers for login and free-data guide bus events. onCreate binds
 * events through a LoginAndGuideEventProxy and injects router fields, and onDestroy unbinds them,
 * disposes pending Rx work and clears the main-thread handler. onResume and onPause set the
 * per-instance resumed flag and the static foreground flag, and onLoginEvent reports only while
 * resumed. A free-data guide event reports a statistic at once and opens a confirm dialog two
 * seconds later through DelayedDialogConsumer.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import events.FreeDataGuideEvent;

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
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.common.util.AppContextHolder;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.login.LoginApi2;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.BackPressHelper;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.MainHandler;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger;
import app.statistics.StatisticsReporter;
import app.liveevent.LoginSucceedEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class BasePluginEntLiveActivity<P extends MvpPresenter<V>,V extends MvpView> extends BezierEvaluator<P,V> {
    private final static String TAG = "BasePluginEntLiveActivity";

    /**
     * Static, so all instances share it: it holds the value from the latest onResume or onPause of
     * any of them.
     */
    private static boolean foreground = false;
    public static boolean getForeground() {
        return foreground;
    }

    private static final String STATUS_TAG_KEY = "STATUS_TAG";

    /**
     * Returns false once finishing. Below API 17 isDestroyed is unavailable, so a non-finishing
     * activity counts as alive; otherwise it must also not be destroyed.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isAlive() {
        if (isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        }
        return !isDestroyed();
    }

    protected boolean isFloatingWindow() {
        return false;
    }

    protected boolean isSupportLandscape() {
        return false;
    }

    public void setContentLayout(int id) {
        this.getActivity().setContentView(id);
    }

    public boolean isNetworkAllowed(boolean isSilence) {
        return FreeDataGuideManager.INSTANCE.isAllowed(isSilence);
    }

    /**
     * @return true if network is available, false otherwise.
     */
    public boolean checkNetworkWithToast() {
        // Shows the not-capable toast with length 1 when offline and still returns the result, so
        // callers can warn and branch in one call.
        boolean isNetworkAvailable = isNetworkAvailable();
        if (!isNetworkAvailable) {
            showToast(R.string.str_network_not_capable, 1);
        }
        return isNetworkAvailable;
    }

    /**
     * Returned by getHandler; onDestroy removes all its callbacks and messages so nothing posted
     * runs after destruction.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
    /**
     * Holds the delayed dialog timers; disposed in onDestroy so a pending timer cannot open a
     * dialog for a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    private EventBinder eventBinder;

    public void showLoginDialog() {
        // When the locator has no login service, only an error is logged and no dialog appears.
        LoginApi2 loginApi = ServiceLocator.getService(LoginApi2.class);
        if (loginApi != null) {
            loginApi.showLoginDialog(getActivity());
        }else{
            Logger.error(TAG,"showLoginDialog: null api");
        }
    }


    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            KeyboardUtils.hideSoftKeyboard(getActivity(), getActivity().getCurrentFocus());
        }
    }

    /**
     *
     * @return true if network is available, false otherwise.
     */
    public boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(getActivity());
    }

    private boolean resumed;

    public boolean isResumed() {
        return resumed;
    }

    @BusEvent
    public void onLoginEvent(LoginSucceedEvent event) {

        // Instances that are paused but still bound skip the report.
        if(!isResumed()){
            return;
        }

        // The login type picks the code for sendSjyyinfoStatistic: None gives 5, QQ 7, WECHAT 8
        // and SINA 9, while MI and any other type send nothing.
        ThirdType type = LoginHelper.getThirdType();

        if (StringUtils2.isEqual(type, ThirdType.None)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 5, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(type, ThirdType.QQ)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 7, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(type, ThirdType.SINA)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 9, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(type, ThirdType.WECHAT)) {
            ServiceLocator.getService(StatisticsReporter.class).sendSjyyinfoStatistic(LoginHelper.getUid(), 8, LoginDelegate.INSTANCE.getLoginIp(), LoginDelegate.INSTANCE.getLoginPort());
        } else if (StringUtils2.isEqual(type, ThirdType.MI)) {
        }

    }

    /**
     * The last toast shown, kept so onPause can cancel it; a new toast replaces the reference
     * without cancelling the previous one.
     */
    private Toast toast;


    public void showShortToast(int contentResId) {
        showToast(contentResId, 0);
    }

    @SuppressLint("ShowToast")
    public void showToast(int contentResId, int length) {
        // Uses the application context, but shows nothing once the activity is finishing or
        // destroyed.
        if (isAlive()) {
            toast = Toast.makeText(AppContextHolder.getAppContext().getContext(), contentResId, length);
            toast.show();
        }
    }

    public void showShortToast(String content) {
        showToast(content, 0);
    }

    public void showToast(String message, int length) {
        if (isAlive()) {
            toast = Toast.makeText(AppContextHolder.getAppContext().getContext(), message, length);
            toast.show();
        }
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    public boolean onBackPressed(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Router injection runs after super.onCreate and event binding, so injected fields are not
        // yet set while those run.
        super.onCreate(savedInstanceState);
        onEventBind();
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onDestroy() {
        // Once disposed, the CompositeDisposable also disposes anything added to it later, right
        // away.
        super.onDestroy();
        onEventUnBind();
        disposables.dispose();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new LoginAndGuideEventProxy();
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
        // BackPressHelper sees each key first; super.onKeyDown runs only when it returns false.
        return BackPressHelper.handleKeyDown(getActivity(), keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flags first makes onLoginEvent ignore events from here on. The last toast
        // and the keyboard are dismissed so neither stays up while paused.
        resumed = false;
        foreground = false;
        if (toast != null) {
            toast.cancel();
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        // The flags are set before super.onResume, so code it triggers already sees the activity
        // as resumed.
        resumed = true;
        foreground = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @BusEvent(sync = true)
    public void onShowDialogEvent(final FreeDataGuideEvent event) {
        int code = event.getCode();
        boolean isLoggedIn = event.isLoggedIn();
        CharSequence title = event.getTitle();
        CharSequence message = event.getMessage();
        CharSequence subMessage = event.getSubMessage();

        // A 2000 ms timer, observed on the main thread, hands over to DelayedDialogConsumer;
        // errors go to an error consumer tagged with TAG.
        Disposable disposable = Flowable.timer(2000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DelayedDialogConsumer(this, title, message, subMessage, code, isLoggedIn), RxUtils.createErrorConsumer(TAG));

        // statistic code depends on the event code and the login state
        String cid;
        // Example: code 0 while logged in reports 0005, code 0 while logged out reports 0001, and
        // any other code reports 0003; ConfirmDialogCallback sends the next number up when the
        // user confirms.
        if (code == 0) {
            if (isLoggedIn) {
                cid = "0005";
            } else {
                cid = "0001";
            }
        } else {
            cid = "0003";
        }
        ServiceLocator.getService(StatisticsReporter.class).sendEventStatistic(LoginHelper.getUid(), "53501", cid);

        // Registered so onDestroy can cancel the timer if the activity goes away within the two
        // seconds.
        disposables.add(disposable);
    }
}
