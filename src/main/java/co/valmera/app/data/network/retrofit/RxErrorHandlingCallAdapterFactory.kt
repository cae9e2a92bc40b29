/*
 * Wraps RxJava2's Retrofit call adapter so that a method returning an Observable keeps that
 * adapter's response type and call handling. Any error the Observable emits is replaced by
 * RetrofitException.from of that error.
 */
package co.valmera.app.data.network.retrofit

import io.reactivex.Observable
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * RxJava2's call adapter, with every error turned into a [RetrofitException].
 */
class RxErrorHandlingCallAdapterFactory : CallAdapter.Factory() {

    private val original = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null makes Retrofit try its next adapter factory, so Single, Flowable and
        // other return types are not wrapped here.
        if (getRawType(returnType) != Observable::class.java) return null
        @Suppress("UNCHECKED_CAST")
        val wrapped = original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = wrapped.responseType()

            // onErrorResumeNext swaps the failure for a new error and does not retry the call.
            override fun adapt(call: Call<Any>): Any =
                (wrapped.adapt(call) as Observable<*>).onErrorResumeNext { error: Throwable ->
                    Observable.error(RetrofitException.from(error))
                }
        }
    }
}
