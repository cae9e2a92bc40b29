package app.account.viewmodel

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * A failed API call as an error state: the RetrofitException is its cause (null when the call
 * failed some other way).
 */
class ApiError(val exception: RetrofitException?) : Error(exception?.getErrorMessage(), exception) {

    /** The server's answer to the failed call (its message); null when the call got no answer. */
    val response: BaseResponseModel?
        get() = exception?.let { BaseResponseModel().apply { message = it.getErrorMessage() } }
}
