/*
 * Serializable holder of public string and int fields that start as empty strings or 0, plus a
 * toString that prints every field.
 */
package com.platform.riskcontrol.sdk.core.bean;

import java.io.Serializable;

public class ChallengeJsonInfo implements Serializable {
    
    /**
     * Because of the "" and 0 defaults, no field is null after construction unless a caller
     * assigns null.
     */
    public String h5mode = "";
    public String methods = "";
    public String h5modeval = "";
    public String type = "";
    public String reqstate = "";

    public int uiHeight = 0;
    public int uiWidth = 0;

    public String appId = "";
    public String deviceId = "";
    public String ip = "";
    public String lang = "";
    public String purpose = "";
    public String uid = "";

    public String eventid = "";
    public String ruleid = "";

    @Override
    public String toString() {
        // Entries are joined with no separator, so output reads like h5mode='a'methods='b'. The
        // int fields are quoted the same way as strings.
        return "ChallengeJsonInfo{" +
                "h5mode='" + h5mode + '\'' +
                "methods='" + methods + '\'' +
                "h5modeval='" + h5modeval + '\'' +
                "type='" + type + '\'' +
                "reqstate='" + reqstate + '\'' +
                "uiHeight='" + uiHeight + '\'' +
                "uiWidth='" + uiWidth + '\'' +
                "appId='" + appId + '\'' +
                "deviceId='" + deviceId + '\'' +
                "ip='" + ip + '\'' +
                "lang='" + lang + '\'' +
                "purpose='" + purpose + '\'' +
                "uid='" + uid + '\'' +
                "eventid='" + eventid + '\'' +
                "ruleid='" + ruleid + '\'' +
                '}';
    }
}
