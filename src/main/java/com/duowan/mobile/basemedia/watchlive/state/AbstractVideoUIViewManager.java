/*
 * Shows and hides the three overlays of the video area (loading, description and mic card) inside
 * one container ViewGroup. Subclasses supply the concrete views through the create methods. Each
 * show call asks for its view and attaches it to the container through ensureAddView if it has no
 * parent yet. It then keeps the first View instance in a field and makes it visible before passing
 * the data on. The hide methods act only on those fields, so a hide before the matching show does
 * nothing. Loading has a second view, built here, which a flag from VideoUiStateControlApi
 * selects.
 */
package com.duowan.mobile.basemedia.watchlive.state;

import perf.PerfTimer;

import app.loading.LoadingAnimationView;
import app.mic.MicCardInfo;
import app.mic.MicCardView;
import watchlive.description.DescriptionListener;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.videouistate.VideoUiStateControlApi;
import com.duowan.mobile.basemedia.watchlive.state.allator.AllaTorLoadingView;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;

/**
 * 抽象类，管理View的显示与UI层抽象
 */
public abstract class AbstractVideoUIViewManager {

    private static final String TAG = "AbstractVideoUIViewManager";
    /**
     * Parent of every overlay; it also supplies the Context for the AllaTor loading view.
     */
    protected ViewGroup container;

    /**
     * 由 createLoadingView() 提供的Loading View
     */
    protected View loadingView;
    protected View descriptionView;
    protected View micCardView;

    public AbstractVideoUIViewManager(ViewGroup container) {
        this.container = container;
    }

    public void hideLoading() {
        Logger.debug(TAG, "hideLoading");
        PerfTimer.stop("videoComponentCreateToFirstframeTimeCost");
        // This is the timer started in the default branch of showLoading, so that span ends when
        // loading is hidden.
        PerfTimer.stop("videoSlideLoadingToFirstframeTimeCost");
        // The alternate view is hidden separately from loadingView, so one hide covers whichever
        // branch showLoading took.
        if (null != allaTorLoadingView) {
            allaTorLoadingView.setVisibility(View.GONE);
        }
        // instanceof also rejects null, so a hide before any showLoading leaves everything
        // untouched.
        if (loadingView instanceof LoadingAnimationView) {
            ((LoadingAnimationView) loadingView).stopLoadingAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    public void hideDescription() {
        Logger.debug(TAG, "hideDescription");
        // As with loading, a null descriptionView makes this a no-op.
        if (descriptionView instanceof DescriptionListener) {
            ((DescriptionListener) descriptionView).hideDescription();
            descriptionView.setVisibility(View.GONE);
        }
    }

    public void hideMicCard() {
        Logger.debug(TAG, "hideMicCard");
        if (micCardView instanceof MicCardView) {
            ((MicCardView) micCardView).hideMicCard();
            micCardView.setVisibility(View.GONE);
        }
    }

    protected abstract MicCardView createMicCardView();

    protected abstract DescriptionListener createDescriptionView();

    protected abstract LoadingAnimationView createLoadingView();

    /**
     * Only logs here; subclasses can override it to react to the new orientation.
     */
    public void switchOrientation(int orientation) {
        Logger.info(TAG, "switchOrientation: orientation:%d", orientation);
    }

    public void showDescription(VideoUiDescription description) {
        Logger.info(TAG, "showDescription: description:%s", description);
        // This is requested on every call, but descriptionView keeps only the first View returned,
        // and that is the one hideDescription hides.
        DescriptionListener descriptionListener = createDescriptionView();
        if (descriptionListener == null) {
            Logger.debug(TAG, "showDescription: no description view");
            return;
        }
        // Adds the view full-size only if it has no parent yet; a view already in the container
        // keeps its place and layout.
        ensureAddView(descriptionListener, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null == descriptionView && descriptionListener instanceof View) {
            descriptionView = (View) descriptionListener;
        }
        if (descriptionView != null) {
            descriptionView.setVisibility(View.VISIBLE);
        }
        descriptionListener.showDescription(description);
    }

    public void showMicCard(MicCardInfo micCardInfo) {
        Logger.info(TAG, "showMicCard: micCardInfo:%s", micCardInfo);
        // The local shares the field's name, so the field is reached through "this." below.
        MicCardView micCardView = createMicCardView();
        if (micCardView == null) {
            Logger.debug(TAG, "showMicCard: no mic card view");
            return;
        }
        ensureAddView(micCardView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (null == this.micCardView && micCardView instanceof View) {
            this.micCardView = (View) micCardView;
        }
        if (this.micCardView != null) {
            this.micCardView.setVisibility(View.VISIBLE);
        }
        micCardView.showMicCard(micCardInfo);
    }

    private View allaTorLoadingView;

    /**
     * The flag is checked first, then the template id, and only the default branch runs timers and
     * the subclass loading view.
     */
    public void showLoading() {
        if (VideoUiStateControlApi.getInstance().isShowAllaTorLoading()) {
            Logger.debug(TAG, "showLoading showAllaTorLoading");
            if (null == allaTorLoadingView) {
                // Built once and reused by later calls.
                allaTorLoadingView = new AllaTorLoadingView(container.getContext());
            }
            ensureAddView(allaTorLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            allaTorLoadingView.setVisibility(View.VISIBLE);
        } else if (StringUtils2.isEqual(ChannelApi.Factory.get().getTemplateId(), "33554533")) {
            Logger.debug(TAG, "game template ignore showLoading");
        } else {
            Logger.debug(TAG, "showLoading");
            // Ends the slide-to-loading span and starts the loading-to-first-frame span that
            // hideLoading stops.
            PerfTimer.stop("videoSlideToLoadingTimeCost");
            PerfTimer.start("videoSlideLoadingToFirstframeTimeCost");

            LoadingAnimationView loadingAnimationView = createLoadingView();
            if (loadingAnimationView == null) {
                Logger.debug(TAG, "showLoading: no loading view");
                return;
            }
            ensureAddView(loadingAnimationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (null == this.loadingView && loadingAnimationView instanceof View) {
                this.loadingView = (View) loadingAnimationView;
            }
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            loadingAnimationView.startLoadingAnimation();
        }
    }

    protected <T> void ensureAddView(T iView, ViewGroup.LayoutParams layoutParams) {
        ensureAddViewWithVisibility(iView, layoutParams, true);
    }

    /**
     * 包装了setVisible和ensureAddView的方法
     *
     * @param iView        iView
     * @param layoutParams layoutParams
     * @param visible      visible
     */
    protected <T> void ensureAddViewWithVisibility(T iView, ViewGroup.LayoutParams layoutParams, boolean visible) {
        Logger.debug(TAG, "ensureAddView");
        // Non-View arguments, including null, are ignored, which lets callers pass the listener
        // interfaces returned by the create methods.
        if (!(iView instanceof View)) {
            return;
        }
        View view = (View) iView;
        // Visibility is applied only on first attach; for a view that already has a parent,
        // visible is ignored and the caller sets visibility itself, as the show methods do.
        if (view.getParent() == null) {
            Logger.info(TAG, "ensureAddView: internal add iView:%s", iView);
            container.addView(view, layoutParams);
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
