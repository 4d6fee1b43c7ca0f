/*
 * A base class for gift-panel modules. It keeps the context, root view, current view and fragment
 * manager that attach stores and detach clears, plus a FROM source that defaults to GIFT. Every
 * method logs through LogInjectManager. The hooks do nothing else, apart from extra Logger output
 * in some, and they return a null view, NONE and false, so a subclass overrides only what it
 * needs. showSelf and hideSelf switch the current view's visibility and ask the root to lay out
 * again. The getters and setters give subclasses the attached objects, which are null outside
 * attach and detach.
 */
package app.quadelio.lifecycle

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.util.log.Logger

open class GiftLifeCycle {
    /**
     * These four are null until attach. detach nulls all of them, while the setters replace each
     * one alone.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mActivity: Context? = null
    private var mRootView: View? = null
    private var mCurrentView: View? = null

    /**
     * Stays GIFT until setFrom is called, and detach does not reset it.
     */
    private var from: QuadeLioComponent.Companion.FROM = QuadeLioComponent.Companion.FROM.GIFT

    /**
     * The default supplies no view of its own.
     */
    open fun getView(context: Context?) : View ? {
        LogInjectManager.info("Inject_LifeCycle", "getView", context)
        return null;
    };
    /**
     * GONE, unlike INVISIBLE, frees the view's space, and requestLayout on the root makes the
     * parent measure again. Each call is skipped silently when its view is null.
     */
    open fun hideSelf() {
        LogInjectManager.info("Inject_LifeCycle", "goneSelf", *arrayOf())
        mCurrentView?.visibility = View.GONE;
        mRootView?.requestLayout()
    };

    /**
     * A subclass such as DefaultFenriRioApi overrides this. Otherwise the module reports NONE.
     */
    open fun getName() : ModuleName {
        LogInjectManager.info("Inject_LifeCycle", "getName", *arrayOf())
        return ModuleName.NONE;
    };

    open fun onCreate() {
        LogInjectManager.info("Inject_LifeCycle", "onCreate", *arrayOf())
    };
    open fun onQuadeLioHide() {
        LogInjectManager.info("Inject_LifeCycle", "onQuadeLioHide", *arrayOf())
        Logger.info("LifeCycle", "onQuadeLioHide")
    };
    open fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        LogInjectManager.info("Inject_LifeCycle", "onQuadeLioShow", tab, selectedGiftId, quadeLioHeight)
        Logger.info("LifeCycle", "onQuadeLioShow")
    };
    open fun onQuadeLioShowBeforeModuleDiff() {
        LogInjectManager.info("Inject_LifeCycle", "onQuadeLioShowBeforeDoTheModuleDiff", *arrayOf())
        Logger.info("LifeCycle", "onQuadeLioShowBeforeDoTheModuleDiff")
    };
    open fun onRestart() {
        LogInjectManager.info("Inject_LifeCycle", "onRestart", *arrayOf())
    };
    /**
     * The info object is logged through its string form, so the log shows whatever its toString
     * gives.
     */
    open fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_LifeCycle", "onSelectedGift", info)
        Logger.info("LifeCycle", "onSelectedGift = $info")
    };
    open fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_LifeCycle", "onSelectedTab", position)
        Logger.info("LifeCycle", "onSelectedTab = $position")
    };
    open fun onSendSolsaRio() {
        LogInjectManager.info("Inject_LifeCycle", "onSendSolsaRio", *arrayOf())
    };
    /**
     * Logs under the label onTabChanged, the same as the GiftTabEnum overload below, so only the
     * argument tells the two apart in the log.
     */
    open fun onTabIndexChanged(position: Int) {
        LogInjectManager.info("Inject_LifeCycle", "onTabChanged", position)
        Logger.info("LifeCycle", "onTabChanged = $position")
    };
    open fun onTabChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_LifeCycle", "onTabChanged", tabEnum)
        Logger.info("LifeCycle", "onTabChanged = $tabEnum")
    };
    /**
     * This mirrors hideSelf. VISIBLE restores the view's space, and the root is asked to lay out
     * again.
     */
    open fun showSelf() {
        LogInjectManager.info("Inject_LifeCycle", "showSelf", *arrayOf())
        mCurrentView?.visibility = View.VISIBLE;
        mRootView?.requestLayout()
    };
    /**
     * fragmentManager is non-null here, but activity and both views may be null. An override that
     * skips super leaves every getter returning null.
     */
    open fun attach(activity: Context?, rootView: View?, currentView: View?, fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_LifeCycle", "attach", activity, rootView, currentView, fragmentManager)
        this.mActivity = activity
        this.mRootView = rootView
        this.mCurrentView = currentView
        this.mFragmentManager = fragmentManager
    }
    /**
     * Returns false unless a subclass overrides it.
     */
    open fun onBackPressed() : Boolean {
        LogInjectManager.info("Inject_LifeCycle", "onBackPressed", *arrayOf())
        return false;
    };
    open fun onDestroy() {
        LogInjectManager.info("Inject_LifeCycle", "onDestroy", *arrayOf())
    };
    open fun onPause() {
        LogInjectManager.info("Inject_LifeCycle", "onPause", *arrayOf())
    };
    open fun onResume() {
        LogInjectManager.info("Inject_LifeCycle", "onResume", *arrayOf())
    };
    open fun onStart() {
        LogInjectManager.info("Inject_LifeCycle", "onStart", *arrayOf())
    };
    open fun onStop() {
        LogInjectManager.info("Inject_LifeCycle", "onStop", *arrayOf())
    };
    /**
     * Drops the context, views and fragment manager, so the module no longer holds them after
     * detach. from is kept.
     */
    open fun detach() {
        LogInjectManager.info("Inject_LifeCycle", "detach", *arrayOf())
        this.mActivity = null;
        this.mRootView = null;
        this.mCurrentView = null;
        this.mFragmentManager = null;
    }

    /**
     * Only stores the value. Nothing in this class reads from except getFrom.
     */
    fun setFrom(from: QuadeLioComponent.Companion.FROM) {
        LogInjectManager.info("Inject_LifeCycle", "setFrom", from)
        this.from = from
    }

    fun getFrom(): QuadeLioComponent.Companion.FROM {
        LogInjectManager.info("Inject_LifeCycle", "getFrom", *arrayOf())
        return from
    }

    /**
     * Like the setters, each getter also logs on every call.
     */
    fun getMActivity(): Context? {
        LogInjectManager.info("Inject_LifeCycle", "getMActivity", *arrayOf())
        return mActivity
    }

    fun setMActivity(mActivity: Context?) {
        LogInjectManager.info("Inject_LifeCycle", "setMActivity", mActivity)
        this.mActivity = mActivity
    }

    fun getMCurrentView(): View? {
        LogInjectManager.info("Inject_LifeCycle", "getMCurrentView", *arrayOf())
        return mCurrentView
    }

    fun setMCurrentView(mCurrentView: View?) {
        LogInjectManager.info("Inject_LifeCycle", "setMCurrentView", mCurrentView)
        this.mCurrentView = mCurrentView
    }

    fun getMFragmentManager(): FragmentManager? {
        LogInjectManager.info("Inject_LifeCycle", "getMFragmentManager", *arrayOf())
        return mFragmentManager
    }

    fun setMFragmentManager(mFragmentManager: FragmentManager?) {
        LogInjectManager.info("Inject_LifeCycle", "setMFragmentManager", mFragmentManager)
        this.mFragmentManager = mFragmentManager
    }

    fun getMRootView(): View? {
        LogInjectManager.info("Inject_LifeCycle", "getMRootView", *arrayOf())
        return mRootView
    }

    fun setMRootView(mRootView: View?) {
        LogInjectManager.info("Inject_LifeCycle", "setMRootView", mRootView)
        this.mRootView = mRootView
    }
}
