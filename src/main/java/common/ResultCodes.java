/*
 * String constants for status codes and type codes, held in two nested classes. Because they are
 * strings rather than ints, callers must compare them with equals.
 */
package common;

public class ResultCodes {
    /**
     * Four consecutive status values, "200" through "203", each named after its own value.
     */
    public static final class StatusCodes {
        /**
         * 礼物系统常见状态码
         */
        public static final String CODE_200 = "200";
        public static final String CODE_201 = "201";
        public static final String CODE_202 = "202";
        public static final String CODE_203 = "203";
    }

    /**
     * Twelve consecutive type values, "30" through "41". Each constant's name matches its value,
     * and nothing shown gives them any further meaning.
     */
    public static final class TypeCodes {
        public static final String CODE_30 = "30";
        public static final String CODE_31 = "31";
        public static final String CODE_32 = "32";
        public static final String CODE_33 = "33";
        public static final String CODE_34 = "34";
        public static final String CODE_35 = "35";
        public static final String CODE_36 = "36";
        public static final String CODE_37 = "37";
        public static final String CODE_38 = "38";
        public static final String CODE_39 = "39";
        public static final String CODE_40 = "40";
        public static final String CODE_41 = "41";
    }
}
