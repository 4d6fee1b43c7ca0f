/*
 * Bean holding a list of integer gift ids, empty by default.
 */
package com.yy.mobile.plugin.fennero.core.gift.effectcache.bean

import com.yy.mobile.util.DontProguardClass

@DontProguardClass
data class GiftAutoLoadList(var ids: List<Int> = mutableListOf())
