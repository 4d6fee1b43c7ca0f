package app.svga.upload

import com.opensource.svgaplayer.proto.MovieParams
import com.opensource.svgaplayer.proto.SpriteEntity

//movie数据
class MovieData(
    val version: String,
    val params: MovieParams,
    val sprites: List<SpriteEntity>
)
