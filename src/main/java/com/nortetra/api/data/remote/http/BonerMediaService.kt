/*
 * Declares Retrofit calls that move file bytes: one-request multipart uploads, a document upload
 * split across several calls that share one document id, and streamed downloads. The split upload
 * creates the document, can ask for the stored offset with a HEAD request, sends parts by PATCH,
 * then closes with a POST to the same path.
 */
package com.nortetra.api.data.remote.http

import com.nortetra.api.data.remote.http.models.ChunkUpload
import com.nortetra.api.data.remote.http.models.CreateUploadFile
import com.nortetra.api.data.remote.http.models.UploadFile
import com.nortetra.api.data.remote.http.models.UploadedFile
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface BonerMediaService {
    @Multipart
    @POST("files/")
    fun uploadFile(
        @Part("profile_id") profileId: RequestBody,
        @Part("file_type") fileType: RequestBody,
        @Part file: MultipartBody.Part
    ): Single<UploadedFile>


    @POST("documents/")
    fun uploadChunkBegin(
        @Body file: CreateUploadFile
    ): Single<ChunkUpload>


    /**
     * HEAD responses carry no body, so the result is the bare Response and the caller reads its
     * status and headers.
     */
    @HEAD("documents/{id}")
    fun checkUploadedOffset(@Path("id") documentId: String): Single<Response<Void>>


    @Multipart
    @PATCH("documents/{id}")
    fun uploadChunk(
        @Path("id") documentId: String,
        @HeaderMap headerMap: HashMap<String, String>,
        @Part filePart: MultipartBody.Part
    ): Single<ChunkUpload>


    @POST("documents/{id}")
    fun uploadChunkFinish(@Path("id") documentId: String): Single<UploadedFile>


    /**
     * Retrofit omits a null filePart, so the request then carries only profile_id.
     */
    @Multipart
    @POST("avatars/")
    fun uploadAvatar(
        @Part("profile_id") profileId: RequestBody,
        @Part filePart: MultipartBody.Part?
    ): Observable<UploadFile>

    @GET
    @Streaming
    fun downloadFile(@HeaderMap headerMap: Map<String, String>, @Url url: String): Single<ResponseBody>
}
