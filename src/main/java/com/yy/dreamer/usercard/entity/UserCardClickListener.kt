package com.yy.dreamer.usercard.entity

/**
 * description  : UserCard Ext Item Click Listener
 */
interface UserCardClickListener {

    /**
     * Called on item click, before the card is dismissed when autoClose returns true.
     */
    fun onClick()
}
