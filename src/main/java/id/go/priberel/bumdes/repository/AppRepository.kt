/*
 * Serves app version checks, local database wiping, lookup lists and registration. Each network
 * method builds a new Client from the injected context, passes the async call and a failure label
 * to fetchWithCare from FetchHandler, and returns its nullable result. The address lookups form a
 * chain: province, city, district, then village, each taking an id from the previous level's
 * Areas. Sign-up turns the form fields into multipart text parts before sending them with an
 * optional file.
 */
package id.go.priberel.bumdes.repository

import android.content.Context
import id.go.priberel.bumdes.api.BaseResponse
import id.go.priberel.bumdes.api.Client
import id.go.priberel.bumdes.api.FetchHandler
import id.go.priberel.bumdes.api.RequestParams
import id.go.priberel.bumdes.api.ResponseData
import id.go.priberel.bumdes.database.AppDB
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Singleton
class AppRepository @Inject constructor(
    val context: Context
) : FetchHandler() {
    /**
     * Nullable handle; clearDB dereferences it with !!, so a null instance makes that call throw a
     * NullPointerException.
     */
    val appDb: AppDB? = AppDB.getInstance(context)
    suspend fun getAppVersion(): Int? {
        // A null result yields a null version code.
        return fetchWithCare(
            { Client(context).fetch.versionAsync() },
            "Get Global App Version Failed"
        )?.versionCode
    }

    /**
     * Works on the local database only, so unlike the other methods it is not wrapped in
     * fetchWithCare.
     */
    suspend fun clearDB() {
        appDb!!.clearAllTables()
    }

    suspend fun getCompanyPositions(): ResponseData.CompanyPositions? {
        return fetchWithCare(
            { Client(context).fetch.companyPositionsAsync() },
            "getCompanyPosition Failed"
        )
    }

    //Address
    suspend fun getProvinces(): ResponseData.Areas? {
        return fetchWithCare(
            { Client(context).fetch.provincesAsync() },
            "getProvinces Failed"
        )
    }

    /**
     * Takes a province id from a getProvinces result; getDistrict and getVillage continue the
     * chain with a city id and a district id.
     */
    suspend fun getCity(provinceId: Int): ResponseData.Areas? {
        return fetchWithCare(
            { Client(context).fetch.citiesAsync(provinceId) },
            "getCity Failed"
        )
    }

    suspend fun getDistrict(cityId: Int): ResponseData.Areas? {
        return fetchWithCare(
            { Client(context).fetch.districtsAsync(cityId) },
            "getDistrict Failed"
        )
    }

    suspend fun getVillage(districtId: Int): ResponseData.Areas? {
        return fetchWithCare(
            { Client(context).fetch.villagesAsync(districtId) },
            "getVillage Failed"
        )
    }

    //Sign Up
    suspend fun signUp(data: RequestParams.SignUp, file: MultipartBody.Part?): BaseResponse? {
        // Each field becomes a form-typed text part; the two numeric ids are turned into strings
        // first, e.g. adminPositionId 3 is sent as "3".
        val adminName = RequestBody.create(MultipartBody.FORM, data.adminName)
        val adminEmail = RequestBody.create(MultipartBody.FORM, data.adminEmail)
        val positionId = RequestBody.create(MultipartBody.FORM, data.adminPositionId.toString())
        val adminPhone = RequestBody.create(MultipartBody.FORM, data.adminPhone)
        val adminPin = RequestBody.create(MultipartBody.FORM, data.adminPin)
        val bumdesName = RequestBody.create(MultipartBody.FORM, data.companyName)
        val bumdesAddress = RequestBody.create(MultipartBody.FORM, data.companyAddress)
        val year = RequestBody.create(MultipartBody.FORM, data.companyEstablishYear)
        val villageId = RequestBody.create(MultipartBody.FORM, data.companyVillageId.toString())
        val perdesNumber = RequestBody.create(MultipartBody.FORM, data.companyRegulationNumber)
        val perdesYear = RequestBody.create(MultipartBody.FORM, data.companyRegulationYear)

        return fetchWithCare(
            {
                // The eleven text parts are positional, so their order must match signUpAsync's
                // parameters; file may be null and is passed on as is.
                Client(context).fetch.signUpAsync(
                    adminName, adminEmail, positionId, adminPhone, adminPin, bumdesName,
                    bumdesAddress, year, villageId, perdesNumber, perdesYear,
                    file
                )
            }, "SignUp Failed"
        )
    }
}
