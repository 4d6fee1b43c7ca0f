/*
 * Carries the MicRewardData list passed along with a user-info list change.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.quadelio.micreward

class UserInfoListChangeEventArgs(
    val list: List<MicRewardData>
)
