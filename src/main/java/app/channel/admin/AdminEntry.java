/*
 * Mutable holder pairing a boxed Long uid, which may be null, with an AdminInfo and an admin flag.
 */
package app.channel.admin;

import com.yy.core.channel.entity.AdminInfo;

/**
 * A {@link AdminInfo} with uid.
 */
public class AdminEntry {

    public Long uid;
    public AdminInfo adminInfo;
    public boolean isAdmin;

    public AdminEntry(Long uid, AdminInfo adminInfo, boolean isAdmin) {
        this.uid = uid;
        this.adminInfo = adminInfo;
        this.isAdmin = isAdmin;
    }
}
