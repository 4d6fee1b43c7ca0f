/*
 * Pairs a protocol guest record with a separate, reassignable nickname.
 */
package mentionuser

import com.yy.mobile.nano.ProtoTypes

data class VipUserEntity(
	var guest: ProtoTypes.GuestInfo,
	var realNick: String
)
