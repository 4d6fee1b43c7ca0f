package com.yy.dreamer.usercard.entity

/** The callback a user-card item reports to: the same thing as UserCardCallback. */
typealias ItemCallback = UserCardCallback
