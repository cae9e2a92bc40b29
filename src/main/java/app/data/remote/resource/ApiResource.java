package app.data.remote.resource;

import androidx.annotation.Nullable;

/**
 * The result of a call made through a LiveData: the body on success, else the error.
 */
public class ApiResource<T> {

    private final T data;
    private final Throwable error;

    public ApiResource(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
