/*
 * Base presenter for a room's bottom bar; it gates opening the mic behind a real-name check. init
 * stores the activity and binds events, and onEventUnBind unbinds them and clears it.
 * checkOpenMicNeedRealName reads a config flag and asks MedalCacheApi whether the user is
 * real-name verified. It then runs the caller's callback, shows a dialog leading to real-name
 * verification, or shows a failure toast. Subclasses supply bindViews.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.bottom;

import com.yy.peiwan.baseui.widget.callback.DialogCallbacks;

import camera.CameraTakePhotoApi;

import medal.MedalCacheApi;

import ServiceLocator2.ServiceLocator;

import ConfigModule.ConfigService;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.plugin.fennero.ui.presenter.DisposableManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.coreapi.DreamerNavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class BaseRoomBottomPresenter extends DisposableManager {

    /**
     * Set by init and cleared by onEventUnBind. Code running after unbind sees null here, which
     * isActivityValid reports as invalid.
     */
    protected FragmentActivity activity;
    protected ViewGroup rootView;
    protected ImageView imageView;
    protected ViewGroup bottomContainer;
    protected TextView titleView;
    protected UIStyle uiStyle =UIStyle.Normal;

    /**
     * Subclasses attach their views here. The base class itself reads only activity and the dialog
     * manager, not these view fields.
     */
    public abstract void bindViews(UIStyle uiStyle, @NonNull ViewGroup rootView, @NonNull ImageView imageView, @NonNull ViewGroup bottomContainer
            , @NonNull TextView tvTitle);

    private DialogManager dialogManager = null;

    /**
     * Shown when the user is not real-name verified. OK opens real-name verification through
     * CameraTakePhotoApi when that service is registered and otherwise does nothing. Cancel shows
     * a "mic open failed" toast.
     */
    private void showGotoRealNameDialog() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"showGotoRealNameDialog"});
        
        getDialogManager().showOkCancelDialog("需要进行实名后才能开麦", "确认", "取消", new DialogCallbacks.OkCancelListener() {
            @Override
            public void onOk() {
                LogInjectManager.info("Inject_BaseRoomBottomPresenter$3", new Object[]{"onOk"});
                
                if (DartsApi.getDartsNullable(CameraTakePhotoApi.class) != null) {
                    ((CameraTakePhotoApi) DartsApi.getDartsNullable(CameraTakePhotoApi.class)).toRealNameAuth(activity);
                }
            }

            @Override
            public void onCancel() {
                LogInjectManager.info("Inject_BaseRoomBottomPresenter$3", new Object[]{"onCancel"});
                
                ToastUtil.show("开麦失败");
            }
        });
    }

    /**
     * isDestroyed needs API level 17, hence the TargetApi annotation. Returns false for an
     * activity that is null, finishing or destroyed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"checkActivityValid"});
        
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    public void init(@NonNull FragmentActivity activity) {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"init", activity});
        
        // activity is stored before onEventBind, so anything the binding triggers can already use
        // it.
        this.activity = activity;
        onEventBind();
    }

    public boolean isLogined() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"isLogined"});
        
        return LoginHelper.isLogin();
    }

    // Runs onSuccess directly unless the config requires a real-name check before opening the mic.
    public void checkOpenMicNeedRealName(Function0<Unit> onSuccess) {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"checkOpenMicNeedRealName", onSuccess});
        
        ConfigService configService = DartsApi.getDartsNullable(ConfigService.class);
        // A missing ConfigService counts as the check being disabled.
        boolean isOpenMicRealNameCheckEnable = configService != null ? configService.getZWAuditConfig().isOpenMicRealNameCheckEnable : false;
        MedalCacheApi cacheApi = DartsApi.getDartsNullable(MedalCacheApi.class);
        // The check runs only when the flag is on and MedalCacheApi is registered. If either
        // fails, onSuccess runs at once without any check.
        if (isOpenMicRealNameCheckEnable && cacheApi != null) {
                // Results are delivered on the main thread because the callbacks show a dialog or
                // run onSuccess. If no answer comes within 3000 ms the error consumer runs on the
                // main thread and shows a toast, so neither onSuccess nor the dialog
                // happens.
                addDisposable(cacheApi.isRealNameAuth().timeout(3000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isRealName) {
                                LogInjectManager.info("Inject_BaseRoomBottomPresenter$1", new Object[]{"accept", isRealName});
                                
                                Logger.d(getClass().getSimpleName(), "checkOpenMicNeedRealName isRealName = %s", isRealName);
                                // A verified user goes straight to onSuccess. Otherwise the dialog
                                // offers to start verification, and onSuccess is not called here.
                                if (isRealName) {
                                    onSuccess.invoke();
                                } else {
                                    showGotoRealNameDialog();
                                }
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogInjectManager.info("Inject_BaseRoomBottomPresenter$2", new Object[]{"accept", throwable});
                                
                                Logger.e(getClass().getSimpleName(), "checkOpenMicNeedRealName onError", throwable);
                                // Reached on a timeout or on any error from isRealNameAuth; the
                                // user sees only the failure toast.
                                ToastUtil.show("开麦失败");
                            }
                        }));
        } else {
            onSuccess.invoke();
        }
    }

    /**
     * Creates the DialogManager on the first call with the current activity and reuses it
     * afterwards. Later calls return that same instance even if activity has since changed.
     */
    @NonNull
    public DialogManager getDialogManager() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"getDialogManager"});
        
        if (dialogManager == null) {
            dialogManager = new DialogManager(activity);
        }
        return dialogManager;
    }

    public void showLoginDialog() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"showLoginDialog"});
        
        // Does nothing when no DreamerNavigationUtilApi is registered.
        if (ServiceLocator.get(DreamerNavigationUtilApi.class) != null) {
            ServiceLocator.get(DreamerNavigationUtilApi.class).toLogin(activity, false, false);
        }
    }

    @Override
    public void onEventUnBind() {
        LogInjectManager.info("Inject_BaseRoomBottomPresenter", new Object[]{"onEventUnBind"});
        
        // Unbinds through the parent before clearing activity, so isActivityValid returns false
        // afterwards.
        super.onEventUnBind();
        activity = null;
    }
}
