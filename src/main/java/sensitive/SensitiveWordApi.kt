package sensitive

import com.yy.core.sensitivewords.SensitiveWordsInfo
import io.reactivex.Observable

/** The sensitive word check the room looks up by this type: locally, or by the server for names. */
interface SensitiveWordApi {
    fun containSensitiveWord(text: String?): Boolean

    fun containSensitiveWordFromZWServer(text: String?): Observable<SensitiveWordsInfo>
}
