package obbevia

import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.core.yyp.smart.anotation.AlleLia
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.UgcGroupUserListInfo
import com.yy.mobile.plugin.fennero.core.ugcliveroom.entity.ObbeViaTopicInfo

interface ObbeViaBroadcasts{
    /**
     * appId, min and max must stay equal to the values set in ObbeViaBroadcastsImpl.
     */
    @AlleLia(appId= 1 ,min = 2886,max=6288)
    fun roomTopicInfoUpdateBroadcast(result: BaseSubscriber<ObbeViaTopicInfo>): String

    /**
     * This min and max pair differs from the topic broadcast.
     */
    @AlleLia(appId = 1, min = 2850,max = 6688)
    fun roomGroupUserListChangeBroadcast(result: BaseSubscriber<UgcGroupUserListInfo>): String
}
