// Stand-in for the home core's IChannelListService (com.yy.core.home): the channels a user created,
// asked through the smart request transport.
package com.yy.core.home;

import com.yy.core.home.bean.ChannelListEntity;

import io.reactivex.Observable;

public interface IChannelListService {
    Observable<ChannelListEntity> getMyCreatedAllChannelList(int page, int pageSize, long uid);
}
