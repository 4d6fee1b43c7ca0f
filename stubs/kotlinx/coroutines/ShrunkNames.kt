// Stand-in for names of kotlinx.coroutines (served and in the pom) that some first-commit files use
// in shrunk form; each hands on to the real coroutines API:
// _2(ms) { } runs the block with a time limit (withTimeout); _b3_2 is the Job type;
// __bu_2.__2(null, 1, null) is the default-argument call of SupervisorJob();
// __1(), __a6.__1() and _a6._1() make a MainScope().
package kotlinx.coroutines

suspend fun <T> _2(timeMillis: Long, block: suspend CoroutineScope.() -> T): T = withTimeout(timeMillis, block)

typealias _b3_2 = Job

object __bu_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun __2(parent: Job?, mask: Int, marker: Any?): CompletableJob = SupervisorJob(parent)
}

fun __1(): CoroutineScope = MainScope()

object __a6 {
    @JvmStatic
    fun __1(): CoroutineScope = MainScope()
}

object _a6 {
    @JvmStatic
    fun _1(): CoroutineScope = MainScope()
}
