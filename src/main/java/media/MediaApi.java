package media;

import java.util.Map;

/** The media core as the channel's prepare and statistics steps use it: media settings by key, and the stream being watched. */
public interface MediaApi {
    void setMediaConfig(Map<Integer, Integer> configs);

    long getVideoStreamId();
}
