// Stand-in for the core's CoreError (com.garvato.core): an error a core reports, with the domain
// it came from, a code and a description.
package com.garvato.core;

public class CoreError {

    public enum Domain { Channel, Auth, User, Db, Media, Network }

    public final Domain domain;
    public final int code;
    public final String desc;

    public CoreError(Domain domain, int code) {
        this(domain, code, "");
    }

    public CoreError(Domain domain, int code, String desc) {
        this.domain = domain;
        this.code = code;
        this.desc = desc;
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
        return "CoreError{domain=" + domain + ", code=" + code + ", desc='" + desc + "'}";
    }
}
