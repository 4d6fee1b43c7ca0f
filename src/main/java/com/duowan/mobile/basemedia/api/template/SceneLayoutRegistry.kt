package com.duowan.mobile.basemedia.api.template

/**
 * 场景布局ID注册表
 * 用于管理不同场景下的布局ID
 */
object SceneLayoutRegistry {
    private val layoutIdsByScene = mutableMapOf<String, Int>()
    
    /**
     * 获取指定场景的布局ID
     * @param scene 场景标识
     * @return 布局ID
     */
    fun getLayoutId(scene: String): Int {
        // Throws if the scene has no stored ID, either never set or since removed, so call
        // setLayoutId first.
        return layoutIdsByScene[scene]!!
    }
    
    /**
     * 设置指定场景的布局ID
     * @param scene 场景标识
     * @param layoutId 布局ID
     */
    fun setLayoutId(scene: String, layoutId: Int) {
        layoutIdsByScene[scene] = layoutId
    }
    
    /**
     * 移除指定场景的布局ID映射
     * @param scene 场景标识
     */
    fun removeLayoutId(scene: String) {
        layoutIdsByScene.remove(scene)
    }
}
