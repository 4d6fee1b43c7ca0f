package tv.athena.gift.core.giftapi;

import tv.athena.gift.core.giftapi.bean.GiftFailReason;

/**
 * Answer to one gift SDK request: the typed result on success, or the server's code and reason.
 * CallbackManager delivers both on the main thread.
 */
public interface IGiftRequestCallback<T> {
    void onSuccess(T result);

    void onFail(int code, GiftFailReason failReason);
}
