/*
 * Process-wide singleton that holds the current business and its combined function flags, and
 * notifies registered listeners after each change. Bus events arrive through
 * FunctionChangeEventProxy, which is bound in the constructor, and onFunctionChangeEvent decides
 * whether to replace, extend or clear the state. Direct callers can also set, add or remove bits.
 * Listeners receive the business and the full flag value, not only the bits that changed.
 */
package com.duowan.mobile.basemedia.utils;

import android.text.TextUtils;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.util.log.Logger;

import java.util.HashSet;
import java.util.Set;

public class MelveTecAnchorFunctionManager implements EventCompat {

    public static final String MANAGER_TAG = "MelveTecAnchorFunctionManager";
    private static final int NO_FUNCTION = 0x00;
    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile MelveTecAnchorFunctionManager instance;
    private int function = NO_FUNCTION;
    private LiveFunctions.BusinessInfo businessInfo;
    private EventBinder eventBinder;
    /**
     * Because this is a HashSet, adding the same listener twice registers it only once, and
     * notification order is unspecified.
     */
    private Set<FunctionChangeListener> listeners = new HashSet<>();
    private MelveTecAnchorFunctionManager(){
        // Binding in the constructor means bus events start arriving as soon as the singleton is
        // first requested.
        onEventBind();
    }

    public static MelveTecAnchorFunctionManager getInstance() {
        if (instance == null) {
            synchronized (MelveTecAnchorFunctionManager.class) {
                if (instance == null) {
                    instance = new MelveTecAnchorFunctionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called by setFunction, addFunction, removeFunction and clearFunctions, even when the flags
     * did not change. release does not call it.
     */
    private void notifyListeners() {
        for (FunctionChangeListener listener : listeners) {
            listener.onFunctionChange(businessInfo, function);
        }
    }

    public void addListener(FunctionChangeListener listener) {
        listeners.add(listener);
    }

    public void addFunction(int function) {
        // OR keeps the bits already set: existing 2 plus a new 8 gives 10.
        this.function = this.function | function;
        Logger.infoFormat(MANAGER_TAG, "addFunction called, mBusinessInfo = %s, function = %d, mFunction = %d", businessInfo, function, this.function);
        notifyListeners();
    }

    public void clearFunctions() {
        Logger.infoFormat(MANAGER_TAG, "clearFunctions, mBusinessInfo = %s", businessInfo);
        this.function=NO_FUNCTION;
        notifyListeners();
    }

    public String getBusinessName() {
        String name = "玩法";
        // Falls back to the built-in label when there is no business or its show text is empty.
        if(businessInfo != null && !TextUtils.isEmpty(businessInfo.getShow())) {
            name = businessInfo.getShow();
        }
        Logger.info(MANAGER_TAG, "getBusinessName called, name = " + name);
        return name;
    }

    public boolean hasFunction(int function) {
        // True only if every requested bit is set. With flags 10, hasFunction(2) is true and
        // hasFunction(6) is false, and hasFunction(0) is always true.
        return (this.function & function) == function;
    }

    public boolean lacksFunction(int function) {
        // True when none of the requested bits are set. With flags 10, lacksFunction(4) is true
        // and lacksFunction(6) is false.
        return (function & this.function) == NO_FUNCTION;
    }

    public boolean matchesFunction(int function) {
        // Compares the whole flag value exactly rather than testing bits.
        return this.function == function;
    }
    @BusEvent
    public void onFunctionChangeEvent(FunctionChangeEvent event) {
        int function = event.getFunction();
        LiveFunctions.BusinessInfo businessInfo = event.getBusinessInfo();
        Logger.infoFormat(MANAGER_TAG, "onMelveTecAnchorFunctionChange called," +
                "mBusinessInfo = %s, businessInfo = %s, function = %d",
                this.businessInfo, businessInfo, function);
        // A null or different business replaces the current one and sets its flags rather than
        // OR-ing them. A zero-flag event for such a business is ignored, so it cannot wipe the
        // current state.
        if (businessInfo == null || !businessInfo.equals(this.businessInfo)) {
            if (function == NO_FUNCTION) {
                return;
            }
            this.businessInfo = businessInfo;
            setFunction(function);
        } else {
            // Zero flags for the same business end it. Listeners are notified while businessInfo
            // still holds the old value, and only then is it cleared.
            if (function == NO_FUNCTION) {
                clearFunctions();
                this.businessInfo = null;
            } else {
                // Non-zero flags for the same business are merged into the existing bits.
                addFunction(function);
            }
        }
    }

    public void release() {
        Logger.info(MANAGER_TAG, "release called");
        // Resets the flags and drops all listeners without notifying them. businessInfo and the
        // bus binding are kept.
        function = NO_FUNCTION;
        listeners.clear();
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(FunctionChangeListener listener) {
        listeners.remove(listener);
    }

    public void removeFunction(int function) {
        // AND with the complement clears only the given bits: flags 10 with 2 removed leaves 8.
        this.function = this.function & ~function;
        Logger.infoFormat(MANAGER_TAG, "removeFunction called, mBusinessInfo = %s, function = %d, mFunction = %d", businessInfo, function, this.function);
        notifyListeners();
    }

    public void setFunction(int function) {
        // Replaces all bits, unlike addFunction, which merges them.
        this.function = function;
        Logger.infoFormat(MANAGER_TAG, "setFunction called, mBusinessInfo = %s, function = %d, mFunction = %d", businessInfo, function, this.function);
        notifyListeners();
    }


    @Override
    public void onEventBind() {
        // The proxy is created once and reused. Repeated bind calls are ignored by the proxy's
        // once-only guard.
        if(eventBinder == null) {
            eventBinder = new FunctionChangeEventProxy();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }


    /**
     * Receives the business, which may be null, together with the full current flag value after a
     * change.
     */
    public interface FunctionChangeListener {
        /**
         *
         * @param businessInfo 业务信息
         * @param function 业务状态
         */
        void onFunctionChange(LiveFunctions.BusinessInfo businessInfo, int function);
    }
}
