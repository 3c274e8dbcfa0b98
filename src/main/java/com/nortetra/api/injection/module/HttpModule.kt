/*
 * Dagger module that builds the app's singleton HTTP stack. It builds an OkHttpClient with a
 * 15-second connect timeout and a token interceptor, a Retrofit instance on that client using Gson
 * conversion and RxJava2 call adapters, and an HttpHelper around the Retrofit-generated
 * BonerService. Token state is shared through GlobalSetting: the interceptor reads the access
 * token for each request, and on a 401 it posts to the token endpoint and writes back the new
 * access token, refresh token and absolute expiry. Gson, RxEventBus and GlobalSetting must be
 * provided by other modules in the same component.
 */
package com.nortetra.api.injection.module

import android.util.Log

import com.nortetra.api.data.local.GlobalSetting
import com.nortetra.api.data.remote.http.BonerService
import com.nortetra.api.data.remote.http.HttpHelper
import com.nortetra.api.rxbus.RxEventBus
import com.nortetra.api.rxbus.events.LogoutEvent
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * mBaseUrl serves as Retrofit's base URL and as the prefix of the token endpoint (mBaseUrl +
 * "auth/token/"), so it must end with "/": a base ending in api/ gives api/auth/token/, and
 * Retrofit rejects a base URL whose path lacks the trailing slash.
 */
@Module
class HttpModule(private val mBaseUrl: String) {
    companion object {
        /**
         * Only the presence of this header is checked, never its value, and the header itself is
         * still forwarded because the rebuilt request copies all original headers.
         */
        const val GOOGLE_BEARER = "ForGD"
        const val CLIENT_ID = "YOUR_CLIENT_ID"
        const val CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        /**
         * Relative path of the token endpoint, used by both the refresh_token grant and the
         * password grant.
         */
        private const val URL_PREFIX = "auth/token/"
    }

    /**
     * Added with addInterceptor as an application interceptor, so it may call chain.proceed twice,
     * once for the first attempt and once for the retry.
     */
    @Provides
    @Singleton
    internal fun provideOkhttpClient(rxEventBus: RxEventBus, globalSetting: GlobalSetting): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        httpClient.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response? {
                val originalRequest = chain.request()
                // Requests carrying the GOOGLE_BEARER header are sent without the stored access token
                var authenticatedRequest = if (originalRequest?.headers()?.get(GOOGLE_BEARER) != null)
                    originalRequest.newBuilder()
                            .method(originalRequest.method(), originalRequest.body())
                            .build()
                else
                    originalRequest.newBuilder()
                            .addHeader("Authorization", "Bearer " + globalSetting.accessToken)
                            .method(originalRequest.method(), originalRequest.body())
                            .build()
                // Declared outside the try so the catch block can close whichever response was
                // already obtained.
                var response: Response? = null
                try {
                    response = chain.proceed(authenticatedRequest)
                    // On 401, obtain a new token (refresh or password grant) and retry the request once
                    if (response.code() == 401) {
                        // A stored refresh token selects the refresh_token grant; a null one falls
                        // back to the password grant with the stored user name and password.
                        val refreshToken = globalSetting.refreshToken
                        if (refreshToken != null) {
                            var formBody: FormBody = FormBody.Builder()
                                    .add("grant_type", "refresh_token")
                                    .add("refresh_token", "" + refreshToken)
                                    .add("client_id", CLIENT_ID)
                                    .add("client_secret", CLIENT_SECRET)
                                    .build()

                            val request = Request.Builder()
                                    .url(mBaseUrl + URL_PREFIX)
                                    .post(formBody)
                                    .build()

                            // The token call goes through a new OkHttpClient with default
                            // settings, not this client, so it gets no Authorization header and a
                            // 401 from the token endpoint does not re-enter this interceptor.
                            val responseToken = OkHttpClient().newCall(request).execute()
                            if (responseToken.isSuccessful) {
                                // A missing access_token, refresh_token or expires_in makes
                                // getString or getLong throw, which the catch below rethrows as an
                                // IOException.
                                val jObject = JSONObject(responseToken.body()?.string())
                                val accessToken = jObject.getString("access_token")
                                val httpRefreshToken = jObject.getString("refresh_token")
                                var expirationTime = jObject.getLong("expires_in")
                                // expires_in is in seconds and is turned into milliseconds; for
                                // example, 3600 becomes 3,600,000, stored as the current time plus
                                // 3,600,000.
                                expirationTime *= 1000
                                globalSetting.saveExpirationTime(System.currentTimeMillis() + expirationTime)
                                globalSetting.saveAccessToken(accessToken)
                                globalSetting.saveRefreshToken(httpRefreshToken)
                            } else if (responseToken.code() == 401) {
                                // Only a 401 from the token endpoint clears the tokens and posts
                                // LogoutEvent; any other failure leaves the stored tokens as they
                                // were.
                                globalSetting.clearHttpToken()
                                rxEventBus.post(LogoutEvent())
                            }
                            responseToken.close()
                        } else {
                            var formBody: FormBody = FormBody.Builder()
                                    .add("grant_type", "password")
                                    .add("username", globalSetting.userName)
                                    .add("password", globalSetting.password)
                                    .add("client_id", CLIENT_ID)
                                    .add("client_secret", CLIENT_SECRET)
                                    .build()

                            val request = Request.Builder()
                                    .url(mBaseUrl + URL_PREFIX)
                                    .post(formBody)
                                    .build()

                            val responseToken = OkHttpClient().newCall(request).execute()

                            // In the password grant a failed token response neither clears tokens
                            // nor posts a logout; the retry still goes ahead.
                            if (responseToken.isSuccessful) {
                                val jObject = JSONObject(responseToken.body()?.string())
                                val accessToken = jObject.getString("access_token")
                                val httpRefreshToken = jObject.getString("refresh_token")
                                var expirationTime = jObject.getLong("expires_in")
                                expirationTime *= 1000
                                globalSetting.saveExpirationTime(System.currentTimeMillis() + expirationTime)
                                globalSetting.saveAccessToken(accessToken)
                                globalSetting.saveRefreshToken(httpRefreshToken)
                            }
                            responseToken.close()
                        }

                        // The retry is built from originalRequest, so the old Authorization header
                        // is not duplicated. It carries whatever token GlobalSetting now returns,
                        // and it adds the header even to requests that carried GOOGLE_BEARER.
                        authenticatedRequest = originalRequest.newBuilder()
                                .addHeader("Authorization", "Bearer " + globalSetting.accessToken)
                                .method(originalRequest.method(), originalRequest.body())
                                .build()
                        // Releases the first 401 response before the second proceed.
                        response.close()
                        // There is only one retry: this result is returned as is, even if it is
                        // another 401.
                        response = chain.proceed(authenticatedRequest)
                    }
                } catch (e: Exception){
                    // Any failure, whether network, JSON or token parsing, is logged, closes any
                    // open response, and leaves as an IOException, the type Interceptor.intercept
                    // declares, so callers see it as an ordinary call failure.
                    Log.e("mym", "http : " + e?.message)
                    response?.close()
                    throw if (e is IOException) e else IOException(e)
                }
                return response
            }
        })
        return httpClient.build()
    }

    /**
     * Built on the same OkHttpClient, so every Retrofit API call passes through the token
     * interceptor above.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit =
            Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(mBaseUrl)
                    .client(okHttpClient)
                    .build()

    @Provides
    @Singleton
    internal fun provideHttpHelper(retrofit: Retrofit, gson: Gson, globalSetting: GlobalSetting): HttpHelper {
        // Retrofit generates the BonerService implementation from its annotated interface;
        // HttpHelper receives it together with Gson and GlobalSetting.
        val bonerService = retrofit.create(BonerService::class.java)
        return HttpHelper(bonerService, gson, globalSetting)
    }
}
