/*
 * Event carrying a business identity and a function flag value. It is posted on the event bus,
 * delivered to MelveTecAnchorFunctionManager by FunctionChangeEventProxy, and has no setters.
 */
package com.duowan.mobile.basemedia.utils;

import androidx.annotation.NonNull;

public class FunctionChangeEvent {
    private LiveFunctions.BusinessInfo businessInfo;
    private int function;

    public FunctionChangeEvent(@NonNull LiveFunctions.BusinessInfo businessInfo, int function) {
        this.businessInfo = businessInfo;
        this.function = function;
    }

    public LiveFunctions.BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public int getFunction() {
        return function;
    }
}
