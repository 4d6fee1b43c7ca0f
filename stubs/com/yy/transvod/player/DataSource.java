// Stand-in for the transvod MP4/effect player SDK (com.yy.transvod.player): the file a player plays and its source type.
package com.yy.transvod.player;

public class DataSource {
    private final String url;
    private final int sourceFormat;

    public DataSource(String url, int sourceFormat) {
        this.url = url;
        this.sourceFormat = sourceFormat;
    }

    public String getUrl() {
        return url;
    }

    public int getSourceFormat() {
        return sourceFormat;
    }
}
