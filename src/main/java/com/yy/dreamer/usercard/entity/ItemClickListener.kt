package com.yy.dreamer.usercard.entity

/** The click listener of a user-card bottom item: the same thing as UserCardClickListener. */
typealias ItemClickListener = UserCardClickListener
