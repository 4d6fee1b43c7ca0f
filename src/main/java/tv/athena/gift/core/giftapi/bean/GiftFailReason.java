package tv.athena.gift.core.giftapi.bean;

/**
 * Why a gift request failed: the request's seq (log tag), the server message and its extra data
 * (the response's expand).
 */
public class GiftFailReason {
    public String logTag;
    public String message;
    public String extra;

    public GiftFailReason(String logTag, String message, String extra) {
        this.logTag = logTag;
        this.message = message;
        this.extra = extra;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getMessage() {
        return message;
    }

    /** The failure text shown to the user: the server message. */
    public String getFailedMsg() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "GiftFailReason{logTag='" + logTag + "', message='" + message + "', extra='" + extra + "'}";
    }
}
