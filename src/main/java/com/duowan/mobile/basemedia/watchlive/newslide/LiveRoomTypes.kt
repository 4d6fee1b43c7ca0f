/*
 * Resolves a model class to a cached room instance. Registered RoomType2 entries pair a model
 * class with a room class, and fetchLiveRoom picks the first entry whose model class is the given
 * class or one of its supertypes, building the room reflectively through its ArchHost constructor
 * on first use. Misses and failed builds fall back to the shared empty room.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel
import contract.ArchHost
import com.yy.mobile.util.log.Logger
import java.lang.reflect.InvocationTargetException

/**
 * 直播间类型注册：按数据类型懒加载对应的直播间实例
 * 顶层activity 的功能抽象成 host ，传给各直播间
 */
open class LiveRoomTypes(
        /**
         * 宿主能力
         */
        private val hostAbility: ArchHost,
        /**
         * 类型列表
         */
        private val types: MutableList<RoomType2> = mutableListOf()
) {
    private val TAG = "LiveRoomTypes"
    /**
     * Open so subclasses can supply another list; every other member reads the list through this
     * getter, not the field.
     */
    open fun getTypes(): MutableList<RoomType2> {
        return types
    }

    private val emptyRoom: AbsLiveRoom<*>
        private get() = DefaultImpl.EMPTY_LIVE

    fun registerType(type: RoomType2) {
        getTypes().add(type)
    }

    operator fun plusAssign(type: RoomType2) = registerType(type)

    val typeList: List<RoomType2>
        get() = getTypes()

    /**
     * Removes only entries whose model class equals clazz exactly, not its subclasses, and returns
     * true if any entry was removed.
     */
    fun unregister(clazz: Class<*>): Boolean {
        return  getTypes().removeAll { o -> o.modelClzI == clazz }
    }

    val typeCount: Int
        get() = getTypes().size

    private fun newInstanceInner(info: RoomType2?): AbsLiveRoom<*> {
        var room: AbsLiveRoom<*>? = null
        try {
            // A room class without a constructor taking exactly one ArchHost throws
            // NoSuchMethodException, which ends in the empty room.
            val con = info?.liveClz?.getDeclaredConstructor(ArchHost::class.java)
            Logger.i(TAG, "newInstanceInner called with: info = $info")
            if (con != null) {
                room = con.newInstance(hostAbility)
            }
            return room ?: emptyRoom
        } catch (e: NoSuchMethodException) {
            Logger.error(TAG, "newInstanceInner error", e)
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            Logger.error(TAG, "newInstanceInner error", e)

            e.printStackTrace()
        } catch (e: InstantiationException) {
            Logger.error(TAG, "newInstanceInner error", e)

            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            Logger.error(TAG, "newInstanceInner error", e)

            e.printStackTrace()
        }
        return emptyRoom
    }

    fun <T : BaseItemModel> fetchLiveRoom(clz: Class<T>): AbsLiveRoom<T> {
        // Order matters: if an entry for a supertype of clz was registered before the entry for
        // clz itself, the supertype's room is returned.
        val info = getTypes().firstOrNull { it.modelClzI.isAssignableFrom(clz) }
       if (info?.roomInstance == null){
           if (info != null) {
               // The empty room returned on failure is cached too, so a failed build is not
               // retried.
               info.roomInstance = newInstanceInner(info) as AbsLiveRoom<BaseItemModel>?
           }


       }
        return (info?.roomInstance ?: emptyRoom) as AbsLiveRoom<T>
    }

    fun getHostAbility(): ArchHost {
        return hostAbility
    }


}
