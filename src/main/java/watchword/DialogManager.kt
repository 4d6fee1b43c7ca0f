package watchword

import com.yy.core.room.protocol.BaseEntity
import io.reactivex.Flowable

/**
 * The share-watchword server call, made through SmartFlyper: reports the share token the user
 * came in with.
 */
interface DialogManager {

    fun tokenReport(token: String): Flowable<BaseEntity>
}
