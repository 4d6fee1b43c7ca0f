package com.yy.dreamer.usercard.entity

/** The item types of the user card's bottom bar (the ordinal is the adapter's item type). */
enum class UserCardBottomExtInfoType {
    DEFAULT,
    CUSTOM
}
