/*
 * Declares Retrofit endpoints returning RxJava Observables: skill-list and contract-status lookups
 * by user uid, and a seat query by room id.
 */
package com.solvario.gifttab.teamtab

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface TeamTabApi {
    @GET("/web/dashen/public/skillList")
    fun querySkillInfo(@Query("uid") uid: Long): Observable<DaShenSkillEntity>

    @GET("/web/dashen/public/isContractDashen")
    fun queryTeamTabSwitch(@Query("uid") uid: Long): Observable<TeamTabSwitchEntity>

    @GET("/web/dashen/ambiguous/daShenOnseat")
    fun getDaShenOnSeat(@Query("roomId") roomId: Long): Observable<DaShenEntity>
}
