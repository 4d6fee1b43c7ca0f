package upload

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Observable

/**
 * The report service: files a report against a user (a profile report, or an IM report when the
 * im* ids are given) with the uploaded evidence image at fileUrl. Reached through
 * SmartFlyper.create, so the host registers its implementation with SmartFlyper.
 */
interface ReportService {
    fun reportPersonOrIm(
        uid: Long,
        reason: String,
        fileUrl: String,
        imUid: Long?,
        imSid: Long?,
        imSvr: Long?,
        type: Int
    ): Observable<BaseEntity>
}
