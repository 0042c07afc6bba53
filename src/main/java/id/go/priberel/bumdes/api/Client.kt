package id.go.priberel.bumdes.api

import android.content.Context
import id.go.priberel.bumdes.BuildConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built for each request; fetch is the service on the API host that BuildConfig.API_BASE_URL names.
 */
class Client(context: Context) {
    val fetch: ApiService = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
