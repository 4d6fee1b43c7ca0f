/*
 * Immutable holder that pairs a ViewGroup with a PreloadVideoContainer. Both fields are final and
 * set once in the constructor.
 */
package app.layout.preload;

import android.view.ViewGroup;

import com.duowan.mobile.basemedia.watchlive.newslide.preload.layout.PreloadVideoContainer;

public class PreloadViewPair {

    public final ViewGroup viewGroup;

    public final PreloadVideoContainer container;

    public PreloadViewPair(ViewGroup viewGroup, PreloadVideoContainer container) {
        this.viewGroup = viewGroup;
        this.container = container;
    }
}
