/*
 * Supplies the scene type of the current live template.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch

import com.duowan.mobile.basemedia.api.template.SceneType

interface SceneTypeProvider {
    fun getSceneType(): SceneType
}
