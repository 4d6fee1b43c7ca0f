/*
 * Immutable holder for a PluginLiveEventA result, marked NonNull on the field, the constructor
 * argument and the getter.
 */
package app.extinfo;

import pluginevent.PluginLiveEventA;

import io.reactivex.annotations.NonNull;

public final class ResultHolder { @NonNull private final PluginLiveEventA result; public ResultHolder(@NonNull PluginLiveEventA result){ this.result = result; } @NonNull public PluginLiveEventA getResult(){ return result; } }
