/*
 * Checks that FetchHandler.fetchWithCare returns the body of a successful Retrofit response and
 * null for an error response; runBlocking lets the suspend call run inside a plain test.
 */
package id.go.priberel.bumdes

import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.FetchHandler
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class FetchHandlerTest {
    @Test
    fun bodyOfASuccessfulReplyAndNullForAnyOther() = runBlocking {
        val body = BaseResponse().apply { message = "ok" }
        assertEquals("ok", FetchHandler().fetchWithCare({ Response.success(body) }, "test")!!.message)
        // A 500 reply whose error body has no media type still yields null rather than an
        // exception.
        assertNull(FetchHandler().fetchWithCare({ Response.error<BaseResponse>(500, ResponseBody.create(null, "down")) }, "test"))
    }
}
