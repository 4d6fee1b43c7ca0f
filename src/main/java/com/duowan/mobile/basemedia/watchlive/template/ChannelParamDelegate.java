/*
 * Passes every TemplateParam call unchanged to a wrapped instance, so a subclass can override just
 * the methods it wants to change. All reads and writes land in the delegate's state; this class
 * holds nothing besides the reference.
 */
package com.duowan.mobile.basemedia.watchlive.template;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 类描述: 将所有调用转发给被代理的TemplateParam实例。
 */
public class ChannelParamDelegate implements TemplateParam {

    /**
     * Protected and not final, so subclasses may read or replace the target; if it is null, every
     * call throws NullPointerException.
     */
    protected TemplateParam delegate;

    public ChannelParamDelegate(TemplateParam delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getAnchorUid() {
        return delegate.getAnchorUid();
    }

    @Nullable
    @Override
    public String getTemplateId() {
        return delegate.getTemplateId();
    }

    @NonNull
    @Override
    public String getFunction() {
        return delegate.getFunction();
    }

    @Override
    public int getLiveType() {
        return delegate.getLiveType();
    }

    @Nullable
    @Override
    public String getScreenshot() {
        return delegate.getScreenshot();
    }

    @Override
    public long getSid() {
        return delegate.getSid();
    }

    @Override
    public long getSsid() {
        return delegate.getSsid();
    }

    @Override
    public void updateFunction(String function) {
        delegate.updateFunction(function);
    }

    @Override
    public void updateLiveType(int liveType) {
        delegate.updateLiveType(liveType);
    }

    @Override
    public void updateSidAndSSid(long sid, long ssid) {
        delegate.updateSidAndSSid(sid, ssid);
    }

    @Override
    public void updateUid(long uid) {
        delegate.updateUid(uid);
    }

    @Override
    public void updateTemplateId(String templateId) {
        delegate.updateTemplateId(templateId);
    }

    @Override
    public void updateInfo(Bundle newInfo) {
        delegate.updateInfo(newInfo);
    }

    @Override
    public void replaceInfo(Bundle newInfo) {
        // Replace, update and save all act on the delegate's data, so the results are the same as
        // calling the delegate directly.
        delegate.replaceInfo(newInfo);
    }

    @Override
    public Bundle saveInfoToBundle(Bundle bundle) {
        return delegate.saveInfoToBundle(bundle);
    }
}
