/*
 * Holds one process-wide gift panel state and routes calls to the panel's parts. install puts a
 * QuadeLioComponent fragment into the gift_panel_wrapper container and keeps the FragmentManager.
 * Show, hide, tab and gift-selection calls then find QuadeLioOperator fragments in that manager
 * and forward to the first one. Part-level calls go through the CombinePanelPartCondition set by
 * configPartCondition: they fetch a module by ModuleName and cast it to the interface they need,
 * and do nothing when the condition or module is missing or of another type. The expected order is
 * withRoomBizType and configuration, then install, then panel calls, then unInstall, which
 * releases the condition and clears the per-session fields.
 */
package com.solvario.giftlib.uiwrapper

import ServiceLocator2.ServiceLocator
import app.channel.room.RoomController
import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftShowInfo
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.solvario.giftlib.core.data.GiftCacheApi
import com.solvario.giftlib.uiwrapper.holder.DefaultQuadeLioItemViewHolderFactory
import com.solvario.giftlib.uiwrapper.holder.QuadeLioItemViewHolderFactory
import com.solvario.giftlib.uiwrapper.bottom.BottomOperator
import com.solvario.giftlib.uiwrapper.lifecycle.ModuleName
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardChooseListener
import com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward.MicRewardData
import com.yy.mobile.util.log.Logger
import gift.model.GiftAmountInfo
import gift.model.GiftStore

/**
 * 礼物面板引擎（常驻单例类）
 *
 * 1.管理面板的安装、卸载、展示、隐藏等基础功能
 *
 * 2.对外暴露 [conditionApi]、[skinStyleApi] 两个方法用于切换面板功能或样式
 *    [conditionApi]负责设置当前的面板由哪些部件组成
 *    [skinStyleApi]负责设置当前的面板皮肤
 * 3.对外暴露一些方法用于获取面板信息或动作
 *
 */
@SuppressLint("StaticFieldLeak")
object QuadeLioEngine : ConditionApiProvider, QuadeLioApi, QuadeLioOperator {

    /**
     * Tag passed to every Logger call in this object.
     */
    const val TAG = "QuadeLioEngine"

    /**
     * Set only by configPartCondition and cleared by unInstall; every findModule lookup below
     * reads it, so those calls fall back to their defaults or do nothing until it is set.
     */
    private var conditionApi: CombinePanelParts.CombinePanelPartCondition? = null

    /**
     * Starts as the default skin and, unlike the session fields, is not touched by unInstall.
     */
    private var skinStyleApi: SkinStyle? = SkinStyle.obtainDefaultSkinStyle()

    /**
     * Non-null only between install and unInstall; isUninstalled tests it, and every
     * fragment-forwarding call ends early through the null-safe chain when it is null.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Plain flag read and written only through isUsingCombo and setUsingCombo; unInstall leaves it
     * unchanged.
     */
    private var usingCombo = false

    /**
     * Set by withRoomBizType and not reset by unInstall; install and unInstall both pass it to
     * GiftCacheApi, so it should be set before install and kept until unInstall so both calls see
     * the same type.
     */
    private var roomType: RoomType = RoomType.ROOM_BASE

    /**
     * Starts with a default factory; unInstall and registering null clear it, and the getter
     * creates a new default on demand.
     */
    private var itemViewHolderFactory: QuadeLioItemViewHolderFactory? = DefaultQuadeLioItemViewHolderFactory()

    /**
     * 当前面板从哪里打开的
     */
    private var currentShowingFrom: QuadeLioComponent.Companion.FROM = QuadeLioComponent.Companion.FROM.GIFT

    /**
     * 默认tab
     */
    private var defaultTab: GiftTabEnum? = null

    /**
     * Only stored and returned; like the other config setters, its setter returns the engine so
     * calls can be chained.
     */
    private var supportDartTheme = false

    fun isSupportDartTheme(): Boolean {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("isSupportDartTheme"))
        return supportDartTheme
    }

    fun setSupportDartTheme(support: Boolean): QuadeLioEngine {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("supportDartTheme", support))
        supportDartTheme = support
        return this
    }

    /**
     * Gives callers the same condition the part lookups use; null before configPartCondition or
     * after unInstall.
     */
    override fun getConditionApi(): CombinePanelParts.CombinePanelPartCondition? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getConditionApi"))
        return conditionApi
    }

    /**
     * Replaces any previous condition without releasing it; only unInstall calls onRelease and
     * onDestroy2 on the current one.
     */
    fun configPartCondition(condition: CombinePanelParts.CombinePanelPartCondition): QuadeLioEngine {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("configPartCondition", condition))
        this.conditionApi = condition
        return this
    }

    /**
     * Null is kept as is. Only the initial value is SkinStyle.obtainDefaultSkinStyle(), and nothing here restores
     * it.
     */
    fun configSkinStyle(skinStyle: SkinStyle?): QuadeLioEngine {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("configSkinStyle", skinStyle))
        this.skinStyleApi = skinStyle
        return this
    }

    override fun getSkinStyleApi(): SkinStyle? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getSkinStyleApi"))
        return skinStyleApi
    }

    fun install(fragmentManager: FragmentManager) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("install", fragmentManager))

        // The logged roomType is the engine's field, not the ZWRoomType used for the fragment
        // below.
        Logger.info(TAG, "install   mRoomBizType=$roomType")

        // Kept before the transaction so the forwarding calls can search this manager's fragments.
        this.fragmentManager = fragmentManager
        // Replaces whatever sits in gift_panel_wrapper with a component built for the
        // RoomController's current ZWRoomType, falling back to NONE when no controller or type is
        // available. commitAllowingStateLoss still runs after the host state is saved, and like
        // any commit it runs later, so the new operator may not yet be in fragments when install
        // returns.
        fragmentManager.beginTransaction()
                .replace(com.yy.mobile.lib.dorviria.R.id.gift_panel_wrapper, QuadeLioComponent.createWithRoomType(ServiceLocator.get(RoomController::class.java)?.getCurrentZWRoomType() ?: ZWRoomType.NONE))
                .commitAllowingStateLoss()

        // Starts the gift cache for the roomType field, which withRoomBizType should have set
        // before this call.
        DartsApi.getDartsNullable(GiftCacheApi::class.java)?.onCreate(roomType);
    }

    fun unInstall() {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("unInstall"))
        Logger.info(TAG, "unInstall  mRoomBizType=$roomType")

        // Shuts down the cache for the same roomType first, then lets the condition release and
        // destroy its parts while the reference still exists.
        DartsApi.getDartsNullable(GiftCacheApi::class.java)?.onDestroy(roomType);
        conditionApi?.onRelease()
        conditionApi?.onDestroy2()
        // Only the reference is dropped, not the fragment, which makes isUninstalled true and
        // turns forwarding calls into no-ops. skinStyleApi, roomType, usingCombo, supportDartTheme
        // and currentShowingFrom keep their values.
        fragmentManager = null
        conditionApi = null
        itemViewHolderFactory = null
        defaultTab = null
    }

    /**
     * Returns false when not installed or when no QuadeLioOperator fragment is attached yet.
     * Only the first one is asked.
     */
    override fun isShow(): Boolean {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("isShow"))
        return fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let {
            it.firstOrNull()?.isShow()
        } ?: false
    }

    override fun hide(lister: QuadeLioComponent.QuadeLioHideListener?) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("hide", lister))
        Logger.info(TAG, "hide")
        // Forwards to the first QuadeLioOperator in the manager; nothing happens when not
        // installed.
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first().apply {
                hide(lister)
            }
        }
    }

    override fun onSelectedGift(info: GiftShowInfo<*>) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onSelectedGift", info))
        Logger.info(TAG, "onSelectedGift() 4444 called with: info = $info")
        // Same forwarding as hide: the first operator fragment receives the selection.
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first().apply {
                onSelectedGift(info)
            }
        }
    }

    override fun onSelectedTab(position: Int) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onSelectedTab", position))
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first().apply {
                onSelectedTab(position)
            }
        }
    }

    /**
     * The index overload only forwards; the enum overload below also reports the tab.
     */
    override fun onTabChanged(position: Int) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onTabChanged", position))
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first()?.apply {
                onTabChanged(position)
            }
        }
    }

    override fun onTabChanged(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onTabChanged", tabEnum))
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first()?.apply {
                onTabChanged(tabEnum)
            }
        }
        // Sits outside the null-safe chain, so the tab's reportId is reported even when no manager
        // or operator received the change.
        WellatoReporter.reportPanelType(tabEnum.reportId)
    }

    override fun rebuildTabComponent() {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("rebuildTabComponent"))
        // Asks the attached panel fragment to rebuild its tab component; no-op when uninstalled.
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
            list.first().apply {
                rebuildTabComponent()
            }
        }
    }

    override fun show(tab: Int, selectedGiftId: Long, countDownStartTime: String?, lister: QuadeLioComponent.QuadeLioShowListener?, from: QuadeLioComponent.Companion.FROM) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("show", tab, selectedGiftId, countDownStartTime, lister, from))
        // Recorded before the lookup, so getCurrentShowingFrom reports this source even when no
        // operator was found and the panel did not open.
        currentShowingFrom = from
        // apply returns its receiver, so let yields null when no operator is found. The warning is
        // logged both when uninstalled and when the manager holds no QuadeLioOperator.
        fragmentManager?.fragments?.filterIsInstance<QuadeLioOperator>()?.let { list ->
                            list.firstOrNull()?.apply {
                                show(tab, selectedGiftId, countDownStartTime, lister, from)
                            }
                        }
                        ?:kotlin.run {
                            Logger.warn(TAG, "I can't find any QuadeLioOperator fragments")
                        }
    }

    /**
     * Locates the gift through the Mid_GiftList module as GiftTabComApi. Because the id has a
     * default of -1L and the countdown has none, callers may pass only countDownStartTime by name.
     */
    fun onLocationGift(selectedGiftId: Long = -1L, countDownStartTime: String?) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onLocationGift", selectedGiftId, countDownStartTime))
        (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.onLocationGift(selectedGiftId, countDownStartTime)
    }

    /**
     * Tab index defaults to 0 and goes to the same gift list module.
     */
    fun onLocationTab(tab: Int = 0) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onLocationTab", tab))
        (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.onLocationTab(tab)
    }

    /**
     * Reaches the Bottom module only when it implements QuadeLioActions.
     */
    fun setSendButtonText(text: String, width: Int) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("setSendButtonText", text, width))
        (conditionApi?.findModule(ModuleName.Bottom) as? QuadeLioActions)?.setSendButtonText(text, width)
    }

    fun selectTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("selectTargetUid", targetUid))
        // The uid goes to two modules independently: Bottom as QuadeLioActions and Top_Reward as
        // MicRewardPanelApi, so a missing one does not stop the other.
        Logger.info(TAG, "selectTargetUid targetUid:$targetUid")
        (conditionApi?.findModule(ModuleName.Bottom) as? QuadeLioActions)?.selectTargetUid(targetUid)
        (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.selectTargetUid(targetUid)
    }

    fun setDefaultTab(tabEnum: GiftTabEnum?) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("setDefaultTab", tabEnum))
        // Only stored here; unInstall resets it to null, so each session must set it again.
        Logger.info(TAG, "setDefaultTab:$tabEnum")
        this.defaultTab = tabEnum
    }

    fun getDefaultTab(): GiftTabEnum? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getDefaultTab"))
        return this.defaultTab
    }

    fun sendGraffitiGift(id: Long, icon: String, finalGraffitiAdapter: GiftSender.SendCallback) {
        // Delegates to the Ext_Graffi module as GiftSender; when that module is absent, the
        // callback is never passed on.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("graffitSendGift", id, icon, finalGraffitiAdapter))
        (conditionApi?.findModule(ModuleName.Ext_Graffi) as? GiftSender)?.sendGift(id, icon, finalGraffitiAdapter)
    }

    /**
     * Selects the gift on the panel and sends it as the send button does (the week-star tips
     * dialog's "send" button).
     */
    fun sendGift(giftId: Long) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("sendGift", giftId))
        // Two separate lookups: the gift is located with a null countdown through Mid_GiftList
        // first, then Bottom as BottomOperator is asked to send, so the selection step has run
        // when the send step is called.
        onLocationGift(giftId, null)
        (conditionApi?.findModule(ModuleName.Bottom) as? BottomOperator)?.onSendGift()
    }

    fun updateSendBtn(enable: Boolean) {
        // Forwarded to Bottom as QuadeLioActions; no effect without a condition.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("updateSendBtn", enable))
        (conditionApi?.findModule(ModuleName.Bottom) as? QuadeLioActions)?.updateSendBtn(enable)
    }

    fun withRoomBizType(activity: Activity?, roomBizType: RoomType): QuadeLioEngine {
        // Stores only the room type and returns the engine for chaining; calling it before install
        // makes GiftCacheApi.onCreate receive this type.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("with", activity, roomBizType))
        this.roomType = roomBizType
        return this
    }

    fun getRoomType(): RoomType {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getRoomType"))
        return roomType
    }

    fun setSupportAllMic(support: Boolean) {
        // The Top_Reward module cast to MicRewardPanelApi receives the flag.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("setSupportAllMic", support))
        (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.setSupportAllMic(support)
    }

    fun isAllMic(): Boolean {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("isAllMic"))
        // False when the condition, the Top_Reward module or its mic list view is missing, so
        // callers cannot tell this case apart from a mic choice that is not all mics.
        return (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.getMicListView()?.isAllMicChosen() ?: false
    }

    fun getDefaultTargetInfo(): MicRewardData? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getDefaultTargetInfo"))
        // Null in the same missing-part cases as isAllMic.
        return (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.getMicListView()?.getDefaultTargetInfo()
    }

    fun getSelectAlvoRio(): MutableList<MicRewardData> {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getSelectAlvoRio"))
        // toMutableList builds a new list, so the caller gets its own list, empty when any part is
        // missing, and can change it without changing the view's collection.
        return (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.getMicListView()?.getSelectAlvoRio()?.toMutableList() ?: ArrayList()
    }

    fun getChooseMicList(): MutableSet<Long> {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getChooseMicList"))
        // toMutableSet gives the caller its own set; an empty set stands both for nothing chosen
        // and for no panel.
        return (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.getMicListView()?.getChooseMicList()?.toMutableSet()
                ?: mutableSetOf()
    }

    fun setAllMicOptionInterceptor(option: MicRewardChooseListener?) {
        // A null option is forwarded as is to the mic list view.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("setAllMicOptionInterceptor", option))
        (conditionApi?.findModule(ModuleName.Top_Reward) as? MicRewardPanelApi)?.getMicListView()?.setAllMicOptionInterceptor(option)
    }

    fun getTabHeight(): Int {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getTabHeight"))
        // Returns 0 when no gift list module exists, for example before configPartCondition or
        // after unInstall.
        return (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getTabHeight() ?: 0
    }

    fun getCurSelectedInfo(): GiftAmountInfo? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurSelectedInfo"))
        // Reads GiftStore through ServiceLocator instead of the panel parts, so this works without
        // install or a condition.
        val giftStore = ServiceLocator.get(GiftStore::class.java) as GiftStore?
        return giftStore?.getAmountInfo()
    }

    fun getCurSelectedNum(): Int {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurSelectedNum"))
        // Returns 0 when the store or its amount info is absent.
        val giftStore = ServiceLocator.get(GiftStore::class.java) as GiftStore?
        return giftStore?.getAmountInfo()?.amount ?: 0
    }

    fun isUsingCombo(): Boolean {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("isUsingCombo"))
        return usingCombo
    }

    fun setUsingCombo(usingCombo: Boolean) {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("setUsingCombo", usingCombo))
        this.usingCombo = usingCombo
    }

    fun onSendSolsaRio() {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("onSendSolsaRio"))
        // Goes to the condition itself, not to a module; no-op when no condition is configured.
        conditionApi?.onSendSolsaRio()
    }

    /**
     * 让礼物tab的页面重新处理其缓存的view
     */
    fun reactCacheView() {
        // Only the Gift tab's page fragment is asked; other tabs are not touched, and any missing
        // link in the chain ends the call quietly.
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("reactCacheView"))
        (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getTabDataBy(GiftTabEnum.Gift)?.getPageFragment()?.reactCacheView();
    }

    fun isUninstalled(): Boolean {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("isUninstalled"))
        // True before the first install and after unInstall; a configured condition alone does not
        // count as installed.
        return fragmentManager == null
    }

    fun getCurrentShowingFrom(): QuadeLioComponent.Companion.FROM {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurrentShowingFrom"))
        // GIFT until the first show, and not reset by unInstall.
        return currentShowingFrom
    }

    /**
     * Passing null is allowed. The next getQuadeLioItemViewHolderFactory call replaces it with a
     * default factory.
     */
    fun registerQuadeLioItemViewHolderFactory(quadeLioItemViewHolderFactory: QuadeLioItemViewHolderFactory?): QuadeLioEngine {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("registerQuadeLioItemViewHolderFactory", quadeLioItemViewHolderFactory))
        this.itemViewHolderFactory = quadeLioItemViewHolderFactory
        return this
    }

    fun getQuadeLioItemViewHolderFactory(): QuadeLioItemViewHolderFactory? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getQuadeLioItemViewHolderFactory"))
        // unInstall also clears the field, so the first call after it creates a new default.
        if (this.itemViewHolderFactory == null) {
            this.itemViewHolderFactory = DefaultQuadeLioItemViewHolderFactory()
        }
        return this.itemViewHolderFactory
    }

    fun getCurGiftTabEnum(): GiftTabEnum {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurGiftTabEnum"))
        // Falls back to GiftTabEnum.Gift when the gift list module is missing, so that value may
        // also mean no panel.
        return (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getCurGiftTabEnum()
                ?: GiftTabEnum.Gift
    }

    fun getCurSelectedGiftInfo(): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurSelectedGiftInfo"))
        // Null when the condition or the gift list module is missing.
        return (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getCurSelectedGiftInfo()
    }

    fun getCurSelectedGiftInfo(gifttab: GiftTabEnum): GiftShowInfo<*>? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurSelectedGiftInfo", gifttab))
        // Same lookup as the overload above, but for the given tab.
        return (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getCurSelectedGiftInfo(gifttab!!)
    }

    fun getCurrentGiftList(giftTabEnum: GiftTabEnum): List<GiftShowInfo<*>>? {
        LogInjectManager.info("Inject_QuadeLioEngine", arrayOf<Any?>("getCurrentGiftList", giftTabEnum))
        // Null, not an empty list, when the gift list module is missing.
        return (conditionApi?.findModule(ModuleName.Mid_GiftList) as? GiftTabComApi)?.getCurrentGiftList(giftTabEnum)
    }
}
