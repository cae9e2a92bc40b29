/*
 * Stricter than ApiResource.isSuccess: a successful resource with null data counts as failed.
 */
package app.data.remote.util

import app.data.remote.resource.ApiResource

object ApiResponseUtils {

    /** True when the call answered with a body and no error. */
    fun isSuccess(resource: ApiResource<*>): Boolean = resource.isSuccess && resource.data != null
}
