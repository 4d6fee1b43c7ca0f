/*
 * Value object telling the description overlay what to show: a Type from a fixed set of UI
 * situations and optional text. equals and hashCode cover both fields with null-safe comparison,
 * which lets VideoUiStateUpdateInfo.equals tell a repeated description from a new one.
 */
package com.duowan.mobile.basemedia.watchlive.state;

public class VideoUiDescription {

    /**
     * 不同的description显示文案
     */
    private String mContent;
    /**
     * 不同的description带来的UI状态
     */
    private Type mType;

    public VideoUiDescription(Type type) {
        mType = type;
    }

    public VideoUiDescription(Type type, String content) {
        mType = type;
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    public Type getType() {
        return mType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoUiDescription that = (VideoUiDescription) o;

        if (mType != that.mType) {
            return false;
        }
        // Example: two instances built with NO_NET and no content are equal; NO_NET with "a" and
        // NO_NET with null content are not.
        return mContent != null ? mContent.equals(that.mContent) : that.mContent == null;

    }

    @Override
    public int hashCode() {
        int result = mType != null ? mType.hashCode() : 0;
        result = 31 * result + (mContent != null ? mContent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VideoUiDescription{" +
                "mType=" + mType +
                ", mContent='" + mContent + '\'' +
                '}';
    }

    public enum Type {
        /**
         * 使用移动网络提示
         */
        USE_MOBILE_NET,
        /**
         * 无网
         */
        NO_NET,
        /**
         * 有网
         */
        HAS_NET,
        /**
         * 当前流没有画面
         */
        NO_VIDEO,
        /**
         * 音频模式
         */
        AUDIO_MODE,
    }
}
