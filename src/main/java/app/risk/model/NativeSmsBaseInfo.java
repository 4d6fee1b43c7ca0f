/*
 * Mutable holder for base request data: app id and key, user id, IP, device id and language.
 */
package app.risk.model;

public class NativeSmsBaseInfo {

    /**
     * 开发者相关字段
     */
    public String appId;
    public String appKey;

    /**
     * 用户UID
     */
    public String yyUid;

    /**
     * 用户IP
     */
    public String userIp;

    /**
     * 设备ID
     */
    public String devId;

    /**
     * 当前语言
     */
    public String language;

    @Override
    public String toString() {
        // Each field is wrapped in single quotes with no separator between entries, and a null
        // field prints as null.
        return "NativeSmsBaseInfo{" +
                "appId='" + appId + '\'' +
                "appKey='" + appKey + '\'' +
                "yyUid='" + yyUid + '\'' +
                "userIp='" + userIp + '\''+
                "devId='" + devId + '\''+
                "language='" + language + '\''+
                '}';
    }
}
