package vapublish;

/** Posted when the user starts publishing video or audio, so the video stream is switched. */
public class VAPublishEvent {
}
