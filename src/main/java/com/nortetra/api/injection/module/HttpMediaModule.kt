/*
 * Provides the singleton HttpMediaHelper for media requests. It builds an OkHttp client with
 * 25-second timeouts and an interceptor for upload-token authorization, then a Retrofit instance
 * over the constructor's base URL that creates the media service interface. The interceptor adds a
 * bearer upload token from GlobalSetting to each request without a ForGD header. On an HTTP 401 it
 * fetches a new upload token using the stored access token, saves it and retries the request once.
 * The injected Gson is shared between the Retrofit converter and the helper.
 */
package com.nortetra.api.injection.module

import android.util.Log

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.BonerMediaService
import com.nortetra.api.data.remote.http.HttpMediaHelper
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class HttpMediaModule(private val mBaseUrl: String) {

    companion object {
        /**
         * Path of the endpoint that returns a fresh upload token; it is appended to the token host
         * when a 401 is handled.
         */
        private const val URL_PREFIX = "user/upload/token/get/"
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson,
                                 globalSetting: GlobalSetting
    ): HttpMediaHelper {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        val httpClient = OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
        httpClient.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response? {
                val original = chain.request()
                //add auth header unless the request is marked with "ForGD"
                val builder: Request
                val header = original.headers()?.get("ForGD")
                if (header == null) {
                    val requestBuilder = original.newBuilder()
                            .addHeader(
                                    "Authorization",
                                    "Bearer " + globalSetting.uploadToken
                            )
                            .method(original.method(), original.body())
                    builder = requestBuilder.build()
                } else {
                    // The ForGD header is not removed here, so it is still sent along with the
                    // request.
                    val requestBuilder = original.newBuilder()
                            .method(original.method(), original.body())
                    builder = requestBuilder.build()

                }
                try {
                    var response = chain.proceed(builder)
                    if (response.code() == 401) {
                        // The 401 response is closed before proceeding again so its connection is
                        // released.
                        response.close()
                        // refresh the upload token with the access token, then retry once
                        val token = globalSetting.accessToken
                        if (token != null) {
                            val newTokenRequest = Request.Builder()
                                    .url("https://api.media.example/v1/" + URL_PREFIX)
                                    .addHeader("Authorization", "Bearer $token")
                                    .get()
                                    .build()
                            // A separate OkHttpClient runs the refresh, so this interceptor does
                            // not apply to it and another 401 cannot recurse; the 25-second
                            // timeouts set above are not applied either.
                            val newTokenResult = OkHttpClient().newCall(newTokenRequest).execute()
                            if (newTokenResult.isSuccessful) {
                                // The body is treated as a quoted string: a body of "abc" with its
                                // quotes is saved as abc.
                                val newUploadToken = newTokenResult.body()!!.string()
                                val finalNewUploadToken = newUploadToken.replace("\"", "")
                                globalSetting.saveUploadToken(finalNewUploadToken);
                            }
                            newTokenResult.close()
                        }
                        // Built from the original request, so it always gets the Authorization
                        // header, even for ForGD requests. If there was no access token or the
                        // refresh failed, the old upload token is sent again.
                        val newRequest = original.newBuilder()
                                .addHeader(
                                        "Authorization",
                                        "Bearer " + globalSetting.uploadToken
                                )
                                .method(original.method(), original.body())
                                .build()
                        // Retried only once: a second 401 is returned to the caller unchanged.
                        response = chain.proceed(newRequest);
                    }
                    return response
                } catch (e: Exception) {
                    // Failures from either attempt or from the refresh are logged and then
                    // rethrown unchanged to the caller.
                    Log.e("mym", "http : " + e.message)
                    throw e
                }
            }

        })
        // Responses are decoded with the injected Gson and calls are adapted to RxJava2 types; the
        // base URL comes from the module constructor.
        val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(mBaseUrl)
                .client(httpClient.build())
                .build()
        return HttpMediaHelper(retrofit.create(BonerMediaService::class.java), gson)
    }
}
