/*
 * Keeps one process-wide layout parser reference in a lazily created singleton. Callers store a
 * parser with the setter and read it back with the getter. The getter returns null until a parser
 * has been set.
 */
package com.duowan.mobile.basemedia.watchlive;

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;
import com.yy.mobile.util.log.Logger;

public class VideoLayoutParserHolder {
    private static final String logTag = "VideoLayoutParserHolder";

    private LayoutParserBase layoutParser;

    public static VideoLayoutParserHolder getInstance() {
        return LayoutParserInstanceHolder.instance;
    }

    private VideoLayoutParserHolder() {
    }

    public LayoutParserBase getVideoLayoutParser() {
        return layoutParser;
    }

    public void setVideoLayoutParser(LayoutParserBase parser) {
        // Logged at warn level, so each replacement, including one with null, shows up in the log.
        Logger.warn(logTag, "setVideoLayoutParser, parser = " + parser);
        this.layoutParser = parser;
    }


    private static class LayoutParserInstanceHolder {
        public static final VideoLayoutParserHolder instance = new VideoLayoutParserHolder();
    }
}
