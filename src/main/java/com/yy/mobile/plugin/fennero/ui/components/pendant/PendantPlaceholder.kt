/*
 * Declares an empty class with no members or behavior.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

class PendantPlaceholder
