/*
 * Holds either a success value (Ok) or an error value (Err), with accessors that branch on which
 * case it is. Because result throws on Err, callers check isOk first.
 */
package com.ixtaren.pilgrim

/**
 * Generic result sum-type
 */
sealed class Result<T, E> {

    class Ok<T, E>(val value: T) : Result<T, E>()

    class Err<T, E>(val value: E) : Result<T, E>()

    val isOk
        get() = this is Ok<*, *>

    val result: T
        get() {
            if (!isOk) {
                throw NullPointerException("Check Result.isOk() before calling this method!")
            }

            // The !! also throws when an Ok holds null, so a nullable T can fail here even after
            // isOk is true.
            return (this as Ok).value!!
        }

    val isErr
        get() = this is Err<*, *>

    val err: E?
        get() = if (isErr) (this as Err<T, E>).value else null

    val orNull: T?
        get() = if (isOk) (this as Ok<T, E>).value as T? else null

    fun getOrElse(defaultValue: T?) = if (isOk) (this as Ok<T, E>).value else defaultValue

    fun getOrThrow(toThrow: RuntimeException): T? {
        if (!isOk) {
            throw toThrow
        }

        return (this as Ok<T, E>).value
    }
}
