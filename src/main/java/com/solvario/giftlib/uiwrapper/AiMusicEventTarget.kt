/*
 * Adds a new-user gift guide to the gift panel by driving a NewUserComponent from the panel's
 * lifecycle callbacks. getView inflates the guide layout and creates the component, tied to the
 * context and that container. attach then hands it the root view, onQuadeLioShow asks it to show
 * the guide, and detach destroys it. The component exists only after getView has run with a
 * non-null context; before that, the calls that use it do nothing. onBackPressed reports whether
 * the guide is showing, and the remaining callbacks only log their name and arguments.
 */
package com.solvario.giftlib.uiwrapper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import app.gift.lifecycle.QuadeLioLifecycle
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import gift.guide.NewUserComponent

open class AiMusicEventTarget : QuadeLioLifecycle() {

    /**
     * Log tag for Logger messages. It differs from the label passed to LogInjectManager.
     */
    private val tag = "DefaultQuadeLioExtNewGuideComApi"

    /**
     * 新人新手引导组件
     */
    private var newUserComponent: NewUserComponent? = null

    override fun getName(): ModuleName {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("getName"))
        return ModuleName.Ext_NewGuide
    }

    override fun getView(activity: Context?): View? {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("getView", activity))
        // With a null context nothing is inflated, the component is left as it was, and null is
        // returned.
        var contentView: View? = null
        activity?.let {
            val inflater = LayoutInflater.from(activity)
            // The layout is inflated with no parent, so it is not added to any view here; the
            // caller places the returned view.
            contentView = inflater.inflate(R.layout.gift_new_user_guide_layout, null)
            newUserComponent = NewUserComponent().apply { attachContext(activity) }
            // The component gets the freshly inflated view as its container before attach supplies
            // the root view.
            newUserComponent?.attachContainer(contentView)
        }
        return contentView
    }

    override fun attach(activity: Context?, rootView: View?, currentView: View?, fragmentManager: FragmentManager) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioExtNewGuideComApi",
            arrayOf<Any?>("attach", activity, rootView, currentView, fragmentManager)
        )
        super.attach(activity, rootView, currentView, fragmentManager)
        // Runs after super.attach, so the base class has taken the views before the component gets
        // rootView.
        newUserComponent?.attachRootView(rootView)
    }

    override fun detach() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("detach"))
        super.detach()
        // The component is destroyed but the field still holds it, so later calls still reach the
        // destroyed instance.
        newUserComponent?.onDestroy()
    }

    override fun onQuadeLioShow(tab: Int, selectedGiftId: Long, quadeLioHeight: Int) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioExtNewGuideComApi",
            arrayOf<Any?>("onQuadeLioShow", tab, selectedGiftId, quadeLioHeight)
        )
        // from() comes from the base lifecycle. When the panel was opened from the user info card,
        // the guide is skipped and the method returns early.
        if (this.from() == QuadeLioComponent.Companion.FROM.FROM_USERINFOCARD) {
            Logger.info(tag, "资料卡过来的不需要送礼引导")
            return
        }
        // The panel height is passed on to showNewUserGuide unchanged.
        newUserComponent?.showNewUserGuide(quadeLioHeight)
    }

    override fun onRestart() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onRestart"))
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onSelectedGift", info))
    }

    override fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onSelectedTab", position))
    }

    override fun onTabChanged(position: Int) {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onTabChanged", position))
    }

    override fun onTabEnumChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onTabChanged", tabEnum))
    }

    /**
     * Accessors for the component field. They let outside code read it or replace it without going
     * through getView.
     */
    fun getMNewUserComponent(): NewUserComponent? {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("getMNewUserComponent"))
        return newUserComponent
    }

    fun getTAG(): String {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("getTAG"))
        return tag
    }

    fun setMNewUserComponent(component: NewUserComponent?) {
        LogInjectManager.info(
            "Inject_DefaultQuadeLioExtNewGuideComApi",
            arrayOf<Any?>("setMNewUserComponent", component)
        )
        // Replaces the reference only. Any component held before is neither destroyed nor given a
        // container.
        newUserComponent = component
    }

    override fun onBackPressed(): Boolean {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onBackPressed"))
        // True only while a component exists and its isShow() reports true. With no component the
        // result is false.
        return newUserComponent?.isShow() ?: false
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onCreate"))
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onDestroy"))
    }

    override fun onPause() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onPause"))
    }

    override fun onResume() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onResume"))
    }

    override fun onStart() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onStart"))
    }

    override fun onStop() {
        LogInjectManager.info("Inject_DefaultQuadeLioExtNewGuideComApi", arrayOf<Any?>("onStop"))
    }
}
