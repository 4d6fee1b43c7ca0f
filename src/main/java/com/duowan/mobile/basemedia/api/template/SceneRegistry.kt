package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.DreamerViewScene
import com.duowan.mobile.basemedia.watchlive.template.TemplateRegistry

object SceneRegistry {

    /**
     * Built when the object is first touched, which also creates TemplateRegistry. A
     * repeated name() keeps the later scene.
     */
    val scenes : Map<String, DreamerViewScene> = TemplateRegistry.run {
        mapOf(
            general.name() to general,
            prepare.name() to prepare,
            pc.name() to pc,
            love.name() to love,
            pk.name() to pk,
            liveChat.name() to liveChat,
            zensaTra.name() to zensaTra
        )
    }
}
