package currency

import com.yy.core.revenue.bean.UserAccountResBean
import io.reactivex.Observable

/**
 * The user's currency accounts: the balances of all of them, or of one account type and sub type.
 */
interface ICoreCurrencyService {
    fun getUserAccount(): Observable<UserAccountResBean>

    fun getUserAccount(type: Int, subType: Int): Observable<UserAccountResBean>
}
