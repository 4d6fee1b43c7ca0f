/*
 * Declares the callback that UserModel uses to report channel user-structure updates to its
 * listeners.
 */
package com.yy.dreamer.usercard.usercard

import app.channel.admin.UidListEventArgs

interface ChannelUserStructWatcher {
    fun onChannelUserStructUpdate(event: UidListEventArgs)

}
