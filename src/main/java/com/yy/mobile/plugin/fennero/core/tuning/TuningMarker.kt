/*
 * Declares an empty class with no members, state or behavior.
 */
package com.yy.mobile.plugin.fennero.core.tuning

class TuningMarker
