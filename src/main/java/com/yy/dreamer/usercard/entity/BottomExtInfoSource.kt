/*
 * Supplies the first and second bottom extension lists, either of which may be null.
 */
package com.yy.dreamer.usercard.entity

/**
 * description  : 底部扩展卡片
 */
interface BottomExtInfoSource {

    fun getBottomFirstExtInfo() : List<UserCardExtInfo>?

    fun getBottomSecondExtInfo() : List<UserCardExtInfo>?
}
