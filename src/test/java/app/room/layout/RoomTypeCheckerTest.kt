/*
 * Checks RoomTypeChecker's four answers against an ITemplateManager served through DartsApi. The
 * manager is a dynamic proxy whose primitive boolean methods answer true only for the names given;
 * its other methods answer null.
 */
package app.room.layout

import com.yy.android.sniper.api.darts.Darts
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.darts.DartsFactory
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

class RoomTypeCheckerTest {

    /** A template manager that answers true for the given room checks and false for the rest. */
    private fun serveTemplate(vararg trueChecks: String) {
        val manager = Proxy.newProxyInstance(
            ITemplateManager::class.java.classLoader, arrayOf(ITemplateManager::class.java)
        ) { _, method, _ -> if (method.returnType == Boolean::class.javaPrimitiveType) method.name in trueChecks else null }
        serve(manager)
    }

    private fun serve(manager: Any?) {
        DartsApi.init(object : DartsFactory {
            override fun getDartsFactoryName() = "test"
            override fun getDartsMap(): Map<Class<*>, Darts> =
                mapOf<Class<*>, Darts>(ITemplateManager::class.java to Darts(true) { manager })
        })
    }

    private fun checks() = listOf(
        RoomTypeChecker.isSpecialRoomEligible(),
        RoomTypeChecker.hasSpecialRoomType(),
        RoomTypeChecker.isNotObbeVia(),
        RoomTypeChecker.isLoveRoom()
    )

    @Test
    fun specialRoomsAreThoseOfTheFourTypesOutsideUgc() {
        try {
            serve(null)
            // With no manager served, all four checks answer false.
            assertEquals(listOf(false, false, false, false), checks())

            serveTemplate("isKtvRoom")
            // A KTV room alone makes the first three checks true and isLoveRoom false.
            assertEquals(listOf(true, true, true, false), checks())

            serveTemplate("isUGC", "isSyroVioRoom", "isLoveRoom")
            // With isUGC also true, the eligibility check and isNotObbeVia go false, while
            // hasSpecialRoomType and isLoveRoom still read true.
            assertEquals(listOf(false, true, false, true), checks())

            serveTemplate("isPkRoom")
            // A PK room counts as no special type, yet isNotObbeVia still reads true.
            assertEquals(listOf(false, false, true, false), checks())
        } finally {
            // Unserving in finally keeps the proxy manager from reaching other tests.
            serve(null)
        }
    }
}
