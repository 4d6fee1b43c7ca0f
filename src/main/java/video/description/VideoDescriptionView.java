/*
 * Lets a view show a given video description or hide it.
 */
package video.description;

import com.duowan.mobile.basemedia.watchlive.state.VideoUiDescription;

/***
 * 视频描述展示接口
 */
public interface VideoDescriptionView {

    void showDescription(VideoUiDescription description);

    void hideDescription();
}
