package app.gift.data

import com.yy.mobile.plugin.fennero.gift.GiftConfigResult

/**
 * play mp4 Resource
 * @property mp4FilePath path of the mp4 file
 * @property keys mp4 gift effect configs
 */
class Mp4Resource(
    var mp4FilePath: String,
    var keys: List<GiftConfigResult>?,
    var url: String? = ""
) {
    /**
     * url is left out of this text; it defaults to empty, not null.
     */
    override fun toString(): String {
        return "Mp4Resource(mp4FilePath='$mp4FilePath', keys=$keys)"
    }
}
