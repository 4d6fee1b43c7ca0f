/*
 * TuningHolder is an empty class with no members or behavior.
 */
package com.yy.mobile.plugin.fennero.core.tuning

class TuningHolder
