/*
 * Looks up Throwable's public addSuppressed(Throwable) by reflection once, on first use of the
 * object, and exposes it as addSuppressedMethod, which stays null when no such method exists.
 */
package reflection

import java.lang.reflect.Method

object ThrowableSuppressionHelper {
    @JvmField
    val addSuppressedMethod: Method?

    init {
        val methods = Throwable::class.java.getMethods()
        var addSuppressedMethod: Method? = null

        for (method in methods) {
            // Matches the name and exactly one Throwable parameter; the first match wins.
            if ((method.name == "addSuppressed") && method.getParameterTypes().let { if (it.size == 1) it[0] else null } == Throwable::class.java) {
                addSuppressedMethod = method
                break
            }
        }

        this.addSuppressedMethod = addSuppressedMethod

        // getSuppressed is looked up as well; its result is not kept
        for (method in methods) {
            if (method.name == "getSuppressed") {
                break
            }
        }
    }
}
