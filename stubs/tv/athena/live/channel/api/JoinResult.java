// Stand-in for the channel SDK's join result (tv.athena.live.channel.api): which operation joined and the join response.
package tv.athena.live.channel.api;

public class JoinResult {
    /** The join response: the channel joined and whether the server accepted it. */
    public static class JoinRes {
        private final long topSid;
        private final long subSid;
        private final int resCode;

        public JoinRes(long topSid, long subSid, int resCode) {
            this.topSid = topSid;
            this.subSid = subSid;
            this.resCode = resCode;
        }

        public long getTopSid() {
            return topSid;
        }

        public long getSubSid() {
            return subSid;
        }

        public int getResCode() {
            return resCode;
        }

        public boolean isSuccess() {
            return resCode == 200;
        }

        @Override
        public String toString() {
            return "JoinRes{" + topSid + "/" + subSid + ", resCode=" + resCode + "}";
        }
    }

    private final String fromOperator;
    private final JoinRes joinRes;

    public JoinResult(String fromOperator, JoinRes joinRes) {
        this.fromOperator = fromOperator;
        this.joinRes = joinRes;
    }

    public String getFromOperator() {
        return fromOperator;
    }

    public JoinRes getJoinRes() {
        return joinRes;
    }

    @Override
    public String toString() {
        return "JoinResult{fromOperator=" + fromOperator + ", joinRes=" + joinRes + "}";
    }
}
