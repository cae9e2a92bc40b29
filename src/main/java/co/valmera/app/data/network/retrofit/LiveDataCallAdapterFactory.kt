package co.valmera.app.data.network.retrofit

import app.account.viewmodel.ApiError
import androidx.lifecycle.LiveData
import app.data.remote.resource.ApiResource
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapts `LiveData<ApiResource<T>>` returns: the call starts when the LiveData gets its first
 * observer and posts one ApiResource, the body or the [RetrofitException] (as an ApiError).
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        val resourceType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(resourceType) == ApiResource::class.java) { "LiveData must hold an ApiResource" }
        val bodyType = getParameterUpperBound(0, resourceType as ParameterizedType)
        return object : CallAdapter<Any, LiveData<ApiResource<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): LiveData<ApiResource<Any>> = object : LiveData<ApiResource<Any>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    if (!started.compareAndSet(false, true)) return
                    call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            postValue(
                                if (response.isSuccessful) ApiResource(response.body(), null)
                                else ApiResource(null, ApiError(RetrofitException.httpError(response)))
                            )
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            postValue(ApiResource(null, ApiError(RetrofitException.from(t))))
                        }
                    })
                }
            }
        }
    }
}
