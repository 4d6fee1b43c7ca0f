/*
 * Extends ExtraPresenter to host two item presenters, an ActiveBarPresenter and a
 * CommonPlayPresenter, which are built from the base's listener and the constructor arguments. The
 * base gets their list from createPresenters, the types CommonPlay and ActiveBar from
 * getPresenterTypes, and no custom presenters. Play-type changes and pendant layout results are
 * forwarded only to the active bar presenter.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.presenter

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 梦想频道新框架-挂件区Presenter。
 */
class ActiveExtraPresenter constructor(
    mLifecycleOwner: LifecycleOwner,
    mViewModelStore: ViewModelStore,
    mActiveBarViewContainer: ViewGroup? = null,
    mChildFragmentManager: FragmentManager? = null,
    activity: Activity? = null
) : ExtraPresenter(
    mLifecycleOwner,
    mViewModelStore,
    mActiveBarViewContainer,
    mChildFragmentManager,
    activity
) {

    /**
     * Held separately so that setPlayType and layoutPendant can reach it directly as well as
     * through presenters2.
     */
    private val activeBarPresenter =
        ActiveBarPresenter(getMPresenterListener(), mLifecycleOwner, mViewModelStore, mChildFragmentManager, activity)

    private val commonPlayPresenter =
        CommonPlayPresenter(getMPresenterListener(), mChildFragmentManager, activity, mLifecycleOwner)

    /**
     * Built once per instance, so every createPresenters call returns the same two objects, active
     * bar first.
     */
    private val presenters2 = listOf<AbsExtraItemPresenter>(
        activeBarPresenter, commonPlayPresenter
    )

    /**
     * Always empty, so this presenter adds no custom presenters.
     */
    private val presenters4: List<AbsExtraItemPresenter> = emptyList()

    /**
     * Created on the first getPresenterTypes call; its order, CommonPlay then ActiveBar, differs
     * from the order in presenters2.
     */
    private val presenterTypes2: MutableList<PresenterType> by lazy {
        LogInjectManager.info("Inject_ActiveExtraPresenter\$presenterTypes\$2", arrayOf<Any?>("invoke"))
        mutableListOf(PresenterType.CommonPlay, PresenterType.ActiveBar)
    }

    override fun createPresenters(): List<AbsExtraItemPresenter> {
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("presenters"))
        return presenters2
    }

    override fun getPresenterTypes(): List<PresenterType> {
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("presenterTypes"))
        return presenterTypes2
    }

    /**
     * The base handles the value first; of the two children, only the active bar presenter gets it
     * explicitly here.
     */
    override fun setPlayType(playType: Int) {
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("setPlayType", playType))
        super.setPlayType(playType)
        activeBarPresenter.setPlayType(playType)
    }

    /**
     * The hashCode suffix tells instances apart in logs, for example
     * "ActiveExtraPresenter(12345)".
     */
    override fun getPresenterTag(): String {
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("tag"))
        return TAG + "(" + this.hashCode() + ")"
    }

    override fun getCustomPresenters(): List<AbsExtraItemPresenter> {
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("customPresenters"))
        return presenters4
    }

    /**
     * @param pair 挂件布局状态和除展示区域外的高度
     */
    override fun layoutPendant(pair: Pair<PendantState, Int>) {
        // pair.second is the height left over after the pendants, so the used height is the last
        // chat view height minus it: with a last height of 500 px and 300 px left, layoutSelf gets
        // leftHeight 300 and usedHeight 200.
        LogInjectManager.info("Inject_ActiveExtraPresenter", arrayOf<Any?>("layoutPendantAreaElse", pair))
        activeBarPresenter.layoutSelf(
            pair.first, pair.second, getLastChatViewHeight() - pair.second
        )
    }

    companion object {
        private val TAG = "ActiveExtraPresenter"
    }
}
