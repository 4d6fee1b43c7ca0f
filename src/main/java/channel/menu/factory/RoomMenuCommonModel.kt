/*
 * Takes a snapshot of the logged-in user's standing in the current room when constructed: owner,
 * member, manager, favorite, unread private chat, and whether to show the broadcast entry. Each
 * value comes from a service-locator lookup that falls back to false when the service or value is
 * absent. The getters return the snapshot and the setters overwrite it, except isFavorite, which
 * queries the room core on each call. Two helpers build the MenuInfo entries for the favorite and
 * lock toggles from string and drawable resources.
 */
package channel.menu.factory

import app.room.core.IBaseRoomCore
import user.ChannelInfoProvider
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.util.AppEnvironment
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.privatechat.core.PrivateChat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.baseroom.bean.BroadcastPermissionEntity
import com.yy.mobile.plugin.fennero.ui.utils.ResourceUtil
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator

open class RoomMenuCommonModel {
    /**
     * The snapshot fields start false and are filled once by init; afterwards only the setters
     * change them.
     */
    private var roomOwner: Boolean = false
    private var member: Boolean = false
    private var manager: Boolean = false
    private var favorite: Boolean = false
    private var hasUnRead: Boolean = false
    private var showBroadcast: Boolean = false

    init {
        val longUid = LoginUtil.getUid()
        roomOwner = ServiceLocator.get(ChannelInfoProvider::class.java)?.isRoomOwner(longUid) ?: false
        member = ServiceLocator.get(ChannelInfoProvider::class.java)?.isMember(longUid) ?: false
        manager = false
        // The manager check runs only for non-owners, so for a room owner manager stays false
        // whatever loginUserIsManagerAbove returns.
        if (!roomOwner) {
            manager = ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsManagerAbove() == true
        }
        favorite = ServiceLocator.get(IBaseRoomCore::class.java)?.isCollectRoom() ?: false
        hasUnRead = PrivateChat.hasPrivateChatUnRead()
        showBroadcast = false
        // 查询广播权限
        val entity = ServiceLocator.get(IBaseRoomCore::class.java)?.getBroadcastPermissionInfo()
        if (entity != null) {
            Logger.info(TAG, "queryBroadcastPermission $entity")
            val data: BroadcastPermissionEntity.WhiteList? = entity.data
            if (data?.isInWhiteList == true &&
                ServiceLocator.get(ChannelInfoProvider::class.java)?.loginUserIsMemberAbove() == true &&
                ServiceLocator.get(ITemplateManager::class.java)?.isLantaRen() != true &&
                ServiceLocator.get(ITemplateManager::class.java)?.isLoveRoom() != true
            ) {
                showBroadcast = true
            }
        }
    }

    /**
     * Resolves against the application's resources, so the text follows the app-level
     * configuration rather than an activity's.
     */
    fun getString(resId: Int): String {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("getString", resId))
        return AppEnvironment.getINSTANCE().getApp().getResources().getString(resId)
    }

    /**
     * The entry offers the opposite action: true yields the cancel-collect label, icon and
     * description, false yields the collect ones.
     */
    fun getFavoriteMenu(isFavorite: Boolean): MenuInfo {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("getFavoriteMenu", isFavorite))
        val menuInfo: MenuInfo
        if (isFavorite) {
            menuInfo = MenuInfo(
                getString(R.string.more_collect_cancel), R.drawable.more_collect_remove,
                contentDescription = "btn_setting_cancel_collect"
            )
        } else {
            menuInfo = MenuInfo(
                getString(R.string.more_collect), R.drawable.more_collect_add,
                contentDescription = "btn_setting_collect"
            )
        }
        return menuInfo
    }

    fun getHasUnRead(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("getHasUnRead"))
        return hasUnRead
    }

    fun setHasUnRead(hasUnRead: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setHasUnRead", hasUnRead))
        this.hasUnRead = hasUnRead
    }

    /**
     * Queries IBaseRoomCore on every call, defaulting to false when it is absent.
     */
    fun isFavorite(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("isFavorite"))
        return ServiceLocator.get(IBaseRoomCore::class.java)?.isCollectRoom() ?: false
    }

    fun setFavorite(favorite: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setFavorite", favorite))
        this.favorite = favorite
    }

    /**
     * A locked state yields the unlock entry and an unlocked one the lock entry; text comes from
     * ResourceUtil rather than getString.
     */
    fun getLockMenu(isLock: Boolean): MenuInfo {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("getLockMenu", isLock))
        if (isLock) {
            return MenuInfo(
                ResourceUtil.getString(R.string.more_lock_open),
                R.drawable.more_lock_open
            )
        } else {
            return MenuInfo(ResourceUtil.getString(R.string.more_lock), R.drawable.more_lock)
        }
    }

    fun isRoomOwner(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("isRoomOwner"))
        return roomOwner
    }

    fun setRoomOwner(roomOwner: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setRoomOwner", roomOwner))
        this.roomOwner = roomOwner
    }

    fun isMember(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("isMember"))
        return member
    }

    fun setMember(member: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setMember", member))
        this.member = member
    }

    fun isManager(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("isManager"))
        return manager
    }

    fun setManager(manager: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setManager", manager))
        this.manager = manager
    }

    fun isShowBroadcast(): Boolean {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("isShowBroadcast"))
        return showBroadcast
    }

    fun setShowBroadcast(showBroadcast: Boolean) {
        LogInjectManager.info("Inject_RoomMenuCommonModel", arrayOf<Any?>("setShowBroadcast", showBroadcast))
        this.showBroadcast = showBroadcast
    }

    companion object {
        const val TAG = "RoomMenuCommonModel"
    }
}
