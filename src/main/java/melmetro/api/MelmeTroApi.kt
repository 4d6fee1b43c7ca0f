package melmetro.api

import com.solvario.gifttab.honortab.MelmeTroReq
import com.solvario.gifttab.honortab.MelmeTroResp
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MelmeTroApi {

    /**
     * POSTs req as the request body and emits the MelmeTroResp response.
     */
    @POST("/web/api/privilege/gift")
    fun getMelmeTro(@Body req: MelmeTroReq): Observable<MelmeTroResp>
}
