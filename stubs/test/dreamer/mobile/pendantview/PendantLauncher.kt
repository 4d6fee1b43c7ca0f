// Stand-in for the pendant library's launcher (test.dreamer.mobile.pendantview.PendantLauncher, and PendantBuilder): a
// builder (under each of the method names the callers use) that puts a pendant container, a
// fragment, into the given view of the given fragment manager and hands back its controller. The
// pendant server is not rebuilt: a request is answered with the pendants inserted locally; the
// container shows them in order of position, then priority, each built by the provider of its kind
// (the task pendant "20", a web pendant, or a plain one), and reports taps, visibility and size.
package test.dreamer.mobile.pendantview

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.pendantview.provider.PendantProviderFactory
import com.yy.mobile.pendantview.provider.PendantViewProvider

object PendantLauncher {
    val instance: PendantLauncher
        get() = this

    fun <T> builder(): Builder<T> = Builder()

    fun <T> with(): Builder<T> = Builder()

    class Builder<T> {
        internal var fragmentManager: FragmentManager? = null
        internal var containerId = 0
        internal var maxCount = Int.MAX_VALUE
        internal var pendantType = 0
        internal var clickListener: PendantClickListener? = null
        internal var eventListener: PendantEventListener? = null
        internal var dragListener: Any? = null
        internal var draggable = true
        internal var webFactory: PendantProviderFactory? = null
        internal var defaultFactory: PendantProviderFactory? = null
        internal var taskFactory: PendantProviderFactory? = null
        internal var dataListener: PendantDataListener? = null
        internal var visibleListener: PendantVisibleChangeListener? = null
        internal var sizeListener: PendantSizeListener? = null
        internal var refreshInterceptor: PendantInterceptor? = null
        internal var scaled = false
        internal var autoHide = false
        internal var dragResetParent = true
        internal var frameMetrics = false
        internal var frameInterval = 0

        fun fragmentManager(manager: FragmentManager) = apply { fragmentManager = manager }
        fun setFragmentManager(manager: FragmentManager) = fragmentManager(manager)

        fun containerId(id: Int) = apply { containerId = id }
        fun setContainerId(id: Int) = containerId(id)
        fun viewId(id: Int) = containerId(id)

        fun maxCount(count: Int) = apply { maxCount = count }
        fun count(count: Int) = maxCount(count)

        fun setPendantType(type: Int) = apply { pendantType = type }
        fun type(type: Int) = setPendantType(type)

        fun clickListener(listener: PendantClickListener) = apply { clickListener = listener }
        fun setClickListener(listener: PendantClickListener) = clickListener(listener)

        fun webViewProviderFactory(factory: PendantProviderFactory) = apply { webFactory = factory }
        fun provider(factory: PendantProviderFactory) = webViewProviderFactory(factory)
        fun withWebViewProvider(factory: PendantProviderFactory) = webViewProviderFactory(factory)

        fun defaultProviderFactory(factory: PendantProviderFactory) = apply { defaultFactory = factory }
        fun providerFactory(factory: PendantProviderFactory) = defaultProviderFactory(factory)
        fun pageControl(factory: PendantProviderFactory) = defaultProviderFactory(factory)

        fun taskProviderFactory(factory: PendantProviderFactory) = apply { taskFactory = factory }
        fun withProvider(factory: PendantProviderFactory) = taskProviderFactory(factory)

        fun listener(listener: PendantDataListener) = apply { dataListener = listener }
        fun setDataListener(listener: PendantDataListener) = listener(listener)
        fun dataLoadListener(listener: PendantDataListener) = listener(listener)

        /** Told of taps and exposure with the pendants as PendantInfo. */
        fun listener(listener: PendantEventListener) = apply { eventListener = listener }

        /** Kept for the container's drag handling (pendants are not dragged here). */
        fun dragListener(listener: Any) = apply { dragListener = listener }

        fun draggable(draggable: Boolean) = apply { this.draggable = draggable }

        fun visibleListener(listener: PendantVisibleChangeListener) = apply { visibleListener = listener }

        fun expandListener(listener: PendantSizeListener) = apply { sizeListener = listener }

        fun refreshInterceptor(interceptor: PendantInterceptor) = apply { refreshInterceptor = interceptor }

        fun scaled(scaled: Boolean) = apply { this.scaled = scaled }

        fun autoHide(autoHide: Boolean) = apply { this.autoHide = autoHide }

        fun setEnableDragResetParent(enable: Boolean) = apply { dragResetParent = enable }

        fun animationFrameEnable(enable: Boolean) = apply { frameMetrics = enable }
        fun enableFrameMetricsListener(enable: Boolean) = animationFrameEnable(enable)

        fun animationFrames(frames: Int) = apply { frameInterval = frames }
        fun setTickIntervalMillis(millis: Int) = animationFrames(millis)

        fun launch(): PendantApi<T> = PendantRuntime(this)

        fun build(): PendantApi<T> = launch()
    }
}

/** The builder under the name the room's top-right pendant uses: PendantBuilder.create(). */
object PendantBuilder {
    fun create(): PendantLauncher.Builder<PendantData> = PendantLauncher.Builder()
}

/** The container the pendants are laid out in. */
class PendantContainerFragment : Fragment() {
    internal var runtime: PendantRuntime<*>? = null
    internal var layout: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layout = this
            runtime?.onContainerReady()
        }

    override fun onDestroyView() {
        layout = null
        super.onDestroyView()
    }
}

internal class PendantRuntime<T>(private val config: PendantLauncher.Builder<T>) : PendantApi<T> {
    private val items = mutableListOf<PendantItem>()
    private val providers = HashMap<PendantProviderFactory, PendantProvider>()
    private var fragment: PendantContainerFragment? = null
    private var request: T? = null
    private var visible = true
    private var expandable = false
    private var expanded = false
    private var margin: Rect? = null
    private var dragBounds: Rect? = null
    private var pendantType: String? = null
    private var firstCreated = false

    init {
        attach()
    }

    private fun attach() {
        val manager = config.fragmentManager ?: return
        if (config.containerId == 0 || manager.isDestroyed) return
        val container = PendantContainerFragment().also { it.runtime = this }
        fragment = container
        manager.beginTransaction().replace(config.containerId, container).commitAllowingStateLoss()
    }

    internal fun onContainerReady() = render()

    override fun updateRequest(request: T) {
        this.request = request
        reload()
    }

    override fun reload() {
        val answer = Runnable { answer(ResponseType.OnDataResponse) }
        config.refreshInterceptor?.canRefreshPendant(answer) ?: answer.run()
    }

    private fun answer(type: ResponseType) {
        render()
        config.dataListener?.onPendantResponse(true, PendantsData(items.toMutableList()), type)
    }

    override fun insert(item: PendantItem) {
        items.removeAll { it.id == item.id }
        items.add(item)
        items.sortWith(compareBy<PendantItem> { it.position }.thenByDescending { it.priority })
        answer(ResponseType.AddOrUpdate)
    }

    override fun update(item: PendantItem) {
        val index = items.indexOfFirst { it.id == item.id }
        if (index < 0) insert(item) else {
            items[index] = item
            answer(ResponseType.AddOrUpdate)
        }
    }

    override fun removeItem(id: String) {
        if (items.removeAll { it.id == id }) answer(ResponseType.Delete)
    }

    override fun reset() {
        items.clear()
        render()
    }

    override fun show() = setVisible(true)

    override fun hide() = setVisible(false)

    private fun setVisible(show: Boolean) {
        val changed = visible != show
        visible = show
        fragment?.layout?.visibility = if (show) View.VISIBLE else View.GONE
        if (changed) config.visibleListener?.onPendantVisibleChanged(show)
    }

    override fun destroy() {
        val container = fragment ?: return
        fragment = null
        container.runtime = null
        val manager = config.fragmentManager
        if (manager != null && !manager.isDestroyed) {
            manager.beginTransaction().remove(container).commitAllowingStateLoss()
        }
    }

    override fun reStart() {
        if (fragment == null) attach()
    }

    override fun setDragBounds(bounds: Rect) {
        dragBounds = Rect(bounds)
    }

    override fun setMargin(margin: Rect) {
        this.margin = Rect(margin)
        fragment?.layout?.setPadding(margin.left, margin.top, margin.right, margin.bottom)
    }

    override fun setPendantType(type: String) {
        pendantType = type
    }

    override fun isExpanded(): Boolean = expanded

    override fun setExpandable(expandable: Boolean) {
        this.expandable = expandable
        if (!expandable) setExpandState(false)
    }

    override fun setExpandState(expanded: Boolean) {
        val now = expandable && expanded
        if (now == this.expanded) return
        this.expanded = now
        val layout = fragment?.layout
        config.sizeListener?.onPendantSizeChanged(layout?.width ?: 0, layout?.height ?: 0, now)
    }

    private fun factoryFor(item: PendantItem): PendantProviderFactory? = when {
        item.id == "20" && config.taskFactory != null -> config.taskFactory
        !item.webUrl.isNullOrEmpty() && config.webFactory != null -> config.webFactory
        else -> config.defaultFactory ?: config.webFactory ?: config.taskFactory
    }

    @Suppress("UNCHECKED_CAST")
    private fun render() {
        val layout = fragment?.layout ?: return
        layout.removeAllViews()
        margin?.let { layout.setPadding(it.left, it.top, it.right, it.bottom) }
        items.take(config.maxCount).forEachIndexed { position, item ->
            val factory = factoryFor(item) ?: return@forEachIndexed
            val provider = providers.getOrPut(factory) {
                factory.createProvider(layout.context, true).also { it.bizType = config.pendantType }
            }
            provider.sizes[0] = layout.width
            provider.sizes[1] = layout.height
            val viewProvider = provider as? PendantViewProvider<View> ?: return@forEachIndexed
            val view = viewProvider.createView(layout, item)
            viewProvider.bindView(position, view, item)
            val info = item as? PendantInfo
            view.setOnClickListener {
                config.clickListener?.onClickItem(position, item, provider)
                if (info != null) config.eventListener?.onClickItem(position, info, provider)
            }
            layout.addView(view)
            viewProvider.onViewShown(position, view, item)
            config.clickListener?.onItemExposed(position, item)
            if (info != null) config.eventListener?.onItemExposed(position, info)
            if (!firstCreated) {
                firstCreated = true
                config.clickListener?.onFirstPendantCreateSuccess()
                config.eventListener?.onFirstPendantCreateSuccess()
            }
        }
        val show = visible && !(config.autoHide && layout.childCount == 0)
        layout.visibility = if (show) View.VISIBLE else View.GONE
    }
}
