package videoquality;

import java.util.List;

import videomodel.VideoQualityInfo;

/** Told the video qualities the stream being watched offers, each time they change. */
public interface VideoQualityChangeListener {
    void onUpdateAvaliableVideoQualities(List<VideoQualityInfo> videoQualities);
}
