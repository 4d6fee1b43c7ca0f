package anchor.scene

/**
 * 场景配置
 */
interface SceneConfig {
    /**
     * 默认场景
     */
    fun defaultSceneId(): Int

    /**
     * 场景对应的应用ID
     */
    fun hostAppId(isProduct: Boolean): Int
}
