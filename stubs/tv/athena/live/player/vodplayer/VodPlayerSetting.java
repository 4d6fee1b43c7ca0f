// Stand-in for the live SDK's player settings (tv.athena.live.player): the local P2P option.
package tv.athena.live.player.vodplayer;

public final class VodPlayerSetting {
    public static final VodPlayerSetting INSTANCE = new VodPlayerSetting();
    private volatile int localP2pOption;

    private VodPlayerSetting() {
    }

    public void setLocalP2pOption(int option) {
        localP2pOption = option;
    }

    public int getLocalP2pOption() {
        return localP2pOption;
    }
}
