/*
 * Reaches through reflection from a FragmentActivity to its FragmentController, then to that
 * controller's FragmentHostCallback, then to the callback's FragmentManager, and writes this
 * object into the manager's field named mContainer. After that, the manager's container lookups
 * come here. Each lookup is passed on to the original host callback. When that returns null for an
 * id on the TordeRenViewIdHelper list, a blank FrameLayout is handed back instead, and for ids the
 * helper marks for dispatch a NoViewFoundEvent is posted on the EventBus. Every reflection failure
 * is caught and logged.
 */
package com.duowan.mobile.basemedia.watchlive.liveview;

import app.torderen.placeholder.NoViewFoundEvent;

import app.torderen.view.TordeRenViewIdHelper;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainer;
import androidx.fragment.app.FragmentController;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Field;

/**
 * 通过反射替换FragmentManager的mContainer，白名单内的id找不到View时返回临时View
 */
public class HostCallbacks extends FragmentContainer {
    private static final String TAG = "FragmentContainerCallbacks";

    private final FragmentActivity activity;

    private FragmentHostCallback<FragmentActivity> hostCallback;

    private Object fragmentManager;

    /**
     * Each step reads the object found by the step before, so the order is fixed: controller, host
     * callback, manager, then the container swap. If the controller or host callback is not found,
     * nothing is replaced, onFindViewById returns null and onHasView returns false.
     */
    public HostCallbacks(@NonNull FragmentActivity activity) {
        this.activity = activity;
        FragmentController fragmentController = getFragmentController();
        if (fragmentController != null) {
            try {
                Logger.info(TAG, "init HostCallbacks start");
                hostCallback = getFragmentHostCallback(fragmentController);
                if (hostCallback != null) {
                    fragmentManager = getFragmentManager();
                    setFragmentHost(this);
                    Logger.info(TAG, "init HostCallbacks Complete");
                }
            } catch (Throwable e) {
                Logger.error(TAG, "init HostCallbacks error=" + e.getMessage());
            }
        }
    }

    private FragmentController getFragmentController() {
        FragmentController fragmentController = null;
        try {
            Logger.info(TAG, "getFragmentController start");
            Field[] fields = FragmentActivity.class.getDeclaredFields();
            for (Field field : fields) {
                Class<?> cls = field.getType();
                // The exact declared type is matched, and the first FragmentController field of
                // FragmentActivity is taken.
                if (cls.equals(FragmentController.class)) {
                    field.setAccessible(true);
                    fragmentController = (FragmentController) field.get(activity);
                    Logger.info(TAG, "getFragmentController success");
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getFragmentController error: " + e.getMessage());
        }
        return fragmentController;
    }

    private FragmentHostCallback<FragmentActivity> getFragmentHostCallback(FragmentController fragmentController) {
        FragmentHostCallback<FragmentActivity> hostCallback = null;
        try {
            Logger.info(TAG, "getFragmentHostCallback start");
            Field[] fields = FragmentController.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // Fields are chosen by their runtime value rather than their declared type, so
                // null fields are skipped and the first FragmentHostCallback instance wins; the
                // generic cast is unchecked.
                Object data = field.get(fragmentController);
                if (data instanceof FragmentHostCallback) {
                    hostCallback = (FragmentHostCallback<FragmentActivity>) data;
                    Logger.info(TAG, "getFragmentHostCallback success");
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getFragmentHostCallback error=" + e.getMessage());
        }
        return hostCallback;
    }

    private Object getFragmentManager() {
        Object obj = null;
        try {
            Logger.info(TAG, "getFragmentManager start");
            Field[] fields = FragmentHostCallback.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // This reads the hostCallback field, so that field must be assigned before this
                // method runs.
                Object data = field.get(hostCallback);
                if (data instanceof FragmentManager) {
                    obj = data;
                    Logger.info(TAG, "getFragmentManager success");
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getFragmentManager error=" + e.getMessage());
        }
        return obj;
    }

    private boolean isInWhiteList(int id) {
        return TordeRenViewIdHelper.INSTANCE.isContain(id);
    }

    private boolean shouldPostNoViewEvent(int id) {
        return TordeRenViewIdHelper.INSTANCE.isNeedDispatchEvent(id);
    }

    private boolean isNeedSafeHandle(View view, int id) {
        boolean inWhiteList = isInWhiteList(id);
        Logger.warn(TAG, "isNeedSafeHandle view=%s isWhite=%s", view, inWhiteList);
        // A view is substituted only when the real lookup found nothing and the id is on the
        // helper's list; a found view is always passed through.
        return view == null && inWhiteList;
    }

    private void setFragmentHost(Object host) {
        try {
            Logger.info(TAG, "setFragmentHost start");
            Field[] fields = FragmentManager.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                field.get(fragmentManager);
                // The field is found by its name, so if FragmentManager has no field named
                // mContainer the loop ends without changing anything.
                if ("mContainer".equals(field.getName())) {
                    Logger.info(TAG, "setFragmentHost success");
                    // From here on the manager holds this object as its container, so its
                    // container-view lookups reach onFindViewById below.
                    field.set(fragmentManager, host);
                    break;
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "setFragmentHost error=" + e.getMessage());
        }
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Nullable
    @Override
    public View onFindViewById(int id) {
        Logger.warn(TAG, "onFindViewById, start id=%d", id);
        View view = null;
        if (hostCallback != null) {
            view = hostCallback.onFindViewById(id);
            // The resource name is used only in the log. getResourceName throws for ids without a
            // resource entry, and the catch then falls back to the numeric id.
            String resourceName = "" + id;
            try {
                if (getActivity() != null && getActivity().getResources() != null) {
                    resourceName = getActivity().getResources().getResourceName(id);
                }
            } catch (Exception e) {
                resourceName = "" + id;
            }
            Logger.warn(TAG, "onFindViewById, view found for id:%s view=%s", resourceName, view);
            if (isNeedSafeHandle(view, id)) {
                Logger.info(TAG, "isNeedSafeHandle = true");
                // 将要返回null, 那么使用一个临时的View先替换一下
                view = new FrameLayout(activity);
                // The event is posted only for ids the helper marks for dispatch; other listed ids
                // get the placeholder with no event.
                if (shouldPostNoViewEvent(id)) {
                    Logger.error(TAG, "onFindViewById, post NoViewFoundEvent");
                    EventBus.getInstance().post(new NoViewFoundEvent(id));
                } else {
                    Logger.error(TAG, "onFindViewById, not post");
                }
            } else {
                Logger.info(TAG, "isNeedSafeHandle = false");
            }
        }
        return view;
    }

    @Override
    public boolean onHasView() {
        // Without a host callback found during construction, this reports that there is no view.
        return hostCallback != null ? hostCallback.onHasView() : false;
    }
}
