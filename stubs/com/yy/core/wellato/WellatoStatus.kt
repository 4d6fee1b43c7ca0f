// Stand-in for the statistics core's WellatoStatus (com.yy.core.wellato): whether statistics
// reporting is on (on until switched off).
package com.yy.core.wellato

object WellatoStatus {
    @Volatile
    var isEnabled: Boolean = true
}
