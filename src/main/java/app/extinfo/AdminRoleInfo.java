/*
 * Immutable value pairing a long admin id with its AdminInfo and a boolean flag, each set once in
 * the constructor and read back through getters.
 */
package app.extinfo;

import android.annotation.SuppressLint;

import com.yy.core.channel.entity.AdminInfo;

/**
 * Turns off the Android lint package-name check for this class only.
 */
@SuppressLint("PackageNameCheck")
public final class AdminRoleInfo {
    private final long adminId;
    private final AdminInfo adminInfo;
    private final boolean flag;

    public AdminRoleInfo(long adminId, AdminInfo adminInfo, boolean flag) {
        this.adminId = adminId;
        this.adminInfo = adminInfo;
        this.flag = flag;
    }

    public boolean isFlag() { return flag; }
    public AdminInfo getAdminInfo() { return adminInfo; }
    public long getAdminId() { return adminId; }
}
