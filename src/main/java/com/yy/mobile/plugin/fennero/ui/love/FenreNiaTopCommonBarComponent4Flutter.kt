/*
 * Subclasses BaseNewChannelMsgComponent and adds or overrides no member.
 */
package com.yy.mobile.plugin.fennero.ui.love

import com.yy.mobile.plugin.fennero.ui.components.newchannelmsg.BaseNewChannelMsgComponent

class FenreNiaTopCommonBarComponent4Flutter : BaseNewChannelMsgComponent()
