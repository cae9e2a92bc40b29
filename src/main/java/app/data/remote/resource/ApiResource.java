/*
 * Pairs a body with an error. Success means only that the error is null, so a successful resource
 * may still hold null data, and ApiResponseUtils checks for that too.
 */
package app.data.remote.resource;

import androidx.annotation.Nullable;

/**
 * The result of a call made through a LiveData: the body on success, else the error (an ApiError
 * carrying the call's RetrofitException).
 */
public class ApiResource<T> {

    private final T data;
    private final Error error;

    public ApiResource(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
