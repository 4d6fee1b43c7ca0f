// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: a parsed
// movie, with its canvas size, frame rate and frame count and its sprites.
package com.opensource.svgaplayer

import com.opensource.svgaplayer.proto.MovieEntity
import com.opensource.svgaplayer.proto.SpriteEntity

class SVGAVideoEntity(val movieItem: MovieEntity) {
    val videoWidth: Double = movieItem.params?.viewBoxWidth?.toDouble() ?: 0.0
    val videoHeight: Double = movieItem.params?.viewBoxHeight?.toDouble() ?: 0.0
    val FPS: Int = movieItem.params?.fps ?: 20
    val frames: Int = movieItem.params?.frames ?: 0
    val sprites: List<SpriteEntity> get() = movieItem.sprites
}
