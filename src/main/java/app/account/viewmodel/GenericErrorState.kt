/*
 * An Error that takes an optional exception as its cause and also exposes it as a property.
 */
package app.account.viewmodel

class GenericErrorState @JvmOverloads constructor(
    val exception: Exception? = null
) : Error(exception)
