/*
 * Game API that queries mic-card data as a Flowable of responses. It also holds a slide-enable
 * flag and a mic-card URL, and has a clear method.
 */
package app.live.network;

import ServiceLocator2.BaseGameApi;

import io.reactivex.Flowable;

public interface MicCardService extends BaseGameApi {
    Flowable<MicCardProtocol.QueryMicCardRsp> reqQueryMicCard(long topCid, long subCid, long anchorId);

    void setEnableSlide(boolean enableSlide);

    boolean enableSlide();

    String getMicCardUrl();

    void clear();
}
