/*
 * Failure of a size service call, keeping the underlying exception as cause.
 */
package com.evmerex.sizequeryandroid

class SizeQueryException(message: String?, cause: Throwable? = null) : Exception(message, cause)
