package com.yy.mobile.plugin.fennero.ui.events

import androidx.annotation.Keep

/**
 * Asks the channel to quit after a permission check (the top menu's quit entry): the channel
 * page closes, the task centre and the PK cores clear their state.
 */
@Keep
class ChannelCheckPermissionQuitEventArgs
