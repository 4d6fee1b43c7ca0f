/*
 * Converts an SVGA MovieEntity into a JSONObject. movieToJson writes the version, the viewBox, fps
 * and frame count, and the image keys. It then calls spriteToJson for each sprite, which calls
 * frameToJson for each frame to record alpha, layout and transform. The output holds no image
 * bytes.
 */
package app.svga.upload

import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.proto.MovieEntity
import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONArray
import org.json.JSONObject

//处理json
fun frameToJson(frame: FrameEntity): JSONObject {
    val layout = frame.layout
    val layoutJson = JSONObject()
    layoutJson.put("x", layout.x)
    layoutJson.put("y", layout.y)
    layoutJson.put("width", layout.width)
    layoutJson.put("height", layout.height)

    val transform = frame.transform
    val transformJson = JSONObject()
    transformJson.put("a", transform.a)
    transformJson.put("b", transform.b)
    transformJson.put("c", transform.c)
    transformJson.put("d", transform.d)
    transformJson.put("tx", transform.tx)
    transformJson.put("ty", transform.ty)

    val frameJson = JSONObject()
    frameJson.put("alpha", frame.alpha)
    frameJson.put("layout", layoutJson)
    frameJson.put("transform", transformJson)
    return frameJson
}

fun spriteToJson(sprite: SpriteEntity): JSONObject {
    val spriteJson = JSONObject()
    val frames = sprite.frames
    val sprites = JSONArray()
    // Frames are appended in list order, so an array index matches its frame index.
    frames.forEach {
        sprites.put(frameToJson(it))
    }
    spriteJson.put("imageKey", sprite.imageKey)
    spriteJson.put("frames", sprites)
    return spriteJson
}

fun movieToJson(movie: MovieEntity): JSONObject {
    val movieJson = JSONObject()
    movieJson.put("ver", movie.version)

    // audios
    val audiosJson = JSONArray()

    // images
    val images = movie.images
    val imagesJson = JSONObject()

    // movie
    val movieParam = movie.params
    val movieJsonInfo = JSONObject()
    val viewBox = JSONObject()
    viewBox.put("width", movieParam.viewBoxWidth)
    viewBox.put("height", movieParam.viewBoxHeight)
    movieJsonInfo.put("viewBox", viewBox)
    movieJsonInfo.put("fps", movieParam.fps)
    movieJsonInfo.put("frames", movieParam.frames)

    // Each image key maps to itself, so the JSON carries only image names.
    images.keys.forEach {
        imagesJson.put(it, it)
    }

    //sprites
    val sprites = movie.sprites
    val spritesJson = JSONArray()
    sprites.forEach {
        spritesJson.put(spriteToJson(it))
    }

    movieJson.put("movie", movieJsonInfo)
    movieJson.put("images", imagesJson)
    movieJson.put("sprites", spritesJson)
    movieJson.put("audios", audiosJson)
    return movieJson
}
