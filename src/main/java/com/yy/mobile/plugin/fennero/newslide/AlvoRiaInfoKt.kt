/*
 * Builds an AlvoRiaInfo from a RecommendItem, using 0 for a null templateId and cover as img.
 */
package com.yy.mobile.plugin.fennero.newslide

import com.yy.core.home.bean.RecommendItem
import com.garvato.core.channel.alvoria.AlvoRiaInfo

fun RecommendItem.toAlvoRiaInfo() = AlvoRiaInfo(
    uid,
    sid,
    ssid,
    templateId?.toLong() ?: 0L
).also { info -> info.img = cover }
