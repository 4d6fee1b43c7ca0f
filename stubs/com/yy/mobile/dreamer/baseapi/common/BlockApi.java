// Stand-in for the host app's block-list service (com.yy.mobile.dreamer.baseapi.common.BlockApi), handed in
// by the host through the service registry.
package com.yy.mobile.dreamer.baseapi.common;

import com.yy.core.room.protocol.BaseEntity;

import io.reactivex.Observable;

public interface BlockApi {
    Observable<BaseEntity> blockUser(long uid);

    Observable<Boolean> unBlockUser(long uid);

    Observable<Boolean> isBlocked(long uid);
}
