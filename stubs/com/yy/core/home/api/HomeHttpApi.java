// Stand-in for the home core's HomeHttpApi (com.yy.core.home.api): the recommend list HTTP service.
package com.yy.core.home.api;

import com.yy.core.home.bean.RecommendEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomeHttpApi {
    @GET("home/recommend")
    Observable<RecommendEntity> getRecommendInfo(@Query("id") int id, @Query("page") int page);
}
