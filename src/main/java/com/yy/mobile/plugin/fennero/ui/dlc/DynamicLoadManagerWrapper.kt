/*
 * Applies component load configurations to the shared DynamicLoadManager singleton and keeps the
 * last applied one as a baseline. updateConfig first adds the new config's items, replacing any
 * queued item with the same containerId. It then removes the config's remove items and, when
 * clearing is requested and the room display type changed, also removes old items missing from the
 * new add list. Finally it submits the changes and stores the config. diffConfig only merges two
 * configs and never touches the manager.
 */
package com.yy.mobile.plugin.fennero.ui.dlc

import com.yy.mobile.util.log.Logger

object DynamicLoadManagerWrapper {
    private const val TAG = "DynamicLoadManagerWrapper"

    // 最后一次组件更新的配置实体
    var lastConfig: ComponentLoadConfig? = null
        private set


    /**
     * 添加组件，同时承接了清空的功能
     * @param manager
     * @param addList 新增组件列表
     * @param isClearLastConfig 是否清空待加载的组件列表
     */
    private fun addComponents(manager: DynamicLoadManager, addList: List<DynamicLoadItem>, isClearLastConfig: Boolean) {
        Logger.debug(TAG, "addComponents start , clearLazy=${isClearLastConfig}")
        // The lazy list is cleared before the loop, so only previously queued lazy items are
        // dropped and the items added below stay.
        if (isClearLastConfig) {
            manager.clearLazyAddList() // 清空待加载的组件列表
        }

        for (newItem in addList) {
            Logger.debug(TAG, "addComponents item:$newItem")
            // 查找现有列表中是否已经存在相同containerId的项目
            val existingAddItem = manager.addList.firstOrNull { it.containerId == newItem.containerId }
            val existingLazyAddItem = manager.lazyAddList.firstOrNull { it.containerId == newItem.containerId }
            
            // 如果存在相同containerId的项目，先移除
            if (existingAddItem != null) {
                // Without these removals the manager would queue two items for one container.
                manager.removeItem(existingAddItem)
            }
            
            if (existingLazyAddItem != null) {
                manager.removeLazyItem(existingLazyAddItem)
            }
            
            // 添加新的项目
            manager.addItem(newItem)

        }

    }

    /**
     * 过滤出差异中的移除项（新旧配置中差异的移除组件）
     *
     * @param newConfig 新的配置信息
     * @param lastConfig 旧的配置信息
     * @return 差异中的移除组件列表
     */
    private fun filterDiffRemovedComponents(newConfig: ComponentLoadConfig, lastConfig: ComponentLoadConfig): List<DynamicLoadItem> {
        // 如果房间显示类型不同，则需要移除lastConfig中多出的组件
        if (newConfig.roomDisplayType != lastConfig.roomDisplayType) {
            // Example: old adds ids 1, 2, 3 and new adds 2, 4 with different display types, so the
            // items with ids 1 and 3 are returned. With equal types nothing is returned and old
            // items stay loaded.
            return lastConfig.addList.filter { oldItem ->
                // 如果lastConfig中的配置在newConfig中不存在，则需要移除
                !newConfig.addList.map { it.containerId }.contains(oldItem.containerId)
            }
        }
        return emptyList()
    }

    /**
     * 过滤出需要新增的组件：新配置的新增列表中，未出现在新配置移除列表里的组件
     */
    private fun filterAddedComponents(newConfig: ComponentLoadConfig): List<DynamicLoadItem> {
        // Example: add ids 1, 2 and remove id 2 give only id 1, so an id in both lists is only
        // removed.
        return newConfig.addList.filter { newItem ->
            newConfig.removeList.none { it.containerId == newItem.containerId }
        }
    }


    /**
     * 移除组件
     */
    private fun removeComponents(manager: DynamicLoadManager, removeList: List<DynamicLoadItem>) {
        Logger.debug(TAG, "removeComponents start ")

        for (removeItem in removeList) {
            Logger.debug(TAG, "removeComponents item:$removeItem")
            // The add list is given the passed item itself, while the lazy list is searched by
            // containerId.
            manager.removeItem(removeItem) // 从待加载的组件列表中找出相同containerId的项，将其移除
            val lazyRemoveItem = manager.lazyAddList.firstOrNull { it.containerId == removeItem.containerId }
            if (lazyRemoveItem != null) {
                manager.removeLazyItem(lazyRemoveItem)
            }
        }
    }

    /**
     * 应用最终变更
     */
    private fun applyChanges(manager: DynamicLoadManager) {
        manager.submit() // 提交动态组件的变更
    }

    /**
     * Always clears the lazy list and runs the display-type diff against lastConfig.
     */
    fun setConfig(newConfig: ComponentLoadConfig) {
        updateConfig(newConfig, true)
    }

    fun updateConfig(newConfig: ComponentLoadConfig, isClearLastConfig: Boolean = true) {
        Logger.logFormat(TAG, "newConfig:%s", newConfig)
        // 1. 获取DynamicLoadManager实例
        val manager = DynamicLoadManager.getInstance()

        // 2.【添加组件】
        val addComponents = filterAddedComponents(newConfig) // 过滤出需要添加的组件列表
        addComponents(manager, addComponents, isClearLastConfig)//需要替换相同containerId的组件

        // 3. 移除组件
        removeComponents(manager, newConfig.removeList)

        // 4. 获取【旧的列表配置】和【新的列表配置】的差异列表
        if (lastConfig != null && isClearLastConfig == true) {
            val diffRemovedComponents = filterDiffRemovedComponents(newConfig, lastConfig!!)
            removeComponents(manager, diffRemovedComponents)
        }

        // 5. 应用变更
        applyChanges(manager)
        // Set after submit, so the next call compares against this config.
        lastConfig = newConfig // 把这次的配置作为下次配置的比较对象
    }


    /**
     * Does not clear lastConfig, so the next updateConfig still diffs against the old config.
     */
    fun resetManager() {
        DynamicLoadManager.getInstance().reset()
    }

    /**
     * 对比两个ComponentLoadConfig实体差异，并映射到ComponentLoadConfig中
     *
     * @param newConfig 新配置
     * @param oldConfig 旧配置
     * @return 差异配置实体
     */
    fun diffConfig(newConfig: ComponentLoadConfig, oldConfig: ComponentLoadConfig): ComponentLoadConfig {
        // 旧配置的新增列表中，未出现在新配置新增列表里的项
        val newAddComponents = oldConfig.addList.filter { oldItem ->
            newConfig.addList.none { it.containerId == oldItem.containerId }
        }.toMutableList()

        // 旧配置的移除列表中，未出现在新配置移除列表里的项
        val newRemoveComponents = oldConfig.removeList.filter { oldItem ->
            newConfig.removeList.none { it.containerId == oldItem.containerId }
        }.toMutableList()

        // 合并新配置的新增列表和移除列表
        newAddComponents.addAll(newConfig.addList)
        // Example: old adds ids 1, 2 and new adds 2, 3, which gives id 1 from old followed by 2
        // and 3 from new. The new item wins for shared ids, and roomDisplayType comes from the new
        // config.
        newRemoveComponents.addAll(newConfig.removeList)

        // 返回最终结果
        return ComponentLoadConfig(newConfig.roomDisplayType).apply {
            addList = newAddComponents
            removeList = newRemoveComponents
        }
    }

    fun reset() {
        Logger.info(TAG, "reset")
        DynamicLoadManager.getInstance().reset()
    }

    /**
     * Only moves the baseline for the next diff; the manager is not changed or submitted.
     */
    fun setLastConfig(newConfig: ComponentLoadConfig) {
        Logger.printFormat(TAG, "===setLastConfig===:%s", newConfig)
        lastConfig = newConfig
    }
}
