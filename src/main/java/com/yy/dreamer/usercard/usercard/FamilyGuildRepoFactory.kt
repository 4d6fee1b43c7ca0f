/*
 * Supplies a new QueryChannelUserInfoRepo on every invoke, for use as a zero-argument factory.
 */
package com.yy.dreamer.usercard.usercard

import com.yy.dreamer.usercard.familyguild.QueryChannelUserInfoRepo

internal object FamilyGuildRepoFactory : Function0<QueryChannelUserInfoRepo> {
    override fun invoke(): QueryChannelUserInfoRepo = QueryChannelUserInfoRepo()
}
