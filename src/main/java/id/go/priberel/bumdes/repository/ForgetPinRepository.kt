/*
 * Wraps a phone number in a CreatePhoneForgetPin request and sends it through a fresh Client to
 * the forgetPin endpoint, with fetchWithCare handling the call and a localized resource string as
 * its error message.
 */
package id.go.priberel.bumdes.repository

import android.content.Context

import id.go.priberel.bumdes.R
import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams

import javax.inject.Inject

class ForgetPinRepository @Inject constructor(val context: Context) : FetchHandler() {
    /**
     * No access token or local database read is involved, unlike FinanceRepository, so only the
     * phone string is sent.
     */
    suspend fun submitPhoneForgetPin(phone: String): BaseResponse? {
        val phoneData = RequestParams.CreatePhoneForgetPin(
            phone = phone
        )
        return fetchWithCare(
            serviceFunction = {
                Client(context).fetch.forgetPin(
                    pinData = phoneData
                )
            },
            errorMessage = context.getString(R.string.error_foget_pin)
        )
    }
}
