package com.example.helpline.api

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object Api {
    // The helpline server: set with -Dhelpline.server=URL; by default the stand-in in stubs/ on this machine
    var baseUrl: String = System.getProperty("helpline.server", "http://127.0.0.1:8080/")

    private var retrofit: Retrofit? = null

    val retrofitInstance: Retrofit?
        get() {
            // Rebuilt whenever baseUrl no longer matches, as when a test points it at a local
            // port. Otherwise the same instance is reused.
            if (retrofit?.baseUrl()?.toString() != baseUrl) {
                // Scalars first: text parts go as plain values, not JSON strings
                retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }
}
