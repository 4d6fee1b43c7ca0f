// Stand-in for the channel protocol SDK's session events (com.bratevik.api.sess.SessEvent): the result of a
// session request.
package com.bratevik.api.sess;

public class SessEvent {
    public static class ERequestOperRes {
        public int mOperType;
        public int mSubOperType;
        public int mResCode;
        public String mResMsg;
        public long mTopSid;
        public long mSubSid;
        public long mUid;
        public long eventASid;
        /** The operation's result properties (numeric key to value bytes). */
        public java.util.Map<Integer, byte[]> mProps = new java.util.HashMap<>();
    }
}
