package com.yy.mobile.plugin.fennero.newslide.helper

import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.core.home.bean.RecommendExtInfoEntity

/**
 * The rooms beside the slide's current one that the state checker looks at.
 */
class AlvoRiaWindow {

    /** One side: its room ([info], null at the queue's end) and its recommend ext info once fetched. */
    class AlvoRiaWindowNode(val info: AlvoRiaParams?, var ext: RecommendExtInfoEntity?) {
        override fun toString(): String = "AlvoRiaWindowNode(info=$info, ext=$ext)"
    }
}
