/*
 * Opens the in-app share panel for a room when invoked as a no-argument function. In UGC live
 * rooms it first puts a team-summon share item at key 0 of the model's insert map, taking its red
 * dot from the UGC live room service. It then reports the entry type and passes the model to
 * ShareService with an InnerShareCallback. That callback gets the same entry type and the platform
 * string of the inserted item, so a tap on that item can be told apart from an ordinary share.
 */
package com.yy.mobile.plugin.fennero.ui.presenter.channel

import share.ShareService
import statistic.StatisticReporter
import ServiceLocator2.ServiceLocator
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.ugcliveroom.UgcLiveRoomApi
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.RedDotType
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.share.ShareItem
import com.yy.peiwan.share.ShareModel

/**
     * 使用内部分享组件
     */
    internal class InnerShareAction(
        private val shareModel: ShareModel,
        private val ext: Bundle?,
        private val fragmentManager: FragmentManager,
        private val presenter: ChannelCompatPresenter,
        private val reportId: String
    ) : () -> Unit {
        override fun invoke() {
            //UGC 直播房：增加召唤队友的 shareitem
            DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGCLive()?.takeIf {
                // The takeIf keeps only a true result, so a false answer or a missing template
                // manager skips the insertion.
                it
            }?.apply {
                // Writing to key 0 replaces whatever is already in that slot, so a second invoke
                // does not add a second summon item.
                shareModel.insertShareItemMap[0] = ShareItem().apply {
                    iconId = R.drawable.channel_ic_share_ugc_live
                    name = "召唤赛事队友"
                    platform = "UGC_LIVE_CALL"
                    // A missing UGC live room service counts as no unread red dot.
                    redDot = DartsApi.getDartsNullable(UgcLiveRoomApi::class.java)?.findHasUnReadByModuleId(
                        RedDotType.UGC_TEAM_SUMMON.value
                    ) ?: false
                }
            }

            // 获取分享入口类型
            val shareSourceType = ext?.getInt("type_source") ?: 0
            // A missing ext bundle, or a bundle without the key, gives 0 as the entry type.
            Logger.info("ChannelCompatPresent", "shareSourceType: $shareSourceType")
            // 上报入口类型
            val extParams = LinkedHashMap<String, String>()
            extParams["entry_type"] = shareSourceType.toString()
            (DartsApi.getDartsNullable(StatisticReporter::class.java))?.sendEventStatistic(
                "60139682",
                "n2212",
                extParams
            )
            // The platform string passed here must equal the one set on the inserted item, or the
            // callback would treat that tap as a normal share.
            ServiceLocator.get(ShareService::class.java)?.shareInfo(
                fragmentManager,
                shareModel,
                2,
                true,
                InnerShareCallback(
                    shareSourceType,
                    "UGC_LIVE_CALL",
                    presenter,
                    reportId
                )
            )
        }
    }
