/*
 * Carries a status with optional data and either an Error or an Exception, and is built through
 * the companion factories. Equality, hash and text all cover the four fields.
 */
package app.account.viewmodel

class Resource<out T>(
    val status: ResourceStatus,
    val data: T?,
    val error: Error? = null,
    val exception: Exception? = null
) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data)
        }

        /**
         * error() fills only the error field and errorWithException() only the exception field, so
         * an ERROR resource may carry either one.
         */
        fun <T> error(error: Error? = null, data: T? = null): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, error = error)
        }

        fun <T> errorWithException(err: Exception? = null, data: T? = null): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, exception = err )
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(ResourceStatus.LOADING, data)
        }
    }

    /**
     * Compares all four fields with equals, so two resources holding equal data lists are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Resource<*>) return false
        if (status != other.status) return false
        if (data != other.data) return false
        if (error != other.error) return false
        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        // Each null field adds 0, so the hash stays consistent with equals.
        result = 31 * result + (data?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, error=$error, exception=$exception)"
    }


}
