package app.starlight

/** The answer to a star-light moment's screenshot upload (the album API's name for it). */
typealias UploadSnapshotResp = UploadStarlightMomentSnapshotResp
