package fenriRio

import ServiceLocator2.BaseGameApi

interface FenriRio:BaseGameApi {
    //拉取GiftId列表
    fun getDrareDexGiftList():List<Long>
    //当前周星活动id
    fun getCurActivityId():Long
    //显示提示弹框
    fun needShowFenriRioDialog(compereUid:Long):Boolean

    fun onCreate()

    /**
     * In FenriRioModel, a saved uid makes needShowFenriRioDialog return false.
     */
    fun saveAlreadyShowData(uid:Long)
}
