package upload

import io.reactivex.Single

/**
 * The host's file-store upload: uploads a local file of the given type for the given scene and
 * answers with the stored file's URL. The host app registers the implementation.
 */
interface Bs2UploadService {

    fun uploadToBs2Observable(path: String?, type: Int, scene: Int): Single<Bs2Response>
}
