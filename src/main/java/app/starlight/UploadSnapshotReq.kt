package app.starlight

/** The screenshot upload request of a star-light moment (the album API's name for it). */
typealias UploadSnapshotReq = UploadStarlightMomentSnapshotReq
