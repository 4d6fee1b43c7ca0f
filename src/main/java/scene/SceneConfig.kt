package scene

//场景配置
interface SceneConfig {
    //启动游戏的hostAppid
    fun hostAppId(isProduct: Boolean): Int

    //默认场景id
    fun defaultSceneId(): Int
}
