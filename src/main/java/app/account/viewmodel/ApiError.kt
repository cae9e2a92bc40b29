package app.account.viewmodel

import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * A failed API call as an error state: the RetrofitException is its cause.
 */
class ApiError(val exception: RetrofitException) : Error(exception.getErrorMessage(), exception)
