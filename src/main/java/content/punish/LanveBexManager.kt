/*
 * Turns pushed punishment notices into OK dialogs. subscribe3 registers a fixed uri and appid
 * request on h5Service and routes every ToastUtil event from EventBus to onPunishMessage. That
 * method decodes the JSON "data" field to bytes, reads four strings from them and parses the last
 * one as a PunishEntity. The DialogManager is cached together with the activity it was built for.
 * release unsubscribes an identical request, clears the event subscription, and dismisses and
 * forgets the dialog.
 */
package content.punish

import ServiceLocator2.ServiceLocator
import codec.ByteCodec
import h5event.ToastUtil
import com.yy.dreamer.h5protocolservice.BsUploadResponse
import com.yy.dreamer.h5protocolservice.H5ProtocolRequest
import com.yy.dreamer.h5protocolservice.ServiceType
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.safe.PunishEntity
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.yyprotocol.core.MultiKickOffEvent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject
import user.ChannelInfoProvider

class LanveBexManager {

    companion object {
         const val TAG = "LanveBexManager"
    }

    private var h5Service : BsUploadResponse = BsUploadResponse()
    /**
     * clear, unlike dispose, leaves the container usable, so subscribe3 can add to it again after
     * release.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    private var dialog: DialogManager? = null
    private var dialogActivity: Any? = null

    fun subscribe3() {
        val h5ProtocolRequest3 = H5ProtocolRequest()
        h5ProtocolRequest3.type = ServiceType.uri
        h5ProtocolRequest3.uri = 25600231
        h5ProtocolRequest3.appid = 15058
        h5Service.subscribe(h5ProtocolRequest3)
        disposables.add(EventBus.get().observe(ToastUtil::class.java)
            .subscribe { event:ToastUtil -> onPunishMessage(event) })
    }

    private fun onPunishMessage(event:ToastUtil) {

        val json: String? = event.json

        val data: String = JSONObject(json).optString("data")
        var byteArray = "".toByteArray()
        try {
            // On a decoding error the message is logged, the initial array is kept, and reading
            // continues on that array.
            byteArray = ByteCodec.toByteArray(data)
        } catch (e: Throwable) {
            Logger.error(TAG, "toByteArray $e")
        }
        val event = MultiKickOffEvent(byteArray)
        // The strings are read in order. The first three are only logged, and the fourth is the
        // JSON for PunishEntity.
        val servname = event.readString()
        val funcname = event.readString()
        val prototype = event.readString()

        val text = event.readString()
        Logger.debug(TAG, "size=${byteArray.size},servname=$servname,funcname=$funcname,prototype=$prototype,$text")

        val punishEntity: PunishEntity? = JsonParser.fromJson(text, PunishEntity::class.java) as PunishEntity?

        val activity = GlobleActivityManager.lifeCallback.currentActivity
        // This is an identity check: a dialog built for activity A is replaced as soon as activity
        // B is current.
        if (dialog==null || dialogActivity !== activity) {
            dialog = DialogManager(activity)
            dialogActivity = activity
        }

        // A missing entity or condition gives a value that matches no branch below, so nothing is
        // shown.
        val condition = punishEntity?.params?.condition?:""
        if ("matchsid"==condition) {
            val sid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid
            // Example: with currentSubSid 100 and params.sid 100 the dialog is shown; with
            // params.sid 101 nothing is shown.
            if (sid == punishEntity?.params?.sid)
                dialog!!.showOkDialog(
                    punishEntity?.title,
                    punishEntity?.content,
                    "知道了",
                    null
                )
        }else if ("allsid"==condition||"global"==condition){
            dialog!!.showOkDialog(punishEntity?.title,punishEntity?.content,"知道了",null)
        }
    }

    fun release() {
        val h5ProtocolRequest3 = H5ProtocolRequest()
        h5ProtocolRequest3.type = ServiceType.uri
        h5ProtocolRequest3.uri = 25600231
        h5ProtocolRequest3.appid = 15058
        h5Service.unsubscribe(h5ProtocolRequest3)
        disposables.clear()
        // Clearing both dialog and dialogActivity makes the next message build a fresh
        // DialogManager.
        dialog?.dismissDialog()
        dialog =null
        dialogActivity = null

    }





    fun getDialog(): DialogManager? {
        return this.dialog
    }

    fun getDisposables(): CompositeDisposable {
        return this.disposables
    }

    fun getH5Service(): BsUploadResponse {
        return this.h5Service
    }

    /**
     * Setting a dialog here leaves dialogActivity unchanged, so the check in onPunishMessage still
     * compares against the activity recorded earlier.
     */
    fun setDialog(dialog: DialogManager?) {
        this.dialog = dialog
    }

    fun setDisposables(disposable: CompositeDisposable) {
        this.disposables = disposable
    }

    fun setH5Service(h5Service: BsUploadResponse) {
        this.h5Service = h5Service
    }
}
