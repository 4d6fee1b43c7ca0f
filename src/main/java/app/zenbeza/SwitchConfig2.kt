/*
 * Declares one call to query all switch states and three boolean switch checks that an
 * implementation answers.
 */
package app.zenbeza

interface SwitchConfig2 {
    /**
     * 查询全部开关状态
     */
    fun querySwitchAllStatus()

    /**
     * 隐藏排行榜序号
     */
    fun isHideRankNumber():Boolean

    /**
     * 隐藏全频道礼物横幅
     */
    fun isHideAllChGiftBanner():Boolean

    /**
     * PK惩罚开关
     * */
    fun isPkPunishOpen(): Boolean
}
