// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): the options a player is built with.
package com.yy.transvod.player;

public class PlayerOptions {
    public String cacheDirectory;
    public int avcCodec;
    public int hevcCodec;
    public int audioCodec;
    public int videoSeekMode;
    public boolean usingSurfaceView = true;
    public int samplerFilter;
}
