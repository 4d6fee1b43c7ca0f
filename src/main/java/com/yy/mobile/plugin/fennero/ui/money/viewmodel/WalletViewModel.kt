/*
 * Keeps wallet balances for three account groups in LiveData and refreshes them through the
 * currency service. initSubscribe listens on the event bus for currency account updates and routes
 * each event, by currency type, to one of three query methods. Each query fetches the user's
 * accounts on the io scheduler, keeps only accounts whose expireAmount is 0, and posts the amounts
 * to its LiveData. Failed calls and responses whose result is not 1 are only logged, so observers
 * keep their previous values.
 */
package com.yy.mobile.plugin.fennero.ui.money.viewmodel

import ServiceLocator2.ServiceLocator

import account.AccountQueryArgs

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.yy.mobile.EventBus
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.util.log.Logger

import app.event.money.CurrencyAccountUpdateEvent

import currency.ICoreCurrencyService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WalletViewModel(application: Application) : RxAndroidViewModel(application) {

  /**
   * Keyed by currency type 1 and 4; type 4 amounts are divided by 100.
   */
  internal var currencyAmountsAmethystYbMLD = MutableLiveData<HashMap<Int, Double>>()

  /**
   * Keyed by currency type 68 and 4, filled by queryJinzuan.
   */
  internal var currencyAmountJinzuanYBMLD = MutableLiveData<HashMap<Int, Double>>()

  /**
   * Holds the amount of the first type-92 account whose expireAmount is 0.
   */
  internal var currencyAmountRedCrystalMLD = MutableLiveData<Double>()

  fun getCurrencyAmountJinzuanYBMLD(): MutableLiveData<HashMap<Int, Double>> {
    return currencyAmountJinzuanYBMLD
  }

  fun getCurrencyAmountRedCrystalMLD(): MutableLiveData<Double> {
    return currencyAmountRedCrystalMLD
  }

  fun getCurrencyAmountsAmethystYbMLD(): MutableLiveData<HashMap<Int, Double>> {
    return currencyAmountsAmethystYbMLD
  }

  /**
   * Replaces the LiveData object itself, so observers of the old instance get no later posts,
   * because the queries post to whatever object the field holds at that time.
   */
  fun setCurrencyAmountJinzuanYBMLD(data: MutableLiveData<HashMap<Int, Double>>) {
    currencyAmountJinzuanYBMLD = data
  }

  fun setCurrencyAmountRedCrystalMLD(data: MutableLiveData<Double>) {
    currencyAmountRedCrystalMLD = data
  }

  fun setCurrencyAmountsAmethystYbMLD(data: MutableLiveData<HashMap<Int, Double>>) {
    currencyAmountsAmethystYbMLD = data
  }

  // Re-queries the matching account whenever its currency changes
  fun initSubscribe() {
    // Types 1 and 4 start the same query, since it reads both types. Every other type is ignored.
    addDisposable(EventBus.getDefault()!!
        .register(CurrencyAccountUpdateEvent::class.java)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe({
          Logger.info(TAG, "getCurrencyAccountUpdateEvent $it")
          when (it.currencyType) {
            1, 4 -> queryCurrencyAmethystYb()
            68 -> queryJinzuan()
            92 -> queryRedCrystal()
          }
        }, {
          Logger.error(TAG, "getCurrencyAccountUpdateEvent error: ${it.message}")
        }))
  }

  fun queryCurrencyAmethystYb() {
    // Asks for the account list with no type arguments. If the service lookup returns null, the
    // whole chain is null and no query runs.
    addDisposable(ServiceLocator.getService(ICoreCurrencyService::class.java)
        ?.getUserAccount()
        ?.subscribeOn(Schedulers.io())
        ?.subscribe({
          Logger.info(TAG, "queryUserAccountDomestic success: $it")
          // If several matching accounts share a type, the last one overwrites the earlier ones. A
          // type-4 amount of 250 is stored as 2.5.
          if (it.result == 1 && it.accountList != null) {
            var map = hashMapOf<Int, Double>()
            it.accountList.forEach { account ->
              Logger.debug(TAG, "queryCurrency accountType=${account.currencyType}")
              if (account.currencyType == 1 && account.expireAmount == 0) {
                map[account.currencyType] = account.amount.toDouble()
              }
              if (account.currencyType == 4 && account.expireAmount == 0) {
                map[account.currencyType] = account.amount.toDouble() / 100
              }
            }
            // The map is posted even when it is empty, so observers also see a balance with no
            // matching accounts. postValue is needed because this callback runs without observeOn.
            currencyAmountsAmethystYbMLD.postValue(map)
          }
        }, {
          Logger.error(TAG, "queryUserAccountDomestic error: ${it.message}")
        }))
  }

  fun queryJinzuan() {
    addDisposable(ServiceLocator.getService(ICoreCurrencyService::class.java)
        ?.getUserAccount(AccountQueryArgs.typesOf(68), AccountQueryArgs.optionsOf(68))
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe({
          Logger.info(TAG, "queryUserAccountJinzuan 陪玩货币返回 success: $it")
          if (it.result == 1 && it.accountList != null) {
            var map = hashMapOf<Int, Double>()
            it.accountList.forEach { account ->
              Logger.debug(TAG, "queryUserAccountJinzuan 陪玩货币返回 accountType=${account.currencyType}")
              if (account.currencyType == 68 && account.expireAmount == 0) {
                map[account.currencyType] = account.amount.toDouble()
                Logger.debug(TAG, "queryUserAccountJinzuan ammount: ${account.amount}")
              }
              // Type 4 accounts count here only if the response includes them, and they are scaled
              // by 100 as in queryCurrencyAmethystYb.
              if (account.currencyType == 4 && account.expireAmount == 0) {
                map[account.currencyType] = account.amount.toDouble() / 100
              }
            }
            currencyAmountJinzuanYBMLD.postValue(map)
          }
        }, {
          Logger.error(TAG, "queryUserAccountJinzuan error: ${it.message}")
        }))
  }

  fun queryRedCrystal() {
    addDisposable(ServiceLocator.getService(ICoreCurrencyService::class.java)
        ?.getUserAccount(AccountQueryArgs.typesOf(92), AccountQueryArgs.optionsOf(92))
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe({
          Logger.info(TAG, "queryRedCrystal success: $it")
          if (it.result == 1 && it.accountList != null) {
            it.accountList.forEach { account ->
              if (account.currencyType == 92 && account.expireAmount == 0) {
                currencyAmountRedCrystalMLD.postValue(account.amount.toDouble())
                // Returns after the first match, so later type-92 accounts are skipped. If none
                // match, nothing is posted.
                return@subscribe
              }
            }
          }
        }, {
          Logger.error(TAG, "queryRedCrystal error: ${it.message}")
        }))
  }

  companion object {
    const val TAG = "WalletViewModel"
  }
}
