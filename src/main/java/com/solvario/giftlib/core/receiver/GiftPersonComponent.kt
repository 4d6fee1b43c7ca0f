/*
 * Lets the user pick who receives a gift. A text view shows the current receiver, and tapping it
 * opens a popup list backed by a ReceiverAdapter. Every path that changes the choice ends in
 * applyReceiverOption, which stores the seat index in selectedIndex, writes one GiftGuestInfo into
 * the GiftStore from ServiceLocator, and refreshes the label. initPersonAdapter reads the store's
 * first receiver and selected gift to reload the adapter, so the store and selectedIndex are the
 * shared state. initView must run first to wire the click listener and load the initial choice,
 * and onDestroy closes the popup.
 */
package com.solvario.giftlib.core.receiver

import ServiceLocator2.ServiceLocator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import helper.ActivityHelper
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.GiftTabEnum
import com.duowan.mobile.basemedia.utils.ScreenSizeUtils
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.ScreenUtil
import gift.model.GiftGuestInfo
import gift.model.GiftStore

/**
 * 送礼物的对象选择
 */

class GiftPersonComponent(

    context: Context,
    private val mGiftPersonContainer: FrameLayout,
    private val mGiftPersonTextView: TextView,

    private val onNeedMultiBtnCall: ((Int) -> Boolean)

) : EventCompat {
    private val mContext: Context = context
    private val tag = "PersonComponent"
    /**
     * Seat index of the current receiver, matched against each option's priority; it starts at the
     * compere index until the store supplies one.
     */
    private var selectedIndex = ReceiverOptionConstant.compereIndex


    /**
     * Created once by initPersonAdapter and reused afterwards; its items are matched to seat
     * indexes by their priority.
     */
    private var receiverAdapter: ReceiverAdapter? = null
    /**
     * Built on the first showPersonList call and kept; later calls only update it.
     */
    private var popupWindow: PopupWindow? = null

    private var ready = true

    // 初始化用户列表
    private fun initPersonAdapter() {
        LogInjectManager.info("Inject_PersonComponent", "initPersonAdapter")
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        // The store's first receiver decides the starting index; with no receivers the compere
        // index is used.
        val firstReceiver = giftStore.getReceivers().firstOrNull()
        selectedIndex = firstReceiver?.index ?: ReceiverOptionConstant.compereIndex

        val selectedGiftItem = giftStore.getSelectedGift()
        // With no selected gift the id becomes 0; the Long id is handed to the adapter with
        // toInt().
        val giftId = selectedGiftItem?.giftInfo?.id ?: 0L

        Logger.debugFormat(tag, "showPersonList mSelectedItemIndex change to 0 : %d", selectedIndex)

        if (receiverAdapter == null) {
            receiverAdapter = ReceiverAdapter(mContext, giftId.toInt(), selectedIndex, onNeedMultiBtnCall)
        }
        val adapter = receiverAdapter
        // initPersonData reloads the adapter's items for this gift and returns the index to
        // select, which is then applied; if the adapter is null the current selectedIndex is
        // applied again.
        val newSelectIndex = adapter?.initPersonData(adapter, selectedIndex, giftId.toInt()) ?: selectedIndex
        updateSelectedPerson(newSelectIndex)
    }


    /**
     * 更新选择对象
     */
    private fun updateSelectedPerson(number: Int) {
        LogInjectManager.info("Inject_PersonComponent", "updateSelectedPerson", number)
        // Every selection re-enables the receiver label.
        setGiftPersonBtnClickable(true)
        // Finds the item whose priority equals the requested index, so number 3 picks the item
        // with priority 3; with no match or no adapter, the provider's default option is applied
        // instead.
        val option = receiverAdapter?.items?.firstOrNull { it.priority == number }
        Logger.info(tag, "updateSelectedPerson number:$number, option: $option")
        val receiverOption =
            if (option != null) {
                // Builds a new ReceiverOption from the matched item's fields instead of passing
                // the item itself.
                ReceiverOption(option.duration,
                    option.key,
                    option.text,
                    option.subtitle,
                    option.priority,
                    false)
            } else {
                val defaultOption = ReceiverProviderFactory.getINSTANCE().getDefaultReceiverOptions(mContext)
                defaultOption
            }

        applyReceiverOption(receiverOption)
        Logger.infoFormat(tag, "updateSelectedPerson  mSelectedItemIndex %s", selectedIndex)
    }


    private fun applyReceiverOption(
        option: ReceiverOption
    ) {
        LogInjectManager.info("Inject_PersonComponent", "updateSelectedPerson", option)
        // This is the single place where selectedIndex, the store's receiver list and the label
        // are brought in line; the store list is replaced by exactly one guest.
        selectedIndex = option.seatIndex
        ServiceLocator.get(GiftStore::class.java)?.run {
            setReceivers(listOf(GiftGuestInfo(
                uid = option.uid ?: 0L,
                index = selectedIndex,
                desc = option.itemName.toString())))
        }

        // The label shows the option's display name shortened by EmojiReader.truncate with a limit
        // of 8.
        mGiftPersonTextView.text = EmojiReader.truncate(option.bottomDisPlayName.toString(), 8)
        Logger.debug(tag, "updateSelectedPerson  option $option")
    }

    fun initView() {
        LogInjectManager.info("Inject_PersonComponent", "initView")
        Logger.debug(tag, "initView called()")
        // Tapping the label rebuilds and opens the receiver list.
        mGiftPersonTextView.setOnClickListener {
            LogInjectManager.info("Inject_PersonComponent", "initView\$lambda-0", this, it)
            Logger.debug(tag, "mGiftPerson onClick called")
            showPersonList()
        }
        onEventBind()
        // initPersonAdapter has already applied a selection, so this call re-applies
        // selectedIndex, which by now holds the applied option's seat index.
        initPersonAdapter()
        updateSelectedPerson(selectedIndex)
    }


    fun dismissPopup() {
        LogInjectManager.info("Inject_PersonComponent", "onDismiss")
        popupWindow?.dismiss()
    }

    /**
     * When the gift changes, the list and the selection are rebuilt for the new gift id.
     */
    fun onSelectedGift() {
        LogInjectManager.info("Inject_PersonComponent", "onSelectedGift")
        initPersonAdapter()
    }

    fun onSelectedTab(tabEnum: GiftTabEnum) {
        LogInjectManager.info("Inject_PersonComponent", "onSelectedTab", tabEnum)
        val isGift = tabEnum == GiftTabEnum.Gift
        // On the Gift tab, a multi-receiver selection is replaced by the provider's default
        // option; in every other case the store's first receiver is applied again.
        val isMulti = selectedIndex == ReceiverOptionConstant.multiIndex
        if (isGift && isMulti) {
            applyReceiverOption(ReceiverProviderFactory.getINSTANCE().getDefaultReceiverOptions(mContext))
            return
        }
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        // If the store holds no receiver, the selection stays as it is.
        val giftGuestInfo = giftStore?.getReceivers()?.firstOrNull()
        giftGuestInfo?.run {
            updateSelectedPerson(index)
        }
    }


    fun selectTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_PersonComponent", "selectTargetUid", targetUid)
        Logger.debug(tag, "selectTargetUid() called with: targetUid = $targetUid -> 应该可以废弃这个方法")
        val giftStore = ServiceLocator.get(GiftStore::class.java)
        val select =
            if (targetUid > 0) ReceiverProviderFactory.getINSTANCE().querySeatItemIndexByUid(targetUid)
            else {
                val firstReceiver = giftStore?.getReceivers()?.firstOrNull()
                if (firstReceiver == null) {
                    ReceiverOptionConstant.compereIndex
                } else if (firstReceiver.index == ReceiverOptionConstant.notFoundIndex) {
                    ReceiverOptionConstant.compereIndex
                } else {
                    firstReceiver.index
                }
            }
        // Only a changed index triggers an update, so an equal index leaves the label and the
        // store untouched.
        if (select != selectedIndex) {
            selectedIndex = select
            updateSelectedPerson(select)
        }
    }

    fun setGiftPersonBtnClickable(clickable: Boolean) {
        LogInjectManager.info("Inject_PersonComponent", "setGiftPersonBtnClickable", clickable)
        mGiftPersonTextView.isClickable = clickable
    }

    fun showPersonList() {
        LogInjectManager.info("Inject_PersonComponent", "showPersonList")
        // Reloads the adapter data before each display so the list reflects the current gift and
        // store.
        initPersonAdapter()
        if (popupWindow == null) {
            // 自定义布局文件
            val listView = LayoutInflater.from(mContext).inflate(R.layout.com_gift_receiver_listview, null, false) as ListView
            listView.setBackground(mContext.getDrawable(R.drawable.com_gift_num_view_bg))
            listView.cacheColorHint = mContext.resources.getColor(R.color.com_gift_transparent)
            listView.selector = ColorDrawable(mContext.resources.getColor(R.color.com_gift_transparent))
            listView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // 设置Adapter
            listView.adapter = receiverAdapter
            // listView的item点击事件
            listView.setOnItemClickListener { parent, view, pos, id ->
                LogInjectManager.info("Inject_PersonComponent", "showPersonList\$lambda-2", this, parent, view, pos, id)
                // Clicking row pos selects that item's priority and then closes the popup; a
                // missing item keeps the current index.
                val item = receiverAdapter?.items?.get(pos)
                val newSelectedItemIndex = item?.priority ?: selectedIndex
                updateSelectedPerson(newSelectedItemIndex)
                // popupWindow is assigned below before the list can be shown or clicked, so it is
                // set here.
                popupWindow!!.dismiss()
            }
            popupWindow = PopupWindow(listView)
            // 设置PopupWindow的背景
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            popupWindow!!.width = mContext.resources.getDimensionPixelSize(R.dimen.com_gift_person_list_width)
            popupWindow!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // 外部响应
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.isFocusable = true
        } else {
            popupWindow!!.update()
        }

        val position = IntArray(2)
        mGiftPersonContainer.getLocationOnScreen(position)
        // Centers the popup over the container: for a container at x=100 with width 200 and a
        // popup width of 160, the result is 100+100-80 = 120.
        val offsetXCenter = (position[0] + mGiftPersonContainer.width / 2) - popupWindow!!.width / 2
        // The popup sits 42 dp above the bottom edge and moves higher by the navigation bar height
        // when the activity has a bottom margin.
        var offsetY = ScreenUtil.dpToPx(42)

        // 有底部导航栏时，向上偏移导航栏高度
        val activity = ActivityHelper.findFragmentActivity(mContext)
        if (activity != null && ScreenSizeUtils.hasBottomMargin(activity)) {
            val navigationHeight = ScreenSizeUtils.getNavigationBarHeight(mContext)
            offsetY += navigationHeight
        }
        // When the list is empty the popup is still built and positioned, but it is not shown.
        if (receiverAdapter?.items?.isEmpty() == true) {
            Logger.info(tag, "receive list is empty, not show ui")
            return
        }

        // 显示PopupWindow
        popupWindow!!.showAtLocation(mGiftPersonContainer, Gravity.BOTTOM or Gravity.LEFT, offsetXCenter, offsetY)
    }

    /**
     * Returns the context passed to the constructor.
     */
    val context: Context
        get() {
            LogInjectManager.info("Inject_PersonComponent", "getContext")
            return mContext
        }

    fun onDestroy() {
        LogInjectManager.info("Inject_PersonComponent", "onDestroy")
        // Any open popup is closed before events are unbound.
        dismissPopup()
        onEventUnBind()
    }

    /**
     * Both binding hooks only log here.
     */
    override fun onEventBind() {
        LogInjectManager.info("Inject_PersonComponent", "onEventBind")
    }


    override fun onEventUnBind() {
        LogInjectManager.info("Inject_PersonComponent", "onEventUnBind")
    }

}
