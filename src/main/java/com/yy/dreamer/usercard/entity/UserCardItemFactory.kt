/*
 * Builds the mic-sequence and link-mic card items for a uid, passing the optional callback
 * through.
 */
package com.yy.dreamer.usercard.entity

/**
 * description  : UserCardExtInfo Factory
 */
interface UserCardItemFactory {

    fun getMicSequence(uid : Long, callback : UserCardCallback?) : UserCardExtInfo

    fun getLinkMic(uid : Long, callback : UserCardCallback?) : UserCardExtInfo
}
