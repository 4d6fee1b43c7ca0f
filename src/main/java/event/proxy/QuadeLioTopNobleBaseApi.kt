/*
 * Top gift panel module that hosts a noble component and hides itself when the selected gift has
 * sub gifts or when the panel was opened from the user info card. getView inflates the module
 * layout and inserts the view from initNobelComponent. initNobelComponent stores its component
 * through setNobelComponent and calls onCreate on it, and subclasses override it to change the
 * component and layout. attach and detach reach the stored component after the base class runs.
 * Gift selection and tab changes decide visibility through showNoble.
 */
package event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import app.gift.lifecycle.QuadeLioLifecycle

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.nobel.NobelComponent
import com.solvario.gift.panel.top.nobel.NobelComponentApi
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.QuadeLioEngine
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

/**
 * 和大头贴礼物互斥 自己判断来显示隐藏
 */
open class QuadeLioTopNobleBaseApi : QuadeLioLifecycle() {

    companion object {
        const val TAG = "QuadeLioTopComApi"
    }

    /**
     * Only written through setNobelComponent and read through getNobelComponent, so subclasses can
     * redirect both. While it is null, every ?. forward does nothing.
     */
    private var nobelComponent: NobelComponentApi? = null

    /**
     * Example: a subGiftList with two entries gives true and hideSelf. A null or empty list gives
     * showSelf.
     */
    private fun showNoble(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","showNoble",info)
        val s = isBigheadGift(info)
        Logger.debug(TAG, "onSelectedGift ${info.id}, 是否是大头贴礼物:$s")

        when (s) {
            true -> {
                hideSelf()
            }
            else -> {
                showSelf()
            }
        }
    }

    override fun attach(
        activity: Context?,
        rootView: View?,
        currentView: View?,
        fragmentManager: FragmentManager
    ) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","attach",activity, rootView, currentView, fragmentManager)
        // The base class attaches first, then the component.
        super.attach(activity, rootView, currentView, fragmentManager)
        getNobelComponent()?.attach()
    }

    override fun detach() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","detach")
        super.detach()
        getNobelComponent()?.detach()
    }

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","getName")
        return ModuleName.Top_Noble
    }

    override fun getView(context: Context?): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","getView",context)
        if (context != null) {
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.com_gift_panel_top_noble_layout, null)

            // If this group is missing, the apply block is skipped, so initNobelComponent never
            // runs and no component is created. The root view is still returned.
            rootView.findViewById<ViewGroup?>(R.id.gift_panel_top_noble)?.apply {
                // Index 0 puts the component view in front of the group's existing children.
                addView(initNobelComponent(context), 0)
            }

            return rootView
        }
        return null
    }

    override fun onQuadeLioShowBeforeModuleDiff() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","onQuadeLioShowBeforeDoTheModuleDiff")
        super.onQuadeLioShowBeforeModuleDiff()
        // Opening from the user info card hides the module. Any other entry shows it again, and
        // later selection or tab callbacks may hide it.
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            hideSelf()
        } else {
            showSelf()
        }
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","onSelectedGift",info)
        // Without this return, a selection could show the module again after the user info card
        // entry has hidden it.
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }
        showNoble(info)
    }

    override fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","onSelectedTab",position)
    }

    override fun onSendSolsaRio() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","onSendSolsaRio")
        Logger.info(TAG, "onSendSolsaRio")
        // Runs the component's onCreate again after a send. The big person subclass overrides this
        // to only log.
        getNobelComponent()?.onCreate()
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","onTabChanged",tabEnum)
        if (from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }
        val info = QuadeLioEngine.getCurSelectedGiftInfo(tabEnum)
        // A tab with no selected gift always shows the module.
        if (info == null) {
            showSelf()
        } else {
            showNoble(info)
        }
    }

    open fun getNobelComponent(): NobelComponentApi? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","getMNobelComponent")
        return nobelComponent
    }

    open fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","initNobelComponent",context)
        val nobelReLay =
            LayoutInflater.from(context).inflate(R.layout.com_gift_panel_noble_layout, null)?.apply {
                setNobelComponent(NobelComponent(context, this))
                getNobelComponent()?.onCreate()
            }
        return nobelReLay
    }

    fun isBigheadGift(info: GiftShowInfo<*>): Boolean {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","isBigheadGift",info)
        // True only when subGiftList is non-null and has at least one element. A null list gives
        // false.
        return info.subGiftList?.isNotEmpty() ?: false
    }

    open fun setNobelComponent(component: NobelComponentApi?) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi","setMNobelComponent",component)
        nobelComponent = component
    }
}
