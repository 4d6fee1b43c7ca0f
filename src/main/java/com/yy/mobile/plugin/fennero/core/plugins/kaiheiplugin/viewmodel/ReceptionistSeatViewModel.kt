/*
 * Manages the receptionist seat shown to the user: it loads who sits in the seat and which uids
 * may take it, keeps following seat broadcasts, and exposes the results as LiveData. Take and
 * leave requests go through the repository, and each outcome is posted as a message string. The
 * class keeps two pieces of shared state. The first is the current broadcast subscriber, which is
 * replaced on every load and released in onCleared. The second is a swipe interceptor registered
 * under the tag "ReceptionistSeatViewModel" only while the logged-in user holds the seat. The
 * permission list is filled by loadYourSeat, so takeYourSeat only succeeds after that load has
 * finished.
 */
package com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.viewmodel

import android.app.Application
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.user.bean.ZyUserInfo
import com.yy.core.utils.await
import com.yy.core.yyp.smart.BaseSubscriber
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.lifecycle.RxAndroidViewModel
import com.yy.mobile.livedata.NotStickyLiveData
import com.yy.mobile.plugin.fennero.core.api.IGalraTraApi
import com.yy.mobile.plugin.fennero.core.api.SwipeInterceptorMsg
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveInSeat
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.bean.ReceiveSeatBroadCast
import com.yy.mobile.plugin.fennero.core.plugins.kaiheiplugin.repo.ReceptionistSeatRepo
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import kotlinx.coroutines.launch
import com.yy.common.util.AppContextHolder
import userinfo.UserInfoService

class ReceptionistSeatViewModel constructor(application: Application) : RxAndroidViewModel(application) {

    //座位监听器
    private var seatBroadcastObserver: BaseSubscriber<ReceiveSeatBroadCast>? = null

    //接待座位api 操作
    private val repository = ReceptionistSeatRepo()

    //是否拥有接待权限的uid 列表
    private val _receptionistUidListLive = MutableLiveData<List<Long>>()
    /**
     * Holds the uids allowed to take the seat; its current value is read synchronously by
     * takeYourSeat and canTakeSeat.
     */
    val receptionistUidListData: LiveData<List<Long>> = _receptionistUidListLive

    //用户对座位的操作结果
    private val _operationResultLive = NotStickyLiveData<Result2>()
    /**
     * Gets one Result2 per take or leave attempt, carrying a localized success or error message.
     */
    val operationResult: LiveData<Result2> = _operationResultLive

    //当前座位的数据
    private val _receptionistSeatLive = MutableLiveData<ReceiveInSeat>()
    val receptionistSeat: LiveData<ReceiveInSeat> = _receptionistSeatLive

    //离开座位的结果
    private val _leaveResultLive = NotStickyLiveData<Boolean>()
    val leaveResult: LiveData<Boolean> = _leaveResultLive

    //初始化数据
    fun loadYourSeat() {
        //移除划走拦截
        removeSwipeInterceptor()
        // The steps run in order inside one coroutine, so the permission list is posted only after
        // the seat request and its user-info lookups finish.
        viewModelScope.launch {
            val seat = requestSeatState()
            postSeatState(seat)
            // Until this postValue is delivered on the main thread, the list value is null and
            // takeYourSeat reports that the user has no permission.
            _receptionistUidListLive.postValue(requestReceptionists())
        }
    }

    //上座
    fun takeYourSeat() {
        //还未获取到接待权限列表
        val permissionList = _receptionistUidListLive.value
        // A null list (not loaded yet) and an empty list both count as no permission and show the
        // same message as a missing uid.
        if (permissionList.isNullOrEmpty()) {
            _operationResultLive.postValue(Result2.error(getString(R.string.has_no_reception_permission)))
            Logger.w("ReceptionistSeatViewModel", "no receptionist uid list right now..")
            return
        }
        //没有接待权限
        if(!canTakeSeat()){
            _operationResultLive.postValue(Result2.error(getString(R.string.has_no_reception_permission)))
            return
        }
        viewModelScope.launch {
            // takeSeat gives false for a null response as well as a failed one, so both show the
            // failure message.
            if (takeSeat()) {
                _operationResultLive.postValue(Result2.success(getString(R.string.receptionist_take_seat_success)))
            } else {
                _operationResultLive.postValue(Result2.error(getString(R.string.receptionist_take_seat_fail)))
            }
        }

    }

    //下座
    fun leaveYourSeat() {
        viewModelScope.launch {
            val res = leaveSeat()
            if (res) {
                _operationResultLive.postValue(Result2.success(getString(R.string.receptionist_leave_seat_success)))
                // This Boolean mirrors the message result for observers that only react to whether
                // the leave worked.
                _leaveResultLive.postValue(true)
            } else {
                _operationResultLive.postValue(Result2.error(getString(R.string.receptionist_leave_seat_fail)))
                _leaveResultLive.postValue(false)
            }
        }
    }

    //是否有权限上座
    fun canTakeSeat(): Boolean {
        // Gives false while the list is unloaded; for example, with list [1, 2] and login uid 3
        // the result is false.
        return _receptionistUidListLive.value?.contains(LoginHelper.getUid()) ?: false
    }

    //请求接待座位数据
    private suspend fun requestSeatState(): ReceiveInSeat {
        // A null response becomes the empty seat in getReceiveInSeat instead of failing.
        val seatResponse = repository.requestReceiveSeat()
        val result = getReceiveInSeat(seatResponse)
        //获取用户性别
        val userInfo = getUserInfo(result.uid)
        // The gender is copied only when the lookup returns a user; otherwise the seat keeps the
        // gender it already had.
        if (userInfo != null) {
            result.gender = userInfo.gender
        }
        // Called on every initial load, and watchSeatState drops the previous subscriber first, so
        // repeated loads do not stack observers.
        watchSeatState()
        return result
    }

    //请求接待权限数据
    private suspend fun requestReceptionists(): List<Long> {
        Logger.d("ReceptionistSeatViewModel", "start requestReceptionists")
        val response = repository.getReceivePowerUserUids()
        Logger.d("ReceptionistSeatViewModel", "requestReceptionists result:$response")
        // A null response or null data gives an empty list, which takeYourSeat treats as no
        // permission.
        return response?.data?.map { it.uid } ?: emptyList()
    }

    //监听座位数据
    private fun watchSeatState() {
        Logger.d("ReceptionistSeatViewModel", "start watchSeatState")
        // Unsubscribes the old observer so that only one broadcast subscription is active at a
        // time.
        seatBroadcastObserver?.let { repository.removeReceiveSeatBroadcast2(it) }
        val observer = object : BaseSubscriber<ReceiveSeatBroadCast>() {
            override fun onNext(result: ReceiveSeatBroadCast) {
                Logger.d("ReceptionistSeatViewModel", "watchSeatState:$result")
                // A coroutine is needed because resolving the seat suspends on a user-info lookup.
                viewModelScope.launch {
                    postSeatState(getReceiveInSeat(result))
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                Logger.e("ReceptionistSeatViewModel", "gameCardBroadCast:", e)
            }
        }
        // The observer is kept so that the next watchSeatState call and onCleared can unsubscribe
        // it.
        seatBroadcastObserver = observer
        repository.watchReceiveSeat(observer)
    }

    //解析数据
    private suspend fun getReceiveInSeat(response: ReceiveSeatBroadCast?): ReceiveInSeat {
        // Only the first entry of the broadcast data is used; the other entries are just logged.
        val seat = if (response == null) {
            Logger.w("ReceptionistSeatViewModel", "getReceiveInSeat response null")
            ReceiveInSeat.empty
        } else {
            Logger.d("ReceptionistSeatViewModel", "getReceiveInSeat response $response")
            val data = response.data
            data?.forEach {
                Logger.d("ReceptionistSeatViewModel", "getReceiveInSeat get uid:${it.uid} ${it.nick}")
            }
            data?.firstOrNull() ?: ReceiveInSeat.empty
        }
        return getFixedReceiveInSeat(seat)
    }

    //用用户信息补全座位数据
    private suspend fun getFixedReceiveInSeat(seat: ReceiveInSeat): ReceiveInSeat {
        // A uid of 0 marks an empty seat, so no lookup is made. If the lookup fails or returns uid
        // 0, the seat from the broadcast is kept unchanged.
        val user = if (seat.uid == 0L) null else getUserInfo(seat.uid)
        return if (user != null && user.uid != 0L) {
            // Builds a new seat from the profile's uid, nick, avatar and gender, replacing the
            // broadcast values.
            ReceiveInSeat(user.uid, user.nick, user.avatar, user.gender)
        } else {
            seat
        }
    }

    //发布座位状态
    private fun postSeatState(receiveSeat: ReceiveInSeat) {
        // The interceptor is added only when the seat is occupied and the occupant is the
        // logged-in user; every other case removes it.
        if (receiveSeat.hasUser() && LoginHelper.getUid() == receiveSeat.uid) {
            //是自己在座位上, 添加划走时的下座拦截提示
            CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
                .addSwipeInterceptorMsg("ReceptionistSeatViewModel", createSwipeInterceptor())
        } else {
            //不是自己在座位上, 移除下座拦截
            removeSwipeInterceptor()
        }
        // Posted after the interceptor is updated, so observers see the seat once swipe handling
        // already matches it.
        _receptionistSeatLive.postValue(receiveSeat)
    }

    //构造划走时的下座拦截提示
    private fun createSwipeInterceptor() = SwipeInterceptorMsg(
        0,
        getString(R.string.swipe_receptionist_msg),
        getString(R.string.swipe_receptionist_ok),
        getString(R.string.swipe_receptionist_cancel)
    ) {
        //拦截到回调直接离开座位
        viewModelScope.launch {
            // The leave result is ignored here, so no operationResult or leaveResult is posted for
            // a leave triggered by a swipe.
            leaveSeat()
        }
    }

    //移除划走时的下座拦截
    private fun removeSwipeInterceptor() {
        // Removal uses the same tag that postSeatState registers with, and it applies to either
        // registration.
        CoreApiManager.getInstance().getApi(IGalraTraApi::class.java)
            .removeSwipeInterceptorMsg("ReceptionistSeatViewModel")
    }

    private fun getString(@StringRes stringId: Int): String {
        // Strings come from the global app context, not from the Application passed to the
        // constructor.
        return AppContextHolder.sAppContext.getString(stringId)
    }

    //请求用户信息
    private suspend fun getUserInfo(uid: Long): ZyUserInfo? {
        return try {
            // A missing service, a null Single, or any exception while awaiting all return null,
            // and callers then keep the seat data they had.
            val service = DartsApi.getDartsNullable(UserInfoService::class.java) ?: return null
            val single = service.getUserInfo(uid) ?: return null
            single.await()
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun takeSeat(): Boolean {
        Logger.d("ReceptionistSeatViewModel", "start takeSeat")
        val response = repository.takeSeat()
        Logger.d("ReceptionistSeatViewModel", "takeSeat result:$response")
        // A null response counts as failure.
        return response?.isSuccess() ?: false
    }

    private suspend fun leaveSeat(): Boolean {
        Logger.d("ReceptionistSeatViewModel", "start leaveSeat")
        val response = repository.leaveSeat()
        Logger.d("ReceptionistSeatViewModel", "leaveSeat result:$response")
        // A null response counts as failure, the same as in takeSeat.
        return response?.isSuccess() ?: false
    }

    /**
     * Removing the interceptor and the subscriber here stops both from outliving the ViewModel
     * through the callbacks they hold into it.
     */
    override fun onCleared() {
        super.onCleared()
        //移除下座拦截
        removeSwipeInterceptor()
        //取消持有的座位监听
        seatBroadcastObserver?.let { repository.removeReceiveSeatBroadcast2(it) }
    }
}
