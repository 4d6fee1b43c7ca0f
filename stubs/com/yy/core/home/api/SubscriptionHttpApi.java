// Stand-in for the home core's SubscriptionHttpApi (com.yy.core.home.api): the followed users who
// are online, as an HTTP service.
package com.yy.core.home.api;

import com.yy.core.home.bean.RecommendEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubscriptionHttpApi {
    @GET("home/subscribe/online")
    Observable<RecommendEntity> getSubscriberOnline(@Query("page") int page, @Query("pageSize") int pageSize);
}
