// Stand-in for the core's CoreError (com.garvato.core): an error a core reports, with the domain
// it came from, a code and a description; a server's refusal also carries its business code and
// message.
package com.garvato.core;

public class CoreError {

    public enum Domain { Channel, Auth, User, Db, Media, Network }

    public final Domain domain;
    public final int code;
    public final String desc;
    public final int bizCode;
    public final String msg;

    public CoreError(Domain domain, int code) {
        this(domain, code, "");
    }

    public CoreError(Domain domain, int code, String desc) {
        this(domain, code, desc, 0, desc);
    }

    public CoreError(Domain domain, int code, String desc, int bizCode, String msg) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
        this.bizCode = bizCode;
        this.msg = msg;
    }

    public Domain getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        return "CoreError{domain=" + domain + ", code=" + code + ", desc='" + desc + "', bizCode=" + bizCode + "}";
    }
}
