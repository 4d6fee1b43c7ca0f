/*
 * Base container that links one user's ChannelUserCardView to the card host interface. create must
 * run first. It records the style and filter, keeps the new view and binds the user. Until then,
 * every view-backed property and method returns null, false or does nothing. Many hooks return
 * null by default, for example manager items and first bottom items, so subclasses decide what is
 * shown. The manager entry depends on UserModel.canOperateUser for this uid.
 */
package com.yy.dreamer.usercard

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.lantaren.mode.RoomModeKind
import com.yy.core.profile.DecorationType
import com.yy.dreamer.usercard.entity.BottomExtInfoSource
import com.yy.dreamer.usercard.entity.UserCardAction
import com.yy.dreamer.usercard.entity.UserCardExtInfo
import com.yy.dreamer.usercard.mgitem.BlackListItem
import com.yy.dreamer.usercard.mgitem.MgItem
import com.yy.dreamer.usercard.mgitem.ReportPersonItem
import com.yy.dreamer.usercard.usercard.ChannelUserCardView
import com.yy.dreamer.usercard.usercard.UserCardContainer
import com.yy.dreamer.usercard.usercard.UserModel
import com.yy.mobile.util.log.Logger
import usercardstyle.UserCardStyleType

abstract class ChannelUserCardContain(
    val mUid: Long = 0L,
    private val mShowPrivateChatBtn: Boolean = true,
    private val mIsShowQuadeLio: Boolean = false
) : UserCardContainer {
    private val logTag = "ChannelUserCardContain"
    private var channelOnlyFilter = false
    override val decorationType: DecorationType
        get() = super.decorationType
    /**
     * Set only by create. For example, create(ctx, RoomModeOn) gives userCardStyle Gift, and any
     * other mode gives Common.
     */
    private var cardStyle: RoomModeKind = RoomModeKind.RoomModeOff
    override val userCardStyle: UserCardStyleType
        get() = if (cardStyle == RoomModeKind.RoomModeOn) UserCardStyleType.Gift else UserCardStyleType.Common

    val isChannelOnlyFiltered  get() = channelOnlyFilter
    val isUnfiltered get() = !isChannelOnlyFiltered
    val cardView get() = view
    val currentUserInfo get() = cardView?.getCurrentZyUserInfo()
    val firstBizItems get() = cardView?.getFirstExtBizItems()
    val bottomItemData get() = cardView?.mMgBottomItemDataCore
    /**
     * Reads false when there is no view yet, so the blacklist item then starts in the
     * not-blacklisted state.
     */
    val isBlacklisted get() = cardView?.getBlackStatus() ?: false
    val isQuadeLioEnabled get() = mIsShowQuadeLio
    val isPrivateChatBtnShown get() = mShowPrivateChatBtn

    protected fun setFilterChannelOnly(value: Boolean) { channelOnlyFilter = value }
    protected fun resetView() { view?.refreshBottomViews() }
    /**
     * Assigned only in create and never cleared here, so it points to the most recently created
     * view.
     */
    private var view: ChannelUserCardView? = null

    /**
     * 刷新名片
     */
    fun refreshCard() = view?.refreshUserModel()

    /**
     * Releases the view if one was created. Subclasses that override this should call super so the
     * view is still released.
     */
    open fun destroy() {
        Logger.info(logTag, "#ucard# onDestroy")
        cardView?.release()
    }

    override fun showQuadeLio(): Boolean = isQuadeLioEnabled

    override fun canShowManagerEntry(): Boolean = hasHigherRoleLevel()

    /**
     * The default getManagerItems returns null, so no dialog appears unless a subclass supplies
     * items. The dismiss lambda passed in closes the card view.
     */
    override fun showManagerDialog() {
        view?.run {
            val items = getManagerItems { dismiss() }
            if (items != null) {
                showCommonPopupDialog(mMgBottomItemDataCore.typeFirst, items)
            }
        }
    }

    override fun doMemberHandle() {
        Logger.info("ChannelUserCard", "doMemberHandle")
        val userCardView = view
        // Only acts when checkValid passes and a view exists. Each item is added only when the
        // view has a context.
        if (checkValid() && userCardView != null) {
            userCardView.run {
                val items = arrayListOf<MgItem>()
                context()?.let {
                    // Shows a loading state labelled "举报中" while the report runs and hides it
                    // afterwards.
                    items.add(ReportPersonItem(it, mUid, this, { showLoading("举报中") }, { hideLoading() }, this@ChannelUserCardContain))
                }
                context()?.let {
                    // After a blacklist change, the card reloads its user model and then closes.
                    items.add(BlackListItem(it, isBlacklisted, mUid) { refreshCard();dismiss() })
                }
                showCommonPopupDialog(mMgBottomItemDataCore.typeSecond, items)
            }
        }
    }

    override fun getFirstBottomItems(): List<UserCardExtInfo>? = null

    override fun hasHigherRoleLevel(): Boolean = UserModel.canOperateUser(mUid)

    override fun getManagerItems(dismiss: () -> Unit): List<MgItem>? = null

    override fun needUpdateDecoration(): Boolean {
        return true
    }

    override fun buildMeSelfCustomTopRightMenu(): View? {
        return null
    }

    override fun reLoadCenterView() { view?.updateCenterViews() }

    fun bindRecyclerView(recyclerView: RecyclerView, items: List<UserCardExtInfo>?, column: Int) {
        view?.addBottomExtItem(recyclerView, items, column)
    }

    fun updateBizItems(items: List<UserCardAction>?) {
        view?.setExtItems(items)
    }

    override fun addCenterView(centerView: View?) { this.view?.addCenterView(centerView) }

    override fun filterChannelOnlyItems(): Boolean = channelOnlyFilter

    /**
     * The style and filter flags are stored before bindUser runs, so any callback it makes into
     * this container sees the new values.
     */
    fun create(context: Context, userCardStyle: RoomModeKind = RoomModeKind.RoomModeOff, filterChannelOnlyItems: Boolean = false): ChannelUserCardView {
        cardStyle = userCardStyle
        channelOnlyFilter = filterChannelOnlyItems
        // The view is assigned before bindUser, so container methods called during binding already
        // reach the new view instead of null.
        return ChannelUserCardView(context).also {
            view = it
            it.bindUser(mUid, mShowPrivateChatBtn, this@ChannelUserCardContain, filterChannelOnlyItems)
        }
    }

    fun setExtInfoApi(extInfoApi: BottomExtInfoSource?) { view?.setExtInfoApi(extInfoApi) }
}
