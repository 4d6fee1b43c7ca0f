/*
 * Holds a JSON string, which toString prints inside a labelled wrapper.
 */
package app.svga.upload

//上传结果
class UploadResult(val json: String) {
    override fun toString(): String {
        return "UpLoadSvga2Result(json='$json')"
    }
}
