/*
 * Activity base whose getResources wraps the parent's Resources with SmallResourceHelper, so
 * lookups through getResources on this activity go through that wrapper.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import android.content.res.Resources;

import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.small.SmallResourceHelper;

public class PluginResourceActivity<P extends MvpPresenter<V>,V extends MvpView> extends BaseImmersionActivity<P,V> {
    @Override
    public Resources getResources() {
        return SmallResourceHelper.wrapResources(getActivity(), super.getResources());
    }
}
