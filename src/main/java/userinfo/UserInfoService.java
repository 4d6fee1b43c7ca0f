package userinfo;

import com.yy.core.user.api.UserLevel;
import com.yy.core.user.bean.DefaultUserProperties;
import com.yy.core.user.bean.ZyUserInfo;

import java.util.List;

import io.reactivex.Single;

/**
 * The user info service the room looks up by this type: users' profiles from its cache, fetched at
 * a level (past the cache when forced) or from the server, preloading, local updates, and the
 * host's default nick and avatar.
 */
public interface UserInfoService {

    ZyUserInfo getCacheUserInfo(long uid);

    Single<ZyUserInfo> getUserInfo(long uid, UserLevel level, boolean force, Object extra);

    default Single<ZyUserInfo> getUserInfo(long uid) {
        return getUserInfo(uid, UserLevel.Detail, false, null);
    }

    default Single<ZyUserInfo> getUserInfo(long uid, UserLevel level) {
        return getUserInfo(uid, level, false, null);
    }

    default Single<ZyUserInfo> getUserInfo(long uid, UserLevel level, boolean force) {
        return getUserInfo(uid, level, force, null);
    }

    Single<List<ZyUserInfo>> getUserInfos(List<Long> uids, UserLevel level, boolean force);

    default Single<ZyUserInfo> fetchUserInfo(long uid) {
        return getUserInfo(uid, UserLevel.Detail, true, null);
    }

    default Single<ZyUserInfo> fetchUserInfo(long uid, UserLevel level, boolean force) {
        return getUserInfo(uid, level, force, null);
    }

    default Single<ZyUserInfo> requestUserInfo(long uid, UserLevel level, boolean force) {
        return getUserInfo(uid, level, force, null);
    }

    default Single<ZyUserInfo> reqUserInfo(long uid, UserLevel level, boolean force) {
        return getUserInfo(uid, level, force, null);
    }

    /** The user's profile as the server has it now. */
    default Single<ZyUserInfo> getUserInfoFromServer(long uid) {
        return getUserInfo(uid, UserLevel.Detail, true, null);
    }

    default Single<List<ZyUserInfo>> getUserInfoFromServer(List<Long> uids) {
        return getUserInfos(uids, UserLevel.Detail, true);
    }

    void preloadUserInfo(List<Long> uids);

    default void preloadUserInfo(long uid) {
        preloadUserInfo(java.util.Collections.singletonList(uid));
    }

    void updateUserInfo(long uid, String nick, String avatar, Integer gender);

    DefaultUserProperties getDefaultUserPropertiesByHost();
}
