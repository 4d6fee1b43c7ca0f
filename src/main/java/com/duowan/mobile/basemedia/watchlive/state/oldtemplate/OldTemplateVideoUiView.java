/*
 * Supplies the concrete views to the base view manager. A single OldTemplateVideoMicCardView
 * serves as both the description view and the mic card view. The loading view comes from a
 * LoadingViewFactory found through ComponentProvider. The hide methods add the view's own hide and
 * GONE visibility to the base behavior, and orientation changes are passed on to the shared card
 * view.
 */
package com.duowan.mobile.basemedia.watchlive.state.oldtemplate;

import app.loading.LoadingAnimationView;
import app.mic.MicCardView;

import watchlive.description.DescriptionListener;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.mobile.basemedia.watchlive.miccard.oldtemplate.OldTemplateVideoMicCardView;
import com.duowan.mobile.basemedia.watchlive.state.AbstractVideoUIViewManager;
import com.duowan.mobile.basemedia.watchlive.template.LoadingViewFactory;
import com.garvato.core.ComponentProvider;

public class OldTemplateVideoUiView extends AbstractVideoUIViewManager {

    /**
     * Created by whichever of createDescriptionView or createMicCardView runs first, then returned
     * by both, so description and mic card share one view.
     */
    private OldTemplateVideoMicCardView micCardView2;
    /**
     * Stays null when no LoadingViewFactory is available, and each later createLoadingView call
     * tries the lookup again.
     */
    private LoadingAnimationView loadingView2;

    public OldTemplateVideoUiView(ViewGroup container) {
        super(container);
    }

    @Override
    protected DescriptionListener createDescriptionView() {
        if (micCardView2 == null) {
            micCardView2 = new OldTemplateVideoMicCardView(container.getContext());
        }
        return micCardView2;
    }

    @Override
    protected LoadingAnimationView createLoadingView() {
        if (loadingView2 == null) {
            LoadingViewFactory loadingViewFactory = ComponentProvider.getService(LoadingViewFactory.class);
            if (loadingViewFactory != null) {
                loadingView2 = loadingViewFactory.factoryLoadingImpl(container.getContext());
            }
        }
        return loadingView2;
    }

    @Override
    protected MicCardView createMicCardView() {
        if (micCardView2 == null) {
            micCardView2 = new OldTemplateVideoMicCardView(container.getContext());
        }
        return micCardView2;
    }

    @Override
    public void hideDescription() {
        super.hideDescription();
        // The extra hide applies only when the inherited descriptionView implements
        // DescriptionListener. A null view fails instanceof and is skipped.
        if (descriptionView instanceof DescriptionListener) {
            ((DescriptionListener) descriptionView).hideDescription();
            descriptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMicCard() {
        super.hideMicCard();
        // Same pattern for the inherited micCardView. Because it is the same object as the
        // description view, both hide paths act on one view.
        if (micCardView instanceof MicCardView) {
            ((MicCardView) micCardView).hideMicCard();
            micCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchOrientation(int value) {
        super.switchOrientation(value);
        // Does nothing until the shared card view has been created. Once created, the one view
        // serves both roles and gets the new orientation.
        if (micCardView2 != null) {
            micCardView2.switchOrientation(value);
        }
    }
}
