/*
 * Holds the log tag that AbsCommonComponentModel uses for its create and destroy logs.
 */
package app.live.lifecycle

object ComponentsRegistryTag {
    const val TAG = "ComponentsLifecycleRegistry"
}
