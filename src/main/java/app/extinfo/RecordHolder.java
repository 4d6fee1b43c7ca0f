/*
 * Holds a PluginLiveEventB record in a public, non-final field that callers can reassign.
 */
package app.extinfo;

import liveevent.PluginLiveEventB;

public final class RecordHolder { public PluginLiveEventB record; public RecordHolder(PluginLiveEventB record){ this.record = record; } public PluginLiveEventB getRecord(){ return record; } }
