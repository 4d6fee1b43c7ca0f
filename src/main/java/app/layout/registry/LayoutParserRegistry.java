/*
 * Builds the list of layout parsers. Each call creates fresh instances, so the two horizontal
 * delegates read the clip-bound preference again each time.
 */
package app.layout.registry;

import app.layout.horizontal.NormalHorizontal1v1Delegate;
import app.layout.horizontal.NormalHorizontalSingleDelegate;

import parser.normal.NormalAllaTorParser;
import parser.normal.NormalVertical1v1Parser;
import parser.normal.NormalVerticalMeAsLinkerParser;
import parser.normal.NormalVerticalSingle4v3Switcher;
import parser.normal.NormalVerticalSingleFullParser;

import com.duowan.mobile.basemedia.watchlive.daltezo.layoutparser.LayoutParserBase;

import java.util.Arrays;
import java.util.List;

/**
 * Layout parser registry.
 */
public class LayoutParserRegistry {

    public LayoutParserRegistry() {
        // Default constructor
    }

    /**
     * Creates the list of layout parsers.
     */
    public static List<LayoutParserBase> createParsers() {
        // Arrays.asList returns a fixed-size list, so add or remove on it throws. Entries keep the
        // order written here.
        return Arrays.asList(
                new NormalAllaTorParser(),
                new NormalVerticalMeAsLinkerParser(),
                new NormalVerticalSingleFullParser(),
                new NormalVerticalSingle4v3Switcher(),
                new NormalVertical1v1Parser(),
                new NormalHorizontalSingleDelegate(),
                new NormalHorizontal1v1Delegate()
        );
    }
}
