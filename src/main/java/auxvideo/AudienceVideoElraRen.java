package auxvideo;

import compat.AudienceVideoStreamCompat;

/** The auxiliary video frame core's own type: the frame API, under the key it is registered by. */
public interface AudienceVideoElraRen extends AudienceVideoStreamCompat {
}
