/*
 * Keeps the selected room tag and the room tag tree in LiveData for the tag selector UI. The tree
 * comes either from reqRoomTagGroupList, which fetches it through RoomController on
 * viewModelScope, or from updateRoomTagGroupListByCache. Both write the same LiveData, so
 * whichever runs last wins. The selected tag changes only through updateCurRoomTag. Both LiveData
 * start as null, so observers must handle an empty value.
 */
package com.yy.mobile.plugin.fennero.ui.components.roomtagselector.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.channel.room.RoomController
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.plugin.fennero.core.baseroom.bean.QueryRoomTagTreeInfoResult
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagInfo
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import kotlinx.coroutines.launch
import ServiceLocator2.ServiceLocator

/**
 * @Description: 频道标签选择 ViewModel
 */
class RoomTagGroupViewModel(application: Application) : RxAndroidViewModel(application) {

    companion object {
        private const val TAG = "RoomTagGroupViewModel"
    }


    /**
     * 当前选中的标签信息
     */
    val curRoomTagInfo: MutableLiveData<ZWRoomTagInfo> = MutableLiveData<ZWRoomTagInfo>(null)
        get() {
            LogInjectManager.info("Inject_RoomTagGroupViewModel", arrayOf("getCurRoomTagInfo"))
            return field
        }

    /**
     * 标签树信息
     */
    val roomTagGroupList: MutableLiveData<QueryRoomTagTreeInfoResult> = MutableLiveData<QueryRoomTagTreeInfoResult>(null)
        get() {
            LogInjectManager.info("Inject_RoomTagGroupViewModel", arrayOf("getRoomTagGroupList"))
            return field
        }


    /**
     * 标签树信息查询
     */
    fun reqRoomTagGroupList() {
        LogInjectManager.info("Inject_RoomTagGroupViewModel", arrayOf("reqRoomTagGroupList"))
        // viewModelScope runs on the main thread, so assigning value directly below is allowed.
        // The coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // If no RoomController is registered, the request ends quietly, with no toast and no
            // LiveData change.
            val roomController = ServiceLocator.get(RoomController::class.java)?: return@launch
            val result = roomController.queryRoomTagTreeInfo()
            // A null result is also dropped with no feedback; only a non-null failure shows a
            // toast carrying its msg.
            result?.let {
                Logger.info(TAG, "reqRoomTagGroupList:${it.isSuccess}")
                if (it.isSuccess) {
                    roomTagGroupList.value = it
                } else {
                    ToastUtil.show("获取信息失败:${it.msg}")
                }
            }
        }
    }


    /**
     * 更新当前选中的标签
     *
     * @param tag
     */
    fun updateCurRoomTag(tag: ZWRoomTagInfo?) {
        LogInjectManager.info("Inject_RoomTagGroupViewModel", arrayOf("updateCurRoomTag", tag))
        curRoomTagInfo.value = tag
        Logger.info(TAG, "updateCurRoomTag:$curRoomTagInfo")
    }

    /**
     * 缓存信息
     *
     * @param list 数据
     */
    fun updateRoomTagGroupListByCache(list: QueryRoomTagTreeInfoResult?) {
        LogInjectManager.info("Inject_RoomTagGroupViewModel", arrayOf("updateRoomTagGroupListByCache", list))
        // A null list is stored as it is and clears the tree for observers; a later successful
        // request replaces this cached value.
        roomTagGroupList.value = list
        Logger.info(TAG, "updateRoomTagGroupListByCache:${roomTagGroupList}")
    }
}
