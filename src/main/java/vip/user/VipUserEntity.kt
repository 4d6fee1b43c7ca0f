/*
 * Mutable pairing of a platform guest entry with its real nickname.
 */
package vip.user

import com.yy.mobile.nano.PlatformProto

data class VipUserEntity(var guest: PlatformProto.GuestEntry,var realNick: String)
