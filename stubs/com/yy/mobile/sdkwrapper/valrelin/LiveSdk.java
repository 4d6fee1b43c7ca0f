// Stand-in for the live SDK wrapper (com.yy.mobile.sdkwrapper.valrelin): the mic admin requests of the session; see SessionHolder.
package com.yy.mobile.sdkwrapper.valrelin;

public class LiveSdk {
    public static final LiveSdk instance = new LiveSdk();

    public void reqSessAdminModChorusMic(long topSid, boolean add, long uid, Long firstMicUid, String context) {
        SessionHolder.getSession().reqSessAdminModChorusMic(topSid, add, uid, firstMicUid, context);
    }

    public void changeMicUserByAdmin(long uid, long topSid, boolean add) {
        SessionHolder.getSession().changeMicUserByAdmin(uid, topSid, add);
    }
}
