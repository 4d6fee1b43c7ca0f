/*
 * Holds the inputs for showing a user card, with private chat on by default.
 */
package com.yy.dreamer.usercard

import androidx.fragment.app.FragmentManager

data class UserCardParams (
        val uid: Long,
        val fragmentManager: FragmentManager,
        val showPrivateChat: Boolean = true
)
