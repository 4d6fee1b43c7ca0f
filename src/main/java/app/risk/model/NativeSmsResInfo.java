/*
 * Mutable holder for a response: integer code and message, phone number and verification token,
 * plus a toString that prints all four.
 */
package app.risk.model;

public class NativeSmsResInfo {

    public int respCode;
    public String respMsg;

    /**
     * 手机号
     */
    public String mobileNumber;

    /**
     * 验证token
     */
    public String verifyToken;

    @Override
    public String toString() {
        return "NativeSmsResInfo{" +
                "respCode='" + respCode + '\'' +
                "respMsg='" + respMsg + '\'' +
                "mobileNumber='" + mobileNumber + '\'' +
                "verifyToken='" + verifyToken + '\'' +
                '}';
    }
}
