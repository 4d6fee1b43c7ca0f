/*
 * Abstract gift component that adds nothing to AbsGameComponentContainer.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift

import com.duowan.mobile.basemedia.watchlive.template.AbsGameComponentContainer

abstract class ChannelGiftComponent : AbsGameComponentContainer()
