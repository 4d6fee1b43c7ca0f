// Stand-in for the live SDK wrapper under its other name (com.yy.mobile.sdkwrapper.valrelin): the mic admin requests of the session; see SessionHolder.
package com.yy.mobile.sdkwrapper.valrelin;

public class ValreLinSdk {
    private static final ValreLinSdk INSTANCE = new ValreLinSdk();

    public static ValreLinSdk getInstance() {
        return INSTANCE;
    }

    public void reqSessAdminModChorusMic(long topSid, boolean add, long uid, Long firstMicUid, String context) {
        SessionHolder.getSession().reqSessAdminModChorusMic(topSid, add, uid, firstMicUid, context);
    }

    public void changeMicUserByAdmin(long uid, long topSid, boolean add) {
        SessionHolder.getSession().changeMicUserByAdmin(uid, topSid, add);
    }
}
