/*
 * Builds pendant providers that share one TaskDataSource. Each provider is a TaskPendantProvider
 * whose new task items get the factory's itemDesc as their contentDescription. createProvider is
 * the entry point. The inner provider class reads itemDesc from the enclosing factory.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task

import android.content.Context
import android.view.ViewGroup
import com.yy.mobile.pendantview.provider.PendantProvider
import com.yy.mobile.pendantview.provider.PendantProviderFactory
import test.dreamer.mobile.pendantview.PendantData
import test.dreamer.mobile.pendantview.PendantItem

class TaskPendantProviderFactory<T : PendantData>(
    val dataSource: TaskDataSource<T>,
    val itemDesc: String = "",
) : PendantProviderFactory {

    override fun createProvider(context: Context, needLoadImmediately: Boolean): PendantProvider {
        return DescribedPendantProvider(context, needLoadImmediately, dataSource)
    }

    /**
     * Inner so it can read the factory's itemDesc. Only createTaskItem is overridden; all other
     * behaviour comes from TaskPendantProvider.
     */
    private inner class DescribedPendantProvider(
        context: Context, needLoadImmediately: Boolean, dataSource: TaskDataSource<T>,
    ) : TaskPendantProvider<T>(context, needLoadImmediately, dataSource) {
        override fun createTaskItem(container: ViewGroup, pendantItem: PendantItem): ChannelTaskPendantItem {
            return super.createTaskItem(container, pendantItem).apply {
                // An empty or spaces-only itemDesc leaves whatever contentDescription the base
                // item already has.
                if (itemDesc.isNotBlank()) {
                    contentDescription = itemDesc
                }
            }
        }
    }
}
