/*
 * Binds a LiveTemplateView to a newly created BaseViewingPresenter, and clears both references on
 * unbind; the data hooks around the two steps are empty.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.demo;

import com.duowan.mobile.basemedia.watchlive.activity.BaseViewingPresenter;
import com.yy.android.sniper.api.mvp.PresenterBinder;

public class LiveTemplateView$$PresenterBinder<P extends BaseViewingPresenter, V extends LiveTemplateView> implements PresenterBinder<P, V> {
    private BaseViewingPresenter presenter;
    private LiveTemplateView view;

    private void bindData() {
    }

    private void unBindData() {
    }

    @Override
    public BaseViewingPresenter bindPresenter(LiveTemplateView view) {
        this.view = view;
        // Each bind creates a new presenter rather than reusing the previous one.
        this.presenter = new BaseViewingPresenter();
        bindData();
        return presenter;
    }

    public void unbindPresenter() {
        unBindData();
        view = null;
        presenter = null;
    }
}
