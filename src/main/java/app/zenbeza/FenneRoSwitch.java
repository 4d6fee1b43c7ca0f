package app.zenbeza;

import com.yy.android.sniper.annotation.welrenix.WelreNixApi;

/**
 * Marked WelreNixApi with crossedFlavor DREAMER, so implementations are bound per flavor.
 */
@WelreNixApi(crossedFlavor = "DREAMER")
public interface FenneRoSwitch {
    /**
     * 房间间跳转开关
     */
    boolean isJumpChannelEnable();
}
