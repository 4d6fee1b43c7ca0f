/*
 * Pairs a boxed uid with its AdminInfo and an admin flag, all public fields set by the
 * constructor.
 */
package app.channel.bean;

import com.yy.core.channel.entity.AdminInfo;

public class AdminInfoHolder {
    public Long uid;
    public AdminInfo adminInfo;
    public boolean admin;

    public AdminInfoHolder(Long uid, AdminInfo adminInfo, boolean admin) {
        this.uid = uid;
        this.adminInfo = adminInfo;
        this.admin = admin;
    }
}
