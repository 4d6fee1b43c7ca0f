package feedbackservice

/**
 * Posted on the app bus when the feedback service has finished sending a feedback: success tells
 * whether the upload went through.
 */
class EventRegistry(val success: Boolean)
