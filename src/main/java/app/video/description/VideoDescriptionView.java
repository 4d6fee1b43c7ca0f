/*
 * Declares a view that can show a VideoUiDescription or hide it.
 */
package app.video.description;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;

public interface VideoDescriptionView {
    void showDescription(VideoUiDescription description);
    void hideDescription();
}
