// Stand-in for the home core's FollowLiveRoomHttpApi (com.yy.core.home.bean): the followed rooms
// that are live, as an HTTP service.
package com.yy.core.home.bean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FollowLiveRoomHttpApi {
    @GET("home/follow/live")
    Observable<LiveRoomList> getMyFocusLiveRoomList(@Query("page") int page, @Query("pageSize") int pageSize, @Query("type") String type);

    /** The reply: the live rooms. */
    class LiveRoomList {
        public int result;
        public List<LiveRoomEntity> data = new ArrayList<>();
    }
}
