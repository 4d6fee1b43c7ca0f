/*
 * Supplies the fixed, ordered set of layout parsers, with one instance of each parser type.
 */
package com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser;

import app.layout.parser.BaiduGameParser;
import app.layout.parser.MaskedKingParser;
import app.layout.parser.ParkourParser;
import app.layout.parser.PartyLiveParser;
import app.layout.parser.TeamPKLayoutParser;
import app.layout.parser.UnderCoverLayoutParser;
import app.layout.parser.UnknownLayoutParser;
import app.layout.parser.Vertical4V3BugFixParser;
import app.layout.parser.Vertical4V3ParserSwitch;
import app.layout.parser.VerticalFullLayoutParser;
import app.layout.parser.VerticalMeAsLinkerParser;
import layout.horizontal.BaiduGameHorizontalFullParser;
import layout.horizontal.HorizontalFullParserSwitch;

import java.util.Arrays;
import java.util.List;

public class LayoutParserRegistry {

    /**
     * Each call builds new parser instances, so callers never share parser objects between calls.
     * Arrays.asList returns a fixed-size list, so a caller can replace entries but cannot add or
     * remove any. The list order is exactly as written, with UnknownLayoutParser last, so a caller
     * that walks the list in order reaches every other parser first.
     */
    public static List<LayoutParserBase> getParsers() {
        return Arrays.asList(
                new PartyLiveParser(),
                new ParkourParser(),
                new MaskedKingParser(),
                new BaiduGameParser(),
                new TeamPKLayoutParser(),
                new UnderCoverLayoutParser(),
                new VerticalMeAsLinkerParser(),
                new Vertical4V3BugFixParser(),
                new Vertical4V3ParserSwitch(),
                new VerticalFullLayoutParser(),
                new BaiduGameHorizontalFullParser(),
                new HorizontalFullParserSwitch(),
                new UnknownLayoutParser()
        );
    }
}
