/*
 * Registers a fixed H5 protocol request, then turns DialogOption events from the event bus into
 * optional OK dialogs. Each payload is unwrapped in stages: the JSON "data" string is decoded to
 * bytes, four strings are read from those bytes, and the last is parsed as a PunishEntity whose
 * condition decides whether a dialog is shown. destroy undoes init: it unregisters the same
 * request, drops the subscription and clears the cached dialog state.
 */
package app.lanvebex

import busevent.DialogOption
import user.ChannelInfoProvider
import codec.PayloadDecoder
import ServiceLocator2.ServiceLocator
import com.yy.dreamer.h5protocolservice.H5ProtocolRequest
import com.yy.dreamer.h5protocolservice.H5ProtocolService
import com.yy.dreamer.h5protocolservice.ServiceType
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.fennero.core.safe.PunishEntity
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.mobile.yyprotocol.core.RefreshEvent
import com.yy.peiwan.baseui.widget.dialog.DialogManager
import com.yy.peiwan.util.GlobleActivityManager
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class LanveBexManager {

    var mDialogManager: DialogManager? = null
    /**
     * Held only to compare by reference with the current activity; a mismatch means mDialogManager
     * was built for another activity.
     */
    private var mDialogActivity: Any? = null

    var service: H5ProtocolService = H5ProtocolService()

    var mDisposable: CompositeDisposable = CompositeDisposable()

    fun init() {
        val h5ProtocolRequest = H5ProtocolRequest()
                .apply {
                    type = ServiceType.uri
                    uri = 25600231
                    appid = 15058
                }
        service.register(h5ProtocolRequest)

        mDisposable.add(
                EventBus.getDefault().observe(DialogOption::class.java)
                        .subscribe {
                            // Bad JSON drops the event; a missing "data" key gives an empty string
                            // and processing carries on.
                            val s: String = try {
                                JSONObject(it.payload).optString("data")
                            } catch (e: Exception) {
                                Logger.error(TAG, "payload parse $e")
                                return@subscribe
                            }
                            // A decode failure is logged and replaced by an empty byte array, so
                            // the event carries on instead of returning.
                            val entity = try {
                                PayloadDecoder.decode(s)
                            } catch (e: Throwable) {
                                Logger.error(TAG, "toByteArray $e")
                                "".toByteArray()
                            }
                            val coder = RefreshEvent(entity)
                            // The four reads run in payload order; only jsonData is used past the
                            // log line.
                            val servname = coder.readString()
                            val funcname = coder.readString()
                            val prototype = coder.readString()
                            val jsonData = coder.readString()
                            Logger.debug(TAG, "size=${entity.size},servname=$servname,funcname=$funcname,prototype=$prototype,$jsonData")
                            val punishEntity = JsonParser.fromJson(jsonData, PunishEntity::class.java)
                            // Made again whenever the current activity is not the one it was made for.
                            val activity = GlobleActivityManager.getLifeCallback().getCurrentActivity()
                            if (mDialogManager == null || mDialogActivity !== activity) {
                                mDialogManager = DialogManager(activity)
                                mDialogActivity = activity
                            }

                            // A null entity, params or condition becomes an empty string, which
                            // matches neither branch, so no dialog is shown.
                            val condition = punishEntity?.params?.condition ?: ""

                            // For this condition the dialog appears only when the current
                            // sub-channel sid equals the entity's sid.
                            if ( condition == "matchsid") {
                                //单频道
                                val currentSid = ServiceLocator.get(ChannelInfoProvider::class.java)?.currentSubSid
                                //只展示当前频道的
                                if (currentSid == punishEntity?.params?.sid){
                                    mDialogManager!!.showOkDialog(punishEntity.title, punishEntity.content, "知道了", null)
                                }
                            }else if( condition == "allsid" || condition == "global" ){
                                mDialogManager!!.showOkDialog(punishEntity?.title, punishEntity?.content, "知道了", null)
                            }
                        }
        )
    }

    fun destroy(){
        // Built with the same type, uri and appid as in init, so unregister targets the
        // registration made there.
        val h5ProtocolRequest = H5ProtocolRequest()
                .apply {
                    type = ServiceType.uri
                    uri = 25600231
                    appid = 15058
                }
        service.unregister(h5ProtocolRequest)
        // clear disposes the subscription but leaves the container usable, so init can subscribe
        // again.
        mDisposable.clear()
        mDialogManager?.dismissDialog()
        mDialogManager = null
        mDialogActivity = null
    }
    companion object {
        const val TAG = "LanveBexManager"
    }

}
