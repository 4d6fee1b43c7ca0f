/*
 * Builds a fixed, read-only map from each scene's name() to the scene object, for the seven scenes
 * listed from DreamerSceneContainer.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.DreamerSceneContainer

object DreamerSceneMap {

    /**
     * The keys are read from name() when the object is first initialized; if two scenes return the
     * same name, the later entry wins.
     */
    val sceneMap = mapOf(
            DreamerSceneContainer.getGeneralScene().name() to DreamerSceneContainer.getGeneralScene(),
            DreamerSceneContainer.getPrepareSceneConstant().name() to DreamerSceneContainer.getPrepareSceneConstant(),
            DreamerSceneContainer.getPcScene().name() to DreamerSceneContainer.getPcScene(),
            DreamerSceneContainer.getLoveScene().name() to DreamerSceneContainer.getLoveScene(),
            DreamerSceneContainer.getPkScene().name() to DreamerSceneContainer.getPkScene(),
            DreamerSceneContainer.getLiveChatScene().name() to DreamerSceneContainer.getLiveChatScene(),
            DreamerSceneContainer.getZensaTraScene().name() to DreamerSceneContainer.getZensaTraScene()
    )
}
