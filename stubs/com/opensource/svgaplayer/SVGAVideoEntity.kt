// Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry here serves: a parsed
// movie, with its canvas size, frame rate and frame count, its images by key and its sprites.
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.opensource.svgaplayer.proto.MovieEntity
import com.opensource.svgaplayer.proto.SpriteEntity

class SVGAVideoEntity(val movieItem: MovieEntity) {
    val videoWidth: Double = movieItem.params?.viewBoxWidth?.toDouble() ?: 0.0
    val videoHeight: Double = movieItem.params?.viewBoxHeight?.toDouble() ?: 0.0
    val FPS: Int = movieItem.params?.fps ?: 20
    val frames: Int = movieItem.params?.frames ?: 0
    val sprites: List<SpriteEntity> get() = movieItem.sprites

    /** The movie's images decoded, by key; an entry that is no image is left out. */
    val images: Map<String, Bitmap> by lazy {
        movieItem.images.mapNotNull { (key, bytes) ->
            val data = bytes.toByteArray()
            BitmapFactory.decodeByteArray(data, 0, data.size)?.let { key to it }
        }.toMap()
    }
}
