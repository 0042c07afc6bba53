package id.go.priberel.bumdes.api

import android.util.Log
import retrofit2.Response

/**
 * Base of the repositories. fetchWithCare gives the body of a 2xx reply and null for any other
 * reply, which it logs under errorMessage; a network exception goes through to the caller.
 */
open class FetchHandler {
    suspend fun <T : Any> fetchWithCare(
        serviceFunction: suspend () -> Response<T>,
        errorMessage: String
    ): T? {
        val response = serviceFunction()
        if (response.isSuccessful) return response.body()
        Log.e(errorMessage, "HTTP ${response.code()}: ${response.errorBody()?.string()}")
        return null
    }
}
