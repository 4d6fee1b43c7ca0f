/*
 * Callback contract for receiving channel user struct update event arguments.
 */
package com.yy.dreamer.usercard.usercard

import app.channel.bean.ChannelUserStructUpdateEventArgs

interface ChannelUserStructListener{
      fun onChannelUserStructUpdate(args: ChannelUserStructUpdateEventArgs)
}
