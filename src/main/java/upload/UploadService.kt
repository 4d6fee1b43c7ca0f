package upload

import io.reactivex.Single

/** Uploads a file to the BS2 storage; the file is kept there for [aliveTime] days. */
interface UploadService {
    fun uploadToBs2Observable(path: String, type: Int, aliveTime: Int): Single<Bs2Response>
}
