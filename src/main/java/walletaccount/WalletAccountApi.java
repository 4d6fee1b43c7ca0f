package walletaccount;

import java.util.Map;

import io.reactivex.Observable;

/** The host's wallet: the user's balances (amount by currency name) in each kind of room. */
public interface WalletAccountApi {
    Observable<Map<String, Double>> getLiveWorldWalletAccount();

    Observable<Map<String, Double>> getLoveWalletAccount();

    Observable<Map<String, Double>> getMimiWalletAccount();

    Observable<Map<String, Double>> mimiAccountInfoV2();
}
