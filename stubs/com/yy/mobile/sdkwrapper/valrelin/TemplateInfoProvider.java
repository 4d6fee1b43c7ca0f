// Stand-in for the live SDK wrapper under the name TemplateInfoProvider (com.yy.mobile.sdkwrapper.valrelin):
// the mic admin requests of the session, reached through Holder.instance() or Instance.get(); see SessionHolder.
package com.yy.mobile.sdkwrapper.valrelin;

public class TemplateInfoProvider {
    private static final TemplateInfoProvider INSTANCE = new TemplateInfoProvider();

    public void reqSessAdminModChorusMic(long topSid, boolean add, long uid, Long firstMicUid, String context) {
        SessionHolder.getSession().reqSessAdminModChorusMic(topSid, add, uid, firstMicUid, context);
    }

    public void changeMicUserByAdmin(long uid, long topSid, boolean add) {
        SessionHolder.getSession().changeMicUserByAdmin(uid, topSid, add);
    }

    public static final class Holder {
        private Holder() {
        }

        public static TemplateInfoProvider instance() {
            return INSTANCE;
        }
    }

    public static final class Instance {
        private Instance() {
        }

        public static TemplateInfoProvider get() {
            return INSTANCE;
        }
    }
}
