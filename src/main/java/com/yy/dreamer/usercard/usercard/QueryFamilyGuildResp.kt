/*
 * Runs the family-guild user lookup through the card view's repository with the uid, sid and ssid
 * from params, and returns its response. It must be called from a coroutine.
 */
package com.yy.dreamer.usercard.usercard

import com.yy.dreamer.usercard.familyguild.ChannelUserInfoResp
import com.yy.dreamer.usercard.familyguild.UserCardFamilyGuildQueryParams

internal suspend fun queryFamilyGuildResp(
    view: ChannelUserCardView,
    params: UserCardFamilyGuildQueryParams,
): ChannelUserInfoResp {
    return view.familyGuildRepo.queryUserInfo(params.uid, params.sid, params.ssid)
}
