/*
 * Mutable record of one local audio file: size, album, title, artist, file name, full path and
 * md5, plus selected and deleted flags that start false; toString leaves out album and both flags.
 */
package app.localmusic

class LocalMusicInfo {
    var selected: Boolean = false
    var deleted: Boolean = false
    // 文件大小
    var size: Long = 0
    var album: String = ""
    // 标题
    var title: String = ""
    // 歌手
    var artist: String = ""
    // 文件名
    var fileName: String = ""
    // 文件完整路径
    var filePath: String = ""
    // 音乐文件的md5
    var md5: String = ""

    override fun toString(): String {
        return "LocalMusicInfo(title='$title', artist='$artist', fileName='$fileName',filePath='$filePath', md5='$md5',size=$size)"
    }
}
