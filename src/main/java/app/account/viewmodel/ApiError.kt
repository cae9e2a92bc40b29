package app.account.viewmodel

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * A failed API call as an error state: the RetrofitException is its cause.
 */
class ApiError(val exception: RetrofitException) : Error(exception.getErrorMessage(), exception) {

    /** The failed call, as the poster gallery reads it. */
    val retrofitException: RetrofitException get() = exception
}
