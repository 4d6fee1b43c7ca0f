/*
 * Controls the noble area at the top of the gift panel. getView inflates a frame and puts the view
 * built by initNobelComponent first in its container; subclasses override that method and the
 * getter and setter to supply other components. Visibility is the reverse of the big-head area: a
 * selected gift with sub-gifts hides it, and any other gift, or no gift, shows it. When the panel
 * is opened from the user info card, the area is hidden and selection and tab changes are ignored.
 * Attach, detach and send callbacks are passed on to the stored component.
 */
package app.event.proxy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import app.quadelio.lifecycle.GiftLifeCycle

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.panel.top.nobel.NobelComponentApi as LiveSlideModel
import com.solvario.gift.panel.top.nobel.NobelComponent as LoveBackgroundProvider
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.QuadeLioComponent
import com.solvario.giftlib.uiwrapper.GiftUiManager
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger

open class QuadeLioTopNobleApi : GiftLifeCycle() {

    companion object {
        const val TAG = "QuadeLioTopComApi"
    }

    /**
     * Written only by setNobelComponent and read through getNobelComponent, so subclasses that
     * override either accessor control what the other methods use.
     */
    private var nobelComponent: LiveSlideModel? = null


    private fun showNoble(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("showNoble", info))
        val isBigHead = isBigheadGift(info)
        Logger.debug(TAG, "onSelectedGift ${info.id}, 是否是大头贴礼物:$isBigHead")
        // Example: a gift whose subGiftList has two entries hides the area; a null or empty list
        // shows it.
        if (isBigHead) hideSelf() else showSelf()
    }

    override fun attach(activity: Context?, rootView: View?, currentView: View?
                        , fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi",
                arrayOf<Any?>("attach", activity, rootView, currentView, fragmentManager))
        super.attach(activity, rootView, currentView, fragmentManager)
        // Runs after the base attach; if getView never built a component, this does nothing.
        getNobelComponent()?.onQuadeLioShowBeforeModuleDiff()
    }

    override fun detach() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("detach"))
        super.detach()
        getNobelComponent()?.onDetach()
    }

    override fun getModuleName(): ModuleName {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("getName"))
        return ModuleName.Top_Noble
    }

    override fun getView(context: Context?): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("getView", context))
        context ?: return null

        val root = LayoutInflater.from(context).inflate( R.layout.com_gift_panel_top_noble_layout, null)
        // If the layout has no such container, no component is created and the bare root is
        // returned.
        val view: ViewGroup?  = root?.findViewById(R.id.gift_panel_top_noble)
        view?.let {
            val child = initNobelComponent(context)
            // Index 0 puts the component view before any children already in the container.
            it.addView(child, 0)
        }
        return root
    }

    override fun onQuadeLioShowBeforeModuleDiff() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("onQuadeLioShowBeforeDoTheModuleDiff"))
        super.onQuadeLioShowBeforeModuleDiff()
        // from is set in the base class; opening from the user info card hides the whole noble
        // area, and any other source shows it.
        if (from == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            hideSelf()
        } else {
            showSelf()
        }
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("onSelectedGift", info))
        // Ignored for the user info card, so the hidden state set in
        // onQuadeLioShowBeforeModuleDiff stays.
        if (from == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }
        showNoble(info)
    }

    /**
     * Only logs; tab switches are handled in onTabChanged.
     */
    override fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("onSelectedTab", position))
    }

    override fun onSendSolsaRio() {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("onSendSolsaRio"))
        Logger.info(TAG, "onSendSolsaRio")
        // Refreshes the component after a send; does nothing before getView has built one.
        getNobelComponent()?.refresh()
    }

    override fun onTabChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("onTabChanged", tabEnum))
        if (from == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            return
        }
        val giftInfo = GiftUiManager.getSelectedGiftByTab(tabEnum)
        // A tab with no selected gift shows the area, the same as a gift that is not big-head.
        if (giftInfo == null) {
            showSelf()
        } else {
            showNoble(giftInfo)
        }
    }

    open fun getNobelComponent(): LiveSlideModel? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("getMNobelComponent"))
        return nobelComponent
    }

    /**
     * Default factory with the plain noble layout. The setter runs before refresh, so refresh is
     * called on the stored instance.
     */
    open fun initNobelComponent(context: Context): View? {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("initNobelComponent", context))
        val root = LayoutInflater.from(context).inflate(R.layout.com_gift_panel_noble_layout, null)
        root?.let {
            setNobelComponent(LoveBackgroundProvider(context, it))
            getNobelComponent()?.refresh()
        }
        return root
    }

    /**
     * Counts any gift with a non-empty subGiftList as big-head, and a null list as not; this check
     * does not use GiftIdParser.
     */
    fun isBigheadGift(info: GiftShowInfo<*>): Boolean {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("isBigheadGift", info))
        val list = info.subGiftList
        return list?.isNotEmpty()?:false
    }

    open fun setNobelComponent(component: LiveSlideModel?) {
        LogInjectManager.info("Inject_QuadeLioTopNobleApi", arrayOf<Any?>("setMNobelComponent", component))
        nobelComponent = component
    }
}
