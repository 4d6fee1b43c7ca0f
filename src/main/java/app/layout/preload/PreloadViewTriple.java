/*
 * Immutable holder that groups a ViewGroup, a BgView background and a PreloadVideoContainer. All
 * three fields are final and assigned once in the constructor, with no checks.
 */
package app.layout.preload;

import android.view.ViewGroup;

import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadVideoContainer;
import com.duowan.mobile.basemedia.watchlive.template.minotix.BgView;

public class PreloadViewTriple {

    public final ViewGroup viewGroup;
    public final BgView background;
    public final PreloadVideoContainer container;

    public PreloadViewTriple(ViewGroup viewGroup, BgView background, PreloadVideoContainer container) {
        this.viewGroup = viewGroup;
        this.background = background;
        this.container = container;
    }
}
