/*
 * Holds one optional list of string-keyed maps, set by storeData and read by getData.
 */
package channel.menu.factory

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 菜单数据源额外存储数据结构
 */
class MenuExtSourceStore {
    /**
     * The list is stored by reference. clear empties that same list, so any holder sees it
     * emptied, and the field stays non-null.
     */
    private var data: MutableList<HashMap<String, Any>>? = null

    /**
     * 获取存储于此的数据源
     */
    fun getData(): MutableList<HashMap<String, Any>>? {
        LogInjectManager.info("Inject_MenuExtSourceStore", arrayOf<Any?>("getData"))
        return data
    }

    /**
     * 存储数据源
     */
    fun storeData(data: MutableList<HashMap<String, Any>>) {
        LogInjectManager.info("Inject_MenuExtSourceStore", arrayOf<Any?>("storeData", data))
        this.data = data
    }

    /**
     * 清空数据源
     */
    fun clear() {
        LogInjectManager.info("Inject_MenuExtSourceStore", arrayOf<Any?>("clear"))
        // Does nothing before storeData has run.
        data?.clear()
    }
}
