package com.duowan.mobile.basemedia.utils;

/**
 * Bus events of the base-media side.
 */
public final class MediaEvents {
    private MediaEvents() {
    }

    /**
     * Posted by RolesChangeFeedbackUtils when a channel role change is announced: the nickname of
     * the anchor who made it ("TA" when it is not known).
     */
    public static final class RolesChangeEvent {
        private final String nickName;

        public RolesChangeEvent(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        @Override
        public String toString() {
            return "RolesChangeEvent{nickName=" + nickName + "}";
        }
    }
}
