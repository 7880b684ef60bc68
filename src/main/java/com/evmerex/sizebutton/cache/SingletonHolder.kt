/*
 * Creates one T lazily from the first getInstance argument and returns it on every later call,
 * ignoring later arguments.
 */
package com.evmerex.sizebutton.cache

open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {

    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A) : T {
        // The volatile read skips the lock once instance is set, and the second check inside
        // synchronized stops a racing thread from creating a second instance.
        val checkInstance = instance
        if (checkInstance != null) {
            return checkInstance
        }

        return synchronized(this) {
            val checkInstanceAgain = instance
            if (checkInstanceAgain != null) {
                return checkInstanceAgain
            }

            val created = creator!!.invoke(arg)
            instance = created
            // The creator is only needed once, so release it
            creator = null
            return created
        }
    }
}
