/*
 * Form-encoded POST to verify_otp that checks the typed code, sent as the otp field, for phone_no.
 */
package com.example.helpline.api

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VerifyPhoneAPI {
    @FormUrlEncoded
    @POST("verify_otp")
    fun postVerifyPhone(@Field("phone_no") phone: String, @Field("otp") code: String): Call<JsonObject?>
}
