/*
 * Holds a read-only set of uids tagged with a single Type value.
 */
package app.channel.admin

import com.yy.mobile.plugin.fennero.core.event.Type

class UidSetTypeEventArgs (
        val uid: Set<Long>,
        val type: Type
)
