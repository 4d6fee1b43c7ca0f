// Stand-in for the user core's UserCore (com.garvato.core.user): the user service cores
// implement; block and unblock a user, and ask for a user's details.
package com.garvato.core.user;

import com.yy.core.room.protocol.BaseEntity;

import io.reactivex.Observable;

public interface UserCore {
    Observable<BaseEntity> blockUser(long uid);

    Observable<Boolean> unBlockUser(long uid);

    void requestDetailUserInfo(long uid);

    void requestDetailUserInfo(long uid, boolean refresh);
}
