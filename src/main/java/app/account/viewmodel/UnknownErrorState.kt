/*
 * An Error whose optional cause is the given exception; the cause is not kept as a property.
 */
package app.account.viewmodel

class UnknownErrorState @JvmOverloads constructor(
    cause: Exception? = null
) : Error(cause)
