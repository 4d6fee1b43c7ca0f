/*
 * Drives the gift receiver picker: it fills a ReceiverAdapterNew from GiftStore's current
 * receivers and selected gift, and shows the adapter in a PopupWindow anchored just below
 * mGiftPersonContainer. Every selection goes through updateSelectedPerson, which matches the
 * adapter item whose priority equals the requested number or falls back to the factory's default
 * options. It then passes the result to applySelectedOption, which stores selectedIndex, writes a
 * single receiver back to GiftStore and notifies SelectListener. selectedIndex is state shared by
 * all entry points. It starts at compereIndex and is reset from GiftStore each time the adapter is
 * refreshed. initView should run first so that the adapter exists; until then every lookup misses
 * and the default options are applied.
 */
package com.solvario.giftlib.core.receiver

import helper.ActivityHelper
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.log.Logger
import gift.model.GiftGuestInfo
import gift.model.GiftStore

/**
 * onNeedMultiBtnCall is never called here; it is only handed to the adapter together with the
 * selected gift id.
 */
class PersonComponent(
    private val context: Context,
    private val mGiftPersonContainer: LinearLayout,
    private val mSelectListener: SelectListener,
    private val onNeedMultiBtnCall: (gift: Int) -> Boolean,
) : EventCompat {

    fun getContext(): Context {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "getContext")
        return context
    }

    // 常量
    private val TAG = "PersonComponent"

    // 数据 变量
    private var selectedIndex = ReceiverOptionConstant.compereIndex
    private var personBtnClickable = true

    // 下拉列表弹窗
    private var popupWindow: PopupWindow? = null

    // 下拉列表适配器
    private var adapter: ReceiverAdapterNew? = null

    /**
     * Host callbacks. setGiftPersonBtnClickable(true) fires on every selection update,
     * onItemSelectedUpdate fires after GiftStore has been rewritten, and onPopupShowOrDismiss
     * reports true after showing and false from the popup's dismiss listener.
     */
    interface SelectListener {
        // 设置选择送礼对象的按钮是否可点击
        fun setGiftPersonBtnClickable(clickable: Boolean)

        // 选中的送礼对象更新
        fun onItemSelectedUpdate(option: ReceiverOption)

        /**
         * @param isShowPopup 为 true，展开下拉列表
         * 为 false，表示关闭下拉列表
         */
        fun onPopupShowOrDismiss(isShowPopup: Boolean)
    }

    //region 下拉列表相关

    /* *
     * 初始化 mSelectedItemIndex 和列表适配器，并更新选中的对象
     */
    private fun initPersonAdapter() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "initPersonAdapter")
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        val firstReceiver = giftStore.getReceivers().firstOrNull();
        // Resynchronises with the store: the first stored receiver's index wins, and an empty
        // receiver list means compereIndex.
        selectedIndex = firstReceiver?.index ?: ReceiverOptionConstant.compereIndex
        // With no selected gift the id is 0. The Long is narrowed to Int for the adapter.
        val giftId: Long = giftStore.getSelectedGift()?.giftInfo?.id ?: 0L
        Logger.info(
            TAG,
            "showPersonList mSelectedItemIndex change to 0 : %d",
            selectedIndex
        )
        // The adapter is built once, so its constructor arguments come from the first call only;
        // later gift or receiver changes reach it through initPersonData.
        if (adapter == null) {
            adapter = ReceiverAdapterNew(context, giftId.toInt(), selectedIndex, onNeedMultiBtnCall)
        }

        // initPersonData's result is used as a priority value, not a list position, and is applied
        // as the new selection right away.
        this.updateSelectedPerson(adapter?.initPersonData(adapter!!, selectedIndex, giftId.toInt()) ?: selectedIndex);
    }

    // 下拉列表中点击选中送礼对象
    private fun onPersonItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "showPersonList\$lambda-1", this, parent, view, position, id)
        // The clicked row is converted to its item's priority; a missing item keeps the current
        // selectedIndex.
        val number = adapter?.items?.get(position)?.priority;
        updateSelectedPerson(number ?: selectedIndex);
        // Non-null here, because this click handler is only attached to the list that lives inside
        // popupWindow.
        popupWindow!!.dismiss();
    }

    // 显示选礼物的时候选择送礼对象的下拉列表，点击头像或者昵称 弹出下拉列表
    fun showPersonList() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "showPersonList")
        // Refreshes data and selection before every show, even when the list later turns out to be
        // empty.
        initPersonAdapter()

        var maxHeightListView: MaxHeightListView? = null;
        // The list view and popup are built only once; later calls reuse the existing contentView
        // and call update() on the window.
        if (popupWindow === null) {
            val view = LayoutInflater.from(context).inflate(R.layout.com_gift_receiver_listview_new, null, false);
            maxHeightListView = view as MaxHeightListView;
            maxHeightListView.background = context.getDrawable(R.drawable.com_gift_receiver_bg)
            maxHeightListView.cacheColorHint = context.resources.getColor(R.color.transparent)
            maxHeightListView.selector =
                ColorDrawable(context.resources.getColor(R.color.transparent))
            maxHeightListView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            maxHeightListView.adapter = adapter;
            maxHeightListView.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    onPersonItemClick(parent, view, position, id)
                }

            popupWindow = PopupWindow(maxHeightListView).apply {
                setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                width =
                    context.resources.getDimensionPixelSize(R.dimen.mimi_gift_person_list_width)
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                isFocusable = true

            }
        } else {
            maxHeightListView = popupWindow!!.contentView as? MaxHeightListView
            popupWindow!!.update()
        }

        // Re-registered on every show, replacing the previous listener, so that closing always
        // reports false to the host.
        popupWindow!!.setOnDismissListener { onPopupDismiss() }

        val pos = IntArray(2)
        mGiftPersonContainer.getLocationOnScreen(pos);

        // 18dp in pixels, using the app's resources or else the system's. Example: density 3 gives
        // 54 px.
        val offsetX = (18 * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()
        // The popup's top edge sits at the container's bottom edge in screen coordinates.
        val windowPosY = pos[1] + mGiftPersonContainer.getHeight()
        val marginBottomInDp = 10;
        // The space left below the popup minus a 10dp margin. Example: screen 2400, container top
        // 1500 and height 100 give windowPosY 1600; at density 3 the margin is 30, so maxHeight is
        // 770.
        var maxHeight = ScreenSizeUtils.getScreenHeight(context) - windowPosY - (marginBottomInDp * (BasicConfig.getInstance()?.appContext?.resources
            ?: Resources.getSystem()).displayMetrics.density).toInt()

        val activity = ActivityHelper.getActivity(context)
        // When the activity reports a bottom margin, the navigation bar height is subtracted as
        // well, so the list stays above it.
        if (activity != null && ScreenSizeUtils.hasBottomMargin(activity)) {
            maxHeight -= ScreenSizeUtils.getNavigationBarHeight(context)
        }
        Logger.debug(
            TAG, "getRealHeight:" + ScreenSizeUtils.getScreenHeight(context)
                    + ",getActivityContentHeight:" + ScreenSizeUtils.getActivityContentHeight(
                context
            )
                    + "getNavigationBarHeight:" + ScreenSizeUtils.getNavigationBarHeight(context)
                    + ",ScreenUtil.getStatusBarHeight():" + DisplayHelper.getStatusBarHeight()
        )
        // On reuse the content view is cast with as?, so a view of another type skips the height
        // cap.
        maxHeightListView?.setMaxHeight(maxHeight);

        // An empty list returns before showing, so the host gets no onPopupShowOrDismiss(true).
        // The selection applied by initPersonAdapter still stands.
        if (this.adapter?.getItems()?.isEmpty() == true) {
            Logger.debug(TAG, "receive list is empty, not show ui")
            return
        }

        // 显示窗口
        popupWindow!!.showAtLocation(mGiftPersonContainer, Gravity.TOP or Gravity.LEFT, offsetX, windowPosY)

        // The host is told only after showAtLocation has placed the window at offsetX, windowPosY
        // from the top-left.
        mSelectListener.onPopupShowOrDismiss(true)
    }

    /**
     * popupWindow关闭监听
     */
    private fun onPopupDismiss() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "showPersonList\$lambda-2", this)
        mSelectListener.onPopupShowOrDismiss(false)
    }

    /**
     * 选中的人物变化后 通知外部相关内容变化
     *
     * @param number 选中对象的位置
     */
    private fun updateSelectedPerson(number: Int) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "updateSelectedPerson", number)
        // Every selection change re-enables the receiver button.
        setPersonBtnClickable(true)
        // number is compared with priority, not with list position. If nothing matches, for
        // example when no adapter exists yet, the factory default options are applied instead.
        val option = adapter?.items?.firstOrNull { it -> it.priority == number };
        Logger.debug(TAG, "updateSelectedPerson number:$number, option: $option")
        applySelectedOption(
            if (option != null) ReceiverOption(
                option.duration,
                option.key,
                option.text,
                option.subtitle,
                option.priority,
                false
            ) else ReceiverProviderFactory.getINSTANCE()
                .getDefaultReceiverOptions(context)
        )
        Logger.warn(
            TAG,
            "updateSelectedPerson  mSelectedItemIndex %s",
            selectedIndex
        )
    }

    private fun applySelectedOption(option: ReceiverOption) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "updateSelectedPerson", option)
        // From here on, selectedIndex reflects the applied option's seatIndex, not the number that
        // was requested.
        selectedIndex = option.seatIndex;
        // Replaces the store's receivers with exactly one entry. A null uid is stored as 0 and
        // itemName is stringified.
        ServiceLocator.get(GiftStore::class.java)?.setReceivers(
            listOf(
                GiftGuestInfo(
                    option.uid ?: 0L, selectedIndex, option.itemName.toString()
                )
            )
        );
        // The host is notified after the store write, so it sees the new receiver when reading
        // GiftStore.
        mSelectListener.onItemSelectedUpdate(option);
        Logger.verbose(TAG, "updateSelectedPerson  option " + option);
    }
    //endregion

    //region 实现类的相关方法

    fun initView() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "initView")
        Logger.verbose(TAG, "initView called()")
        // Order matters: binding first, then initPersonAdapter sets selectedIndex from the store
        // and applies it, and the next line applies that index once more.
        onEventBind();
        initPersonAdapter();
        updateSelectedPerson(selectedIndex);
    }

    fun dismiss() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onDismiss")
        // Does nothing before the first show. Otherwise the dismiss listener reports false to the
        // host.
        popupWindow?.dismiss()
    }

    /**
     * 外部把礼物选中的通知过来
     */
    fun onSelectedGift() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onSelectedGift")
        // A gift change only refreshes adapter data and reselects; it does not open the popup.
        initPersonAdapter();
    }

    /**
     * 当外部切换Tab的时候回调过来
     *
     * @param tabEnum
     */
    fun onSelectedTab(tabEnum: GiftTabEnum) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onSelectedTab", tabEnum)
        // Leaving a multi-receiver selection for the plain Gift tab resets to the default options
        // directly, without going through the adapter.
        if (tabEnum == GiftTabEnum.Gift && selectedIndex == ReceiverOptionConstant.multiIndex) { // 切换到普通礼物的时候，重新选择下主播选中
            applySelectedOption(
                ReceiverProviderFactory.getINSTANCE().getDefaultReceiverOptions(context)
            );
        } else {
            val firstReceiver = ServiceLocator.get(GiftStore::class.java)?.getReceivers()?.firstOrNull();
            // Otherwise the first stored receiver is reapplied; with an empty store nothing
            // changes.
            if (firstReceiver != null) updateSelectedPerson(firstReceiver.index)
        }
    }

    /**
     * 外部可以点击同步过来的请选择相关对象 进行关联
     *
     * @param targetUid
     */
    fun selectTargetUid(targetUid: Long) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "selectTargetUid", targetUid)
        Logger.verbose(
            TAG,
            "selectTargetUid() called with: targetUid = $targetUid -> 应该可以废弃这个方法"
        );

        val giftStore = ServiceLocator.get(GiftStore::class.java)
        // The seat index is chosen as follows. A positive uid is looked up through the factory.
        // Without a store the result is compereIndex. Otherwise it is the first receiver's index,
        // unless there is no receiver or its index is notFoundIndex, both of which give
        // compereIndex. Example: uid 0 with first receiver at notFoundIndex gives compereIndex.
        val seatItemIndex = if (targetUid > 0) ReceiverProviderFactory.getINSTANCE()
            .querySeatItemIndexByUid(targetUid) else if (giftStore == null) ReceiverOptionConstant.compereIndex else {
            val firstReceiver = giftStore?.getReceivers()?.firstOrNull();
            if (firstReceiver == null) ReceiverOptionConstant.compereIndex
            else if (firstReceiver.index == ReceiverOptionConstant.notFoundIndex) ReceiverOptionConstant.compereIndex
            else firstReceiver.index;
        }
        // Only a change is applied. selectedIndex is set first, then updateSelectedPerson looks
        // for an item whose priority equals seatItemIndex.
        if (seatItemIndex != selectedIndex) {
            selectedIndex = seatItemIndex

            updateSelectedPerson(seatItemIndex);
        }
    }

    /**
     * 设置按钮可以点击与否
     * @param clickable true 可以点击
     */
    fun setPersonBtnClickable(clickable: Boolean) {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "setGiftPersonBtnClickable", clickable)
        // Forwarded straight to the host; the component keeps no clickable state of its own.
        mSelectListener.setGiftPersonBtnClickable(clickable)
    }


    //endregion

    //region 事件变化处理

    fun onDestroy() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onDestroy")
        // Dismissing before unbinding lets the host receive onPopupShowOrDismiss(false) during
        // teardown.
        dismiss();
        onEventUnBind();
    }


    /**
     * Only logs; this component registers no event handlers, so there is nothing to bind or
     * unbind.
     */
    override fun onEventBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onEventBind")
        //NOOP
    }

    override fun onEventUnBind() {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_PersonComponentNew", "onEventUnBind")
        //NOOP
    }

    //endregion
}
