/*
 * Verifies a one-time code for the phone number held in districtModel through a Retrofit call. On
 * success it stores the login in PrefManager and opens HomeActivity. A one-minute CountDownTimer
 * keeps the resend button disabled until it runs out. A successful resend resets the remaining
 * time to a full minute and starts the timer again. The timer callbacks, the resend handler and
 * onBackPressed all share timeLeftInMilliseconds and timerRunning.
 */
package com.example.helpline

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.helpline.api.Api
import com.example.helpline.api.ResendOtpApi
import com.example.helpline.api.VerifyPhoneAPI
import com.example.helpline.model.districtModel
import com.example.helpline.utils.PrefManager
import com.google.gson.JsonObject
import com.kusu.loadingbutton.LoadingButton
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VerifyOTPActivity : AppCompatActivity() {
    private lateinit var btnResendCode: Button
    private lateinit var edOTP1: EditText
    private lateinit var llCoedverify: RelativeLayout
    private lateinit var btnVerify: LoadingButton
    private lateinit var progressBar: ProgressBar
    private lateinit var prefManager: PrefManager
    private lateinit var countdownText: TextView
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Holds the remaining time, which onTick overwrites every second, so startTimer counts down
     * from whatever value is left unless it is first reset to 60000.
     */
    private var timeLeftInMilliseconds: Long = 60000 // 1 minute in milliseconds
    /**
     * Set to true when a timer starts and back to false only in onFinish; onBackPressed reads it
     * to decide whether to cancel the timer.
     */
    private var timerRunning: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_otpactivity)
        prefManager = PrefManager(this)
        // Must run before the listeners and startTimer, because every view field is lateinit and
        // would throw if read before assignment.
        initView()
        btnResendCode.isEnabled = false
        btnVerify.setOnClickListener {
            val otpCode = edOTP1.text.toString()
            // Only empty input is rejected here; any other text, even a partial code, is sent to
            // the server.
            if (otpCode.isEmpty()) {
                Toast.makeText(this, "Enter OTP code", Toast.LENGTH_SHORT).show()
            } else {
                verifyPhone(otpCode)

            }
        }

        btnResendCode.setOnClickListener {
            // Disabled right away so repeated taps cannot send several requests; the failure paths
            // enable it again, while success leaves it disabled until the new countdown finishes.
            btnResendCode.isEnabled = false
            resendOtp()
        }

        startTimer()
    }

    private fun initView()
    {
        llCoedverify = findViewById(R.id.llCodeVerify)
        btnVerify = findViewById(R.id.btnVerify)
        edOTP1 = findViewById(R.id.edOTp)
        btnResendCode = findViewById(R.id.resend)
        progressBar = findViewById(R.id.progressOtp)
        countdownText = findViewById(R.id.countdown_text)
    }

    private fun verifyPhone(otpCode:String){
        btnVerify.showLoading()
        // The non-null assertion throws NullPointerException here if retrofitInstance is null.
        val api = Api.retrofitInstance!!.create(VerifyPhoneAPI::class.java)

        val call = api.postVerifyPhone(
            phone = districtModel.phoneNo,
            code = otpCode
        )

        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.d("JSON", "onResponse:${response.body()}")
                if (response.isSuccessful) {
                    // Parses the string form of the Gson body again as an org.json JSONObject
                    // before reading its fields.
                    val jsonObject = JSONObject(response.body().toString())
                    // Only the exact value "success" counts as verified; any other value shows the
                    // text of the "error" field.
                    if (jsonObject.getString("response") == "success") {
                        btnVerify.hideLoading()
                        // The login flag is stored before HomeActivity starts, and finish removes
                        // this screen from the back stack.
                        prefManager.setLogin(true)
                        startActivity(Intent(this@VerifyOTPActivity, HomeActivity::class.java))
                        finish()
                    } else {
                        btnVerify.hideLoading()
                        val message = jsonObject.getString("error")
                        Toast.makeText(this@VerifyOTPActivity, message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    btnVerify.hideLoading()
                    Toast.makeText(this@VerifyOTPActivity,"Server not response", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                // Every branch hides the loading state, so the button never stays spinning after a
                // reply or failure.
                btnVerify.hideLoading()
                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun resendOtp() {
        progressBar.visibility = View.VISIBLE

        val api = Api.retrofitInstance!!.create(ResendOtpApi::class.java)

        val call = api.postResendOtp(
            phone = districtModel.phoneNo
        )

        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.d("JSON", "onResponse:${response.body()}")
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("response") == "success") {
                        progressBar.visibility = View.GONE
                        // restart the countdown from the full minute
                        timeLeftInMilliseconds = 60000
                        startTimer()
                    } else {
                        Toast.makeText(this@VerifyOTPActivity, "something went wrong", Toast.LENGTH_SHORT).show()
                        progressBar.visibility = View.GONE
                        btnResendCode.isEnabled = true
                    }
                } else {
                    Toast.makeText(this@VerifyOTPActivity,"Server not response", Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                    btnResendCode.isEnabled = true
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
                progressBar.visibility = View.GONE
                btnResendCode.isEnabled = true
            }
        })
    }

    private fun startTimer() {
        // Ticks every 1000 ms from the current remaining time, so 60000 yields about sixty onTick
        // calls before onFinish.
        countDownTimer = object : CountDownTimer(timeLeftInMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftInMilliseconds = millisUntilFinished
                updateCountdownText()
            }

            override fun onFinish() {
                // Set explicitly, since the last onTick leaves the text at a nonzero second.
                countdownText.text = "00:00"
                btnResendCode.isEnabled = true
                timerRunning = false
            }
        }.start()
        timerRunning = true
    }

    private fun updateCountdownText() {
        // Integer division drops the fraction, so 59400 ms shows "00:59", and without zero padding
        // 5000 ms shows "00:5".
        val seconds = (timeLeftInMilliseconds / 1000).toInt()
        val timeLeftFormatted = "00:$seconds"
        countdownText.text = timeLeftFormatted
    }

    override fun onBackPressed() {
        if (timerRunning) {
            // Cancelling stops timer callbacks from updating views after the screen is left.
            countDownTimer.cancel()
        }
        // When the shared flag equals "login", it is cleared and LoginActivity opens instead of
        // the default back navigation.
        if (districtModel.checkLogin == "login") {
            districtModel.checkLogin = ""
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
