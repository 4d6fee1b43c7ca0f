/*
 * Callback pair for showing a video UI description and hiding it again.
 */
package watchlive.description;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;

public interface DescriptionListener {
    void showDescription(VideoUiDescription uiDescription);

    void hideDescription();
}
