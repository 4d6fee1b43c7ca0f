package com.yy.dreamer.starlight

/**
 * 依赖排除特定view的host，需要model加载/卸载
 */
interface ExcludeViewHost {

    /**
     * load module
     */
    fun loadModule()

    /**
     * unload module
     */
    fun unloadModule()

    /**
     * provider ignored view
     *
     * 配置需要配置过滤的view
     */
    var excludeViewProvider: ExcludeViewProvider?

}
