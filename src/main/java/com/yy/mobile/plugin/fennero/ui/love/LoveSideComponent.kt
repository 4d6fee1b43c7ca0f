/*
 * Subclasses ChannelSideBarComponent and adds or overrides no member.
 */
package com.yy.mobile.plugin.fennero.ui.love

import com.yy.mobile.plugin.fennero.ui.components.channelside.ChannelSideBarComponent

class LoveSideComponent : ChannelSideBarComponent()
