// Stand-in for the host app's registry of in-app link handlers (restapi.RestApiRegistry): keeps the
// handler lists the plug-in adds, in order, for the host's link dispatch; as the host's link router
// (ISeldaTixCore) it keeps the handlers the base-media plug-in adds.
package hostapp

import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.ISeldaTixCore
import restapi.RestApiRegistry
import java.util.concurrent.CopyOnWriteArrayList

object HostRestApiRegistry : RestApiRegistry, ISeldaTixCore {
    val apiLists: MutableList<IRestApiList> = CopyOnWriteArrayList()
    val handlers: MutableList<IRestApiEx<*>> = CopyOnWriteArrayList()

    override fun addRestApi(api: IRestApiList) {
        apiLists.add(api)
    }

    override fun addMatchList(list: List<IRestApiEx<*>>) {
        handlers.addAll(list)
    }
}
