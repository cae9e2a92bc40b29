/*
 * Wraps a failed call's RetrofitException as a throwable whose message and cause come from it. An
 * ErrorBody is derived only for failures of the HTTP kind. Each getter pair returns the same field
 * under two names.
 */
package app.account.viewmodel;

import androidx.annotation.Nullable;

import co.valmera.app.data.network.retrofit.RetrofitException;

/**
 * A failed API call as a view model hands it to its screen in a Resource: the server's error
 * answer (response / errorBody()) when the call reached the server, else none.
 */
public class ApiError extends Error {

    @Nullable
    private final RetrofitException exception;
    @Nullable
    private final ErrorBody response;

    public ApiError(@Nullable RetrofitException exception) {
        // A null exception gives a null message and a null cause.
        super(exception == null ? null : exception.getErrorMessage(), exception);
        this.exception = exception;
        // Only HTTP failures carry a server answer. Network and other kinds leave response null,
        // so callers of errorBody() must check for null. The body text is the exception's error
        // message, not a parsed payload.
        response = exception != null && exception.getKind() == RetrofitException.ErrorKind.HTTP
                ? new ErrorBody(exception.getErrorMessage()) : null;
    }

    /** The failed call (also the cause). */
    @Nullable
    public RetrofitException getException() {
        return exception;
    }

    /** The failed call, as the poster gallery reads it. */
    @Nullable
    public RetrofitException getRetrofitException() {
        return exception;
    }

    @Nullable
    public ErrorBody getResponse() {
        return response;
    }

    @Nullable
    public ErrorBody errorBody() {
        return response;
    }

    /** The server's error answer: its message. */
    public static class ErrorBody {
        @Nullable
        private final String message;

        ErrorBody(@Nullable String message) {
            this.message = message;
        }

        @Nullable
        public String getMessage() {
            return message;
        }

        /**
         * Never returns null: a missing message reads as an empty string, while getMessage() keeps
         * the null.
         */
        public String message() {
            return message == null ? "" : message;
        }
    }
}
