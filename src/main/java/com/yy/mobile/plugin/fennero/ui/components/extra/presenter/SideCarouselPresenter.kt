/*
 * ExtraPresenter for the side carousel alone: it wraps one SideCarouselAppPresenter and reports
 * SideCarousel as its only type. That same single-item list is returned as both its created
 * presenters and its custom presenters. layoutPendant ignores the calculated pendant state, so
 * this presenter is never moved or resized by the shared pendant layout; the carousel's height
 * affects other layouts only through the check in PendantLayoutCalculator.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class SideCarouselPresenter constructor(
    mLifecycleOwner: LifecycleOwner,
    mViewModelStore: ViewModelStore,
    mActiveBarViewContainer: ViewGroup? = null,
    mChildFragmentManager: FragmentManager? = null,
    activity: Activity? = null
) : ExtraPresenter(mLifecycleOwner, mViewModelStore, mActiveBarViewContainer, mChildFragmentManager, activity) {

    /**
     * activity is passed by name, and the other arguments by position.
     */
    private val sideCarouselPresenter: SideCarouselAppPresenter =
        SideCarouselAppPresenter(getMPresenterListener(), mLifecycleOwner, mChildFragmentManager, activity = activity)

    /**
     * One list, built once, that backs both createPresenters and getCustomPresenters.
     */
    private val presenters3 = listOf<AbsExtraItemPresenter>(
        sideCarouselPresenter
    )

    /**
     * Created on the first getPresenterTypes call; it holds only SideCarousel.
     */
    private val presenterTypes3: MutableList<PresenterType> by lazy {
        LogInjectManager.info("Inject_SideCarouselPresenter\$presenterTypes\$2", arrayOf<Any?>("invoke"))
        mutableListOf(PresenterType.SideCarousel)
    }

    override fun createPresenters(): List<AbsExtraItemPresenter> {
        LogInjectManager.info("Inject_SideCarouselPresenter", arrayOf<Any?>("presenters"))
        return presenters3
    }

    override fun getPresenterTypes(): List<PresenterType> {
        LogInjectManager.info("Inject_SideCarouselPresenter", arrayOf<Any?>("presenterTypes"))
        return presenterTypes3
    }

    override fun getPresenterTag(): String {
        LogInjectManager.info("Inject_SideCarouselPresenter", arrayOf<Any?>("tag"))
        return TAG + "(" + this.hashCode() + ")"
    }

    /**
     * Unlike ActiveExtraPresenter, whose custom list is empty, this returns presenters3, so the
     * same instance appears in both the created and the custom lists.
     */
    override fun getCustomPresenters(): List<AbsExtraItemPresenter> {
        LogInjectManager.info("Inject_SideCarouselPresenter", arrayOf<Any?>("customPresenters"))
        return presenters3
    }

    /**
     * 侧边挂件，不受其它挂件影响
     */
    override fun layoutPendant(pair: Pair<PendantState, Int>) {
        LogInjectManager.info("Inject_SideCarouselPresenter", arrayOf<Any?>("layoutPendantAreaElse", pair))
        //DO Nothing
    }

    companion object {
        /**
         * Differs from the class name, so tags from getPresenterTag read
         * "SideCarouselExtraPresenter(" plus the hashCode.
         */
        private val TAG = "SideCarouselExtraPresenter"
    }
}
