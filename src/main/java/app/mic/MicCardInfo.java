/*
 * Value object for a mic card image: a url plus an ImageView ScaleType that defaults to
 * FIT_CENTER, with equality and hashing over both fields.
 */
package app.mic;

import android.widget.ImageView.ScaleType;

public class MicCardInfo {
    private String url;
    private ScaleType scaleType = ScaleType.FIT_CENTER;

    public MicCardInfo(String url) {
        this.url = url;
        this.scaleType = ScaleType.FIT_CENTER;
    }

    /**
     * scaleType is stored as given, so null is accepted and hashCode treats it as 0.
     */
    public MicCardInfo(String url, ScaleType scaleType) {
        this.url = url;
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public String getUrl() {
        return url;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MicCardInfo that = (MicCardInfo) o;

        // a null url matches only another null url
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        // ScaleType is an enum, so identity comparison is enough here.
        return scaleType == that.scaleType;
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as 31 * urlHash + scaleTypeHash, using 0 for null, matching
        // what equals compares; both fields have setters, so the hash changes when they do.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (scaleType != null ? scaleType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MicCardInfo{" +
                "mUrl='" + url + '\'' +
                ", mScaleType=" + scaleType +
                '}';
    }
}
