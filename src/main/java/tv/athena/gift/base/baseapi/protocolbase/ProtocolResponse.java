package tv.athena.gift.base.baseapi.protocolbase;

/**
 * A gift reply read from its JSON body (parserResponse), with its result code. getCode is that
 * code under the name the send replies use; getTimestamp is when the reply is handled, the time
 * the statistics events are stamped with.
 */
public interface ProtocolResponse {
    void parserResponse(String jsonStr);

    int getResult();

    default int getCode() {
        return getResult();
    }

    default long getTimestamp() {
        return System.currentTimeMillis();
    }
}
