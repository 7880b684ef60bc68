/*
 * Wraps three Retrofit calls to the size service in suspend functions, each of which turns any
 * failure except cancellation into SizeQueryException. displayButton and openPopup send the user
 * given at construction as a query parameter. saveRecommend instead sends the request as a Gson
 * JSON body.
 */
package com.evmerex.sizequeryandroid

import android.content.Context
import com.evmerex.sizebutton.R
import com.evmerex.sizequeryandroid.model.DisplayButtonResponse
import com.evmerex.sizequeryandroid.model.PopupData
import com.evmerex.sizequeryandroid.model.SaveRecommendRequest
import com.evmerex.sizequeryandroid.model.SaveRecommendResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import kotlin.coroutines.cancellation.CancellationException

/**
 * Client of the size service. Its base URL is the setting "size_service_url" of the "evmerex"
 * preferences, or else the string resource evmerex_size_service_url.
 */
class SizeQuery(context: Context, private val user: String) {

    private interface SizeService {
        @GET("displayButton")
        suspend fun displayButton(@Query("product") product: String, @Query("user") user: String): DisplayButtonResponse

        @GET("openPopup")
        suspend fun openPopup(@Query("product") product: String, @Query("user") user: String): PopupData

        @POST("saveRecommend")
        suspend fun saveRecommend(@Query("product") product: String, @Body request: SaveRecommendRequest): SaveRecommendResponse
    }

    /**
     * Built once for each SizeQuery; Retrofit requires the base URL to end with a slash, so a
     * stored setting without one makes the builder throw here.
     */
    private val service: SizeService = Retrofit.Builder()
        .baseUrl(context.getSharedPreferences("evmerex", Context.MODE_PRIVATE)
            .getString("size_service_url", context.getString(R.string.evmerex_size_service_url))!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SizeService::class.java)

    suspend fun displayButton(productId: String): DisplayButtonResponse = call { service.displayButton(productId, user) }

    suspend fun openPopup(productId: String): PopupData = call { service.openPopup(productId, user) }

    suspend fun saveRecommend(productId: String, request: SaveRecommendRequest): SaveRecommendResponse =
        call { service.saveRecommend(productId, request) }

    /**
     * Cancellation is rethrown unchanged so coroutine cancellation still propagates. Every other
     * exception, such as an HTTP error status or a JSON parse failure, becomes a
     * SizeQueryException that keeps the original as its cause.
     */
    private suspend fun <T> call(request: suspend () -> T): T {
        try {
            return request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw SizeQueryException(e.message, e)
        }
    }
}
