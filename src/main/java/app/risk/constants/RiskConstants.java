/*
 * Groups integer codes into nested holder classes: error codes, lifecycle states and result codes.
 * Values overlap across groups, so 0 means NONE, INIT and SUCCESS at once; compare codes only
 * within one group.
 */
package app.risk.constants;

/**
 * 常量定义
 */
public class RiskConstants {
    public static final class ErrorCode {
        public static final int NONE = 0;
        public static final int NETWORK = -1;
        public static final int PARAM = -2;
        public static final int SERVER = -3;
        public static final int UNKNOWN = -4;
    }

    public static final class State {
        public static final int INIT = 0;
        public static final int ACTIVE = 1;
        public static final int CLOSED = 2;
    }

    public static final class ResultCode {
        public static final int SUCCESS = 0;
        public static final int FAILURE = -1;
        public static final int CANCEL = -2;
    }
}
