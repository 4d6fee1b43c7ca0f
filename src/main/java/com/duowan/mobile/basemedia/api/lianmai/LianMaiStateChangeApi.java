/*
 * Keeps one process-wide connected-mic state, starting at NO_LIAN_MAI, and broadcasts each real
 * change. The single instance is created lazily through a holder class and reached with
 * getInstance. Readers query the state directly or through the three is* checks. setLianMaiState
 * is the only writer: it logs every request, ignores null, and posts a LianMaiStateHolder on the
 * default EventBus only when the new state differs from the stored one.
 */
package com.duowan.mobile.basemedia.api.lianmai;

import app.channel.model.LianMaiStateHolder;

import com.yy.mobile.EventBus;
import com.yy.mobile.util.DontProguardClass;
import com.yy.mobile.util.log.Logger;

/**
 * 连麦状态改变api
 */
@DontProguardClass
public class LianMaiStateChangeApi {
    private static final String TAG = "LianMaiStateChangeApi";

    // 当前连麦状态(初始化为无连麦)
    private LianMaiState mCurrentLianMaiState = LianMaiState.NO_LIAN_MAI;

    /**
     * The JVM initialises this nested class only on first access to instance, so the singleton is
     * built lazily and exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final LianMaiStateChangeApi instance = new LianMaiStateChangeApi();
    }

    public static LianMaiStateChangeApi getInstance() {
        return InstanceHolder.instance;
    }

    private LianMaiStateChangeApi() {
        Logger.log(TAG, "LianMaiStateChangeApi init, state: NO_LIAN_MAI");
    }

    /**
     * 获取当前连麦状态
     */
    public LianMaiState getLianMaiState() {
        return mCurrentLianMaiState;
    }

    public boolean isLianMaiFirst() {
        return LianMaiState.LIAN_MAI_FIRST.equals(mCurrentLianMaiState);
    }

    public boolean isLianMaiSecond() {
        return LianMaiState.LIAN_MAI_SECOND.equals(mCurrentLianMaiState);
    }

    public boolean isTransLianMai() {
        return LianMaiState.TRANS_LIAN_MAI.equals(mCurrentLianMaiState);
    }

    /**
     * 设置当前连麦状态
     */
    public void setLianMaiState(LianMaiState state) {
        Logger.logFormat(TAG, "setLianMaiState: %s to %s", new Object[]{mCurrentLianMaiState, state});
        // The request is logged before this check, so a null request still leaves a log line but
        // changes nothing and posts no event.
        if (state == null) return;
        // Setting the same state again posts nothing, so subscribers see one event per actual
        // transition, e.g. NO_LIAN_MAI to LIAN_MAI_FIRST fires once even if set twice.
        if (!mCurrentLianMaiState.equals(state)) {
            mCurrentLianMaiState = state;
            EventBus.getDefault().post(new LianMaiStateHolder(mCurrentLianMaiState));
        }
    }
}
