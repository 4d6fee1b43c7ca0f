/*
 * Default BottomExtInfoSource that returns null for both bottom lists, so subclasses override only
 * the lists they supply.
 */
package com.yy.dreamer.usercard.entity

/**
 * description  : 底部扩展卡片 - 抽象实现类
 */
abstract class AbstractBottomExtInfoSource : BottomExtInfoSource {
    override fun getBottomFirstExtInfo(): List<UserCardExtInfo>? {
        return null
    }

    override fun getBottomSecondExtInfo(): List<UserCardExtInfo>? {
        return null
    }
}
