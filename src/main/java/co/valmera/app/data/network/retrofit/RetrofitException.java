package co.valmera.app.data.network.retrofit;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Every failed API call reaches its caller as this exception: a network failure, an HTTP error
 * answer (with the server's message and error code read from its JSON body), or anything else.
 * The server's error body is {"message": "...", "errorCode": "..."}.
 */
public class RetrofitException extends RuntimeException {

    public enum ErrorKind {
        /** No answer: the connection failed or timed out. */
        NETWORK,
        /** The server answered with a non-2xx status. */
        HTTP,
        /** Anything else, e.g. a body that could not be parsed. */
        UNEXPECTED
    }

    public static final String ERROR_TOKEN_EXPIRED = "TOKEN_EXPIRED";
    public static final String ERROR_OTP_INVALID = "OTP_INVALID";

    private final String url;
    private final Response<?> response;
    private final ErrorKind kind;
    private final String errorMessage;
    private final String errorCode;

    private RetrofitException(String message, String url, Response<?> response, ErrorKind kind,
                              Throwable cause, String errorMessage, String errorCode) {
        super(message, cause);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public static RetrofitException from(Throwable throwable) {
        if (throwable instanceof RetrofitException) return (RetrofitException) throwable;
        if (throwable instanceof HttpException) {
            return httpError(((HttpException) throwable).response());
        }
        if (throwable instanceof IOException) {
            return new RetrofitException(throwable.getMessage(), null, null, ErrorKind.NETWORK, throwable, null, null);
        }
        return new RetrofitException(throwable.getMessage(), null, null, ErrorKind.UNEXPECTED, throwable, null, null);
    }

    public static RetrofitException httpError(Response<?> response) {
        String message = null;
        String code = null;
        try {
            String body = response.errorBody() == null ? null : response.errorBody().string();
            JsonElement json = body == null || body.isEmpty() ? null : JsonParser.parseString(body);
            if (json != null && json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has("message") && !object.get("message").isJsonNull()) message = object.get("message").getAsString();
                if (object.has("errorCode") && !object.get("errorCode").isJsonNull()) code = object.get("errorCode").getAsString();
            }
        } catch (Exception ignored) {
            // a body that isn't JSON leaves message and code unset
        }
        String url = response.raw().request().url().toString();
        return new RetrofitException(response.code() + " " + response.message(), url, response,
                ErrorKind.HTTP, null, message, code);
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public Response<?> getResponse() {
        return response;
    }

    public ErrorKind getKind() {
        return kind;
    }

    /** The HTTP status, or -1 when there was no answer. */
    public int getStatusCode() {
        return response == null ? -1 : response.code();
    }

    /** The server's message for an HTTP error, else null. */
    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isTokenExpired() {
        return ERROR_TOKEN_EXPIRED.equals(errorCode);
    }

    public boolean isOtpInvalid() {
        return ERROR_OTP_INVALID.equals(errorCode);
    }

    /** Whether the call failed on the way or at the server (not in the app), so a retry may help. */
    public boolean isRetryable() {
        return kind != ErrorKind.UNEXPECTED;
    }
}
