package com.duowan.mobile.basemedia.api.template

/**
 * Maps scene names to layout ids in one shared, unsynchronized map; fetchLayout throws
 * NullPointerException for a scene never injected or already removed.
 */
object TemplateLayoutManager {
    private val layoutIds = mutableMapOf<String, Int>()

    fun fetchLayout(scene: String): Int {
        return layoutIds[scene]!!
    }

    fun injectTemplateLayout(scene: String, layoutId: Int) {
        layoutIds[scene] = layoutId
    }

    fun unInjectTemplateLayout(scene: String) {
        layoutIds.remove(scene)
    }
}
