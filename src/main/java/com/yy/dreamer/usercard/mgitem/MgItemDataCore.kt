/*
 * Keeps the ManagerItems shown in each dialog area, keyed by type (1 left, 2 right, 3 custom), and
 * drives their lifecycle. addData replaces one area, release tears down all of them, and the
 * LinkedHashMap makes release visit areas in the order they were added.
 */
package com.yy.dreamer.usercard.mgitem

import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogMenuItem

/**
 * 管理页添加数据
 */
class MgItemDataCore {
    private val leftType = 1        // 左区域数据类型
    private val rightType = 2       // 右区域数据类型
    private val customType = 3      // 自定义区域数据类型
    private val tag = MgItemDataCore::class.java.simpleName

    //  存放所有数据，根据type区分左区域还是右区域
    private val itemsByType = LinkedHashMap<Int, List<ManagerItem>>()

    /**
     * Returns one DialogMenuItem per item, in the same order; a null or empty list only destroys
     * that area's old items and returns an empty list.
     */
    fun addData(type: Int, items: List<ManagerItem>?): List<DialogMenuItem> {
        // 先销毁该type已有的items；传进来的list有值则赋值到Map中利用，没传就返回空列表。
        itemsByType[type]?.forEach { managerItem ->
            managerItem.onDestroy()
            Logger.d(tag, "showCommonPopupDialog type:$type, onDestory")
        }
        // Removal happens before the empty check, so an empty call leaves no already-destroyed
        // items behind.
        itemsByType.remove(type)
        if (items == null || items.isEmpty()) {
            return ArrayList()
        }
        // Each item's buildItem runs before its onCreate.
        val result = items.map {
            it.buildItem()
        }
        itemsByType[type] = items
        itemsByType[type]?.forEach {
            it.onCreate()
            Logger.d(tag, "showCommonPopupDialog type:$type, onCreate")
        }

        return result
    }

    fun release() {
        // 清除所有items和运行中的dispose
        itemsByType.forEach { (type, items) ->
            items.forEach {
                it.onDestroy()
                Logger.d(tag, "showCommonPopupDialog type:$type, userCard onDestroy")
            }
        }
        //清除集合
        itemsByType.clear()
    }

    fun getLeftManagerType() = leftType
    fun getRightManagerType() = rightType

    /**
     * 自定义配置
     */
    fun getCustomManagerType() = customType
}
