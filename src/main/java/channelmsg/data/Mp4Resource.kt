/*
 * Groups an MP4 file path with an optional list of GiftConfigResult keys and an optional url. Each
 * value is read or written through a property that logs the access to LogInjectManager.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult

/**
 * MP4资源
 *
 *
 * 是以mp4文件为主体的资源体，除了包含了mp4文件所在的路径外，还包含该mp4对应的[keys]和[url]
 *
 */
class Mp4Resource(mp4FilePath: String,
                  keys: MutableList<GiftConfigResult>?,
                  url: String? = "") {

    var mp4FilePath: String = mp4FilePath
        get() {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("getMp4FilePath"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("setMp4FilePath", value))
            field = value
        }

    var keys: MutableList<GiftConfigResult>? = keys
        get() {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("getKeys"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("setKeys", value))
            field = value
        }

    /**
     * Defaults to an empty string when omitted, yet the type still allows null to be passed or
     * set.
     */
    var url: String? = url
        get() {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("getUrl"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_Mp4Resource", arrayOf("setUrl", value))
            field = value
        }

    override fun toString(): String {
        // The url is not part of this text; only the path and keys appear.
        return "Mp4Resource(mp4FilePath='$mp4FilePath', keys=$keys)"
    }
}
