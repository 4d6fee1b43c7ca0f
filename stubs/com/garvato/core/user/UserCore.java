// Stand-in for the user core's UserCore (com.garvato.core.user): the user service cores
// implement; block and unblock a user, ask for a user's details and read those kept.
package com.garvato.core.user;

import com.yy.core.room.protocol.BaseEntity;

import io.reactivex.Observable;

public interface UserCore {
    Observable<BaseEntity> blockUser(long uid);

    Observable<Boolean> unBlockUser(long uid);

    void requestDetailUserInfo(long uid);

    void requestDetailUserInfo(long uid, boolean refresh);

    /** The details kept for uid, or null while none were fetched. */
    UserInfo getCacheUserInfoByUid(long uid);

    /** The details kept for the signed-in user, or null. */
    UserInfo getCacheLoginUserInfo();
}
