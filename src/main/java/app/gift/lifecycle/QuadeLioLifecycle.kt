/*
 * Base class for a panel module: it holds the context, root view, module view and FragmentManager
 * handed in by attach, and clears them in detach. It offers callbacks for the panel's lifecycle,
 * tab changes and gift selection, and by default these only log. Subclasses override getName to
 * identify themselves and whichever callbacks they need, reading the stored references through the
 * activity, rootView, currentView and fragmentManager properties. showSelf and hideSelf toggle the
 * module view's visibility and ask the root view to relayout. Every method and property accessor
 * reports itself through LogInjectManager.info before doing its work.
 */
package app.gift.lifecycle

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.util.log.Logger

open class QuadeLioLifecycle {
    /** 是谁开启/调用的  */
    private var from: QuadeLioComponent.Companion.FROM =
        QuadeLioComponent.Companion.FROM.GIFT


    /**
     * Getter and setter are two overloads of from(); the value starts as GIFT and detach does not
     * reset it, so it survives a detach and attach cycle.
     */
    fun from(): QuadeLioComponent.Companion.FROM {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("getFrom"))
        return from
    }

    fun from(from: QuadeLioComponent.Companion.FROM) {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("setFrom", from))
        this.from = from
    }


    /**
     * Backing fields for the public properties below; attach and detach write these directly, so
     * those writes do not produce the setters' log lines.
     */
    private var mActivity: Context? = null

    private var mRootView: View? = null

    private var mCurrentView: View? = null

    private var mFragmentManager: FragmentManager? = null

    /**
     * Each read logs a line, so code that checks and then reads the property, as
     * DefaultFenriRioApi does with activity, logs twice.
     */
    var activity: Context?
        get() {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("getMActivity"))
            return mActivity
        }
        set(value) {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("setMActivity", value))
            mActivity = value
        }

    var currentView: View?
        get() {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("getMCurrentView"))
            return mCurrentView
        }
        set(value) {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("setMCurrentView", value))
            mCurrentView = value
        }

    var fragmentManager: FragmentManager?
        get() {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("getMFragmentManager"))
            return mFragmentManager
        }
        set(value) {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("setMFragmentManager", value))
            mFragmentManager = value
        }

    var rootView: View?
        get() {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("getMRootView"))
            return mRootView
        }
        set(value) {
            LogInjectManager.info("Inject_LifeCycle", *arrayOf("setMRootView", value))
            mRootView = value
        }

    /**
     * 为当前生命周期装配必要的参数
     *
     * @param context         上下文，目前是Activity
     * @param rootView        整个Panel的根View
     * @param currentView     当前模块的View
     * @param fragmentManager FragmentManager
     */
    open fun attach(
        context: Context?,
        rootView: View?, currentView: View?,
        fragmentManager: FragmentManager
    ) {
        LogInjectManager.info(
            "Inject_LifeCycle",
            *arrayOf("attach", context, rootView, currentView, fragmentManager)
        )
        // Overwrites all four references together; fragmentManager is non-null here, but the field
        // stays nullable so detach can clear it.
        mActivity = context
        mRootView = rootView
        mCurrentView = currentView
        mFragmentManager = fragmentManager
    }

    open fun detach() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("detach"))
        // After this, activity and fragmentManager read null, so subclass code such as
        // DefaultFenriRioApi.onQuadeLioShow skips its work until the next attach.
        mActivity = null
        mRootView = null
        mCurrentView = null
        mFragmentManager = null
    }

    /** 获取当前模块的名称，用于区分是哪个模块的lifecycle  */
    open fun getName(): ModuleName {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("getName"))
        // Subclasses return their own module id; DefaultFenriRioApi returns Ext_DrareDex.
        return ModuleName.NONE
    }

    open fun getView(context: Context?): View? {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("getView", context))
        return null
    }

    /** 隐藏自己  */
    open fun hideSelf() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("goneSelf"))
        // The two null checks are independent: with a module view but no root view, the view goes
        // GONE and takes no space, yet no relayout is requested.
        if (null != mCurrentView) {
            mCurrentView!!.visibility = View.GONE
        }
        if (null != mRootView) {
            mRootView!!.requestLayout()
        }
    }

    open fun onBackPressed(): Boolean {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onBackPressed"))
        return false
    }

    /** 被新建的时候回调  */
    open fun onCreate() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onCreate"))
    }

    open fun onDestroy() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onDestroy"))
    }

    /** 礼物面板隐藏时回调  */
    open fun onQuadeLioHide() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onQuadeLioHide"))
        // Besides the inject log, writes a debug line under the fixed tag LifeCycle; other
        // callbacks such as onPause only do the inject log.
        Logger.d(
            "LifeCycle",
            "onQuadeLioHide"
        )
    }

    /**
     * 礼物面板展示时回调
     *
     * @param showTabIndex      展示的Tab
     * @param defaultSelectedId 默认选中项ID
     * @param panelHeight       礼物面板的高度
     */
    open fun onQuadeLioShow(showTabIndex: Int, defaultSelectedId: Long, panelHeight: Int) {
        // Only logs; DefaultFenriRioApi overrides this without calling super, so for that module
        // neither log line here runs.
        LogInjectManager.info(
            "Inject_LifeCycle",
            *arrayOf("onQuadeLioShow", showTabIndex, defaultSelectedId, panelHeight)
        )
        Logger.d(
            "LifeCycle",
            "onQuadeLioShow"
        )
    }


    /** 在调用onQuadeLioShow()回调前调用  */
    open fun onQuadeLioShowBeforeModuleDiff() {
        // The log text says "onQuadeLioShowBeforeDoTheModuleDiff" rather than the method name.
        LogInjectManager.info(
            "Inject_LifeCycle",
            *arrayOf("onQuadeLioShowBeforeDoTheModuleDiff")
        )
        Logger.d(
            "LifeCycle",
            "onQuadeLioShowBeforeDoTheModuleDiff"
        )
    }

    open fun onPause() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onPause"))
    }

    open fun onRestart() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onRestart"))
    }

    open fun onResume() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onResume"))
    }

    /** 选中某个礼物  */
    open fun onSelectedGift(giftShowInfo: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onSelectedGift", giftShowInfo))
        Logger.d(
            "LifeCycle",
            "onSelectedGift = $giftShowInfo"
        )
    }

    /** 选中某个Tab的Item  */
    open fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onSelectedTab", position))
        Logger.d("LifeCycle", "onSelectedTab = $position")
    }

    open fun onSendSolsaRio() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onSendSolsaRio"))
    }

    open fun onStart() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onStart"))
    }

    open fun onStop() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onStop"))
    }

    /**
     * Tab切换时回调
     *
     * @param selected 当前Tab的位置
     */
    open fun onTabChanged(selected: Int) {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onTabChanged", selected))
        Logger.d("LifeCycle", "onTabChanged = $selected")
    }

    /**
     * Tab切换时回调
     *
     * @param selected 当前Tab的枚举
     */
    open fun onTabEnumChanged(selected: GiftTabEnum) {
        // Logs under the same onTabChanged label as onTabChanged, so the two callbacks cannot be
        // told apart in the logs.
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("onTabChanged", selected))
        Logger.d("LifeCycle", "onTabChanged = $selected")
    }

    /** 显示自己  */
    open fun showSelf() {
        LogInjectManager.info("Inject_LifeCycle", *arrayOf("showSelf"))
        // Same steps as hideSelf but with VISIBLE, so a hidden module view takes its space again
        // once the root view relayouts.
        if (null != mCurrentView) {
            mCurrentView!!.visibility = View.VISIBLE
        }
        if (null != mRootView) {
            mRootView!!.requestLayout()
        }
    }
}
