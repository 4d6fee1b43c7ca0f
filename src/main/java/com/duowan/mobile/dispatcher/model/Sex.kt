/*
 * Enum with two values, FEMALE and MALE, that carry no codes.
 */
package com.duowan.mobile.dispatcher.model

enum class Sex {
    FEMALE,
    MALE
}
