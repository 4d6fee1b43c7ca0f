package pk.lanvotro

import base.BaseModule

import com.yy.mobile.nano.PkProtos
import com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig.UnionResourceConfig

/**
 * PK 对战状态
 */
interface PkBattleState: BaseModule {
    /**
     * PK 是否正在进行中
     */
    fun isPkPlaying(): Boolean

    /**
     * 是否处于 PK 倒计数
     */
    fun isPKCountdown(): Boolean

    /**
     * 是否是PK惩罚阶段
     */
    fun isPKPunishing(): Boolean

    /**
     * 获取PK结果
     */
    fun getWinningResult(): Int

    /**
     * 当前pk状态
     */
    fun getPkStatus(): Int

    /**
     * 是否手动关闭 PK
     */
    fun isUserClosePk(): Boolean

    /**
     * 是否手动开启 PK
     */
    fun isUserOpenPk(): Boolean

    /**
     * PK 是否是停止状态
     */
    fun isPKStopped(): Boolean

    /**
     * 是否是自动停止
     */
    fun isAutoStopPk(): Boolean

    /**
     * 左侧 PK 信息
     */
    fun getLeftBattleInfo(): PkProtos.BattleInfo?

    /**
     * 右侧 PK 信息
     */
    fun getRightBattleInfo(): PkProtos.BattleInfo?

    /**
     * 获取左侧PK贡献榜（投票榜）信息
     */
    fun getLeftContributorTeamInfo(): PkProtos.ContributorTeamInfo?

    /**
     * 获取右侧 PK 贡献榜（投票榜）信息
     */
    fun getRightContributorTeamInfo(): PkProtos.ContributorTeamInfo?

    /**
     * 玩家魅力值
     */
    fun getUserCharm(uid: Long, team: Int): Long

    /**
     * 获取主播身处左边还是右边
     */
    fun getAnchorTeam():Int

    /**
     * 获取当前pk的嘉宾列表
     */
    fun getGuestInfo(): Array<PkProtos.GuestInfo>?

    /**
     * 查询多人PK状态
     */
    fun queryMidaTiaPKInfo()

    fun queryDonePk()

    /**
     * 多人pk的唯一标识
     */
    fun getMidaTiaRoundId() : String?

    /**
     * 设置是否处于倒计数
     */
    fun setPkCountdown(isCountdown : Boolean)

    /**
     * onCreate and onRelease are exposed here as a lifecycle pair for this state.
     */
    fun onCreate()

    fun onRelease()

    /**
     * This returns an int code for how PK was closed. It is read alongside isUserClosePk and
     * isAutoStopPk.
     */
    fun getPkCloseWay(): Int

   /**
    * The result is nullable, so callers must handle the case where no resource config is cached.
    */
   fun getCacheResourceConfig(): UnionResourceConfig?
}
