/*
 * Value pairing a Long top sid with a title, written out by hand like a data class: destructuring,
 * copy, equals, hashCode and toString all use both fields. The accessors and copy log their call
 * through LogInjectManager, while equals, hashCode and toString do not.
 */
package model.channel

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 这个类表示频道描述
 */
class ChannelDesc(
    private val topSid: Long,
    private val title: String
) {

    operator fun component1(): Long {
        LogInjectManager.info("Inject_ChannelDesc", arrayOf<Any?>("component1"))
        return topSid
    }

    operator fun component2(): String {
        LogInjectManager.info("Inject_ChannelDesc", arrayOf<Any?>("component2"))
        return title
    }

    /**
     * Defaults keep whichever field is not passed, e.g. copy(title = "x") keeps the current
     * topSid.
     */
    fun copy(topSid: Long = this.topSid, title: String = this.title): ChannelDesc {
        LogInjectManager.info("Inject_ChannelDesc", arrayOf<Any?>("copy", topSid, title))
        return ChannelDesc(topSid, title)
    }

    fun getTitle(): String {
        LogInjectManager.info("Inject_ChannelDesc", arrayOf<Any?>("getTitle"))
        return title
    }

    fun getTopSid(): Long {
        LogInjectManager.info("Inject_ChannelDesc", arrayOf<Any?>("getTopSid"))
        return topSid
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelDesc) {
            return false
        }
        if (topSid != other.topSid) {
            return false
        }
        if (title != other.title) {
            return false
        }
        return true
    }

    /**
     * Consistent with equals: the same topSid and title always give the same value, 31 * topSid
     * hash + title hash.
     */
    override fun hashCode(): Int {
        return topSid.hashCode() * 31 + title.hashCode()
    }

    override fun toString(): String {
        return "ChannelDesc(topSid=$topSid, title=$title)"
    }
}
