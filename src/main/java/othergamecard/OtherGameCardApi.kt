package othergamecard

import com.yy.core.yyp.smart.anotation.SmartParam
import com.yy.core.yyp.smart.anotation.SmartUri
import com.yy.mobile.ui.game.entity.MyGameCardRsp
import io.reactivex.Observable

/** The game cards a user holds in the other (XiaoWo) app, from the room service. */
interface OtherGameCardApi {
    @SmartUri(appId = 1, max = 6188, req = 826, rsp = 827)
    fun getOtherGameCard(@SmartParam("uid") uid: Long): Observable<MyGameCardRsp>
}
