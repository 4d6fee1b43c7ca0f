package com.yy.dreamer.usercard.entity

/** The click listener of a user-card item: the same thing as UserCardClickListener. */
typealias ClickListener = UserCardClickListener
