// Stand-in for the host app's emoji bean (com.yy.mobile.ui.emotion.bean.EmojiItem).
package com.yy.mobile.ui.emotion.bean;

public class EmojiItem {
    private long id;
    private String name;
    private int tabId;
    private boolean canUse = true;
    private String url;
    private String dynamicUrl;
    private String staticUrl;
    private String emojiGif;
    private int replayTimes;
    private int exteriorWidth;
    private int exteriorHeight;
    private int loopCount;
    private boolean played;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    public boolean getCanUse() { return canUse; }
    public void setCanUse(boolean canUse) { this.canUse = canUse; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDynamicUrl() { return dynamicUrl; }
    public void setDynamicUrl(String dynamicUrl) { this.dynamicUrl = dynamicUrl; }
    public String getStaticUrl() { return staticUrl; }
    public void setStaticUrl(String staticUrl) { this.staticUrl = staticUrl; }
    public String getEmojiGif() { return emojiGif; }
    public void setEmojiGif(String emojiGif) { this.emojiGif = emojiGif; }
    public int getReplayTimes() { return replayTimes; }
    public void setReplayTimes(int replayTimes) { this.replayTimes = replayTimes; }
    public int getExteriorWidth() { return exteriorWidth; }
    public void setExteriorWidth(int exteriorWidth) { this.exteriorWidth = exteriorWidth; }
    public int getExteriorHeight() { return exteriorHeight; }
    public void setExteriorHeight(int exteriorHeight) { this.exteriorHeight = exteriorHeight; }
    public int getLoopCount() { return loopCount; }
    public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
    public boolean isPlayed() { return played; }
    public void setPlayed(boolean played) { this.played = played; }
}
