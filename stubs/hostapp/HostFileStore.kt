// Stand-in for the host app's file-store upload (upload.Bs2UploadService): the file store is a folder
// of the app's files ("bs2/<type>/<scene>"); an upload copies the file there and answers its file URL
// (code 0), or fails when the file can't be read.
package hostapp

import com.yy.mobile.ContextHelper
import io.reactivex.Single
import upload.Bs2Response
import upload.Bs2UploadService
import java.io.File

object HostFileStore : Bs2UploadService {
    override fun uploadToBs2Observable(path: String?, type: Int, scene: Int): Single<Bs2Response> = Single.fromCallable {
        val source = File(requireNotNull(path) { "no file to upload" })
        val folder = File(ContextHelper.getContext().filesDir, "bs2/$type/$scene").apply { mkdirs() }
        val stored = source.copyTo(File(folder, "${System.currentTimeMillis()}-${source.name}"), overwrite = true)
        Bs2Response(0, stored.toURI().toString())
    }
}
