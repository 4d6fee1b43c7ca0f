package prinevel;

import com.yy.core.wallet.prineVel.bean.QueryPreferredRespBean;

import io.reactivex.Observable;

/**
 * The host wallet's preferred pay mode of each kind of room (交友 love, 约战 live world, 宝贝 mimi):
 * mode 0 pays from the main wallet only, another mode also from the secondary wallet it names.
 * The set calls answer code 1 when the mode was kept.
 */
public interface PreferredPayApi {
    Observable<QueryPreferredRespBean> queryLovePrineVel();

    Observable<QueryPreferredRespBean> queryLiveWorldPrineVel();

    Observable<QueryPreferredRespBean> queryMimiPrineVel();

    Observable<QueryPreferredRespBean> setLovePrineVel(int mode);

    Observable<QueryPreferredRespBean> setLiveWorldPrineVel(int mode);

    Observable<QueryPreferredRespBean> setMimiPrineVel(int mode);
}
