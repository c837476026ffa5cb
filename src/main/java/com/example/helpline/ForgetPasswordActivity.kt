/*
 * Runs a two-step password-recovery screen: the user enters a phone number, the server is asked to
 * send a code, and the typed code is then checked before ResetPasswordActivity opens. Each step
 * posts through a Retrofit service created from Api.retrofitInstance and re-parses the JsonObject
 * body with org.json. A "response" value of "success" counts as acceptance; any other value shows
 * the "error" text. phoneNo is captured when Continue is tapped and reused by the verify and
 * resend calls, so those steps depend on the phone step having run first. A one-minute countdown,
 * started after each successful send, controls when the resend button is enabled.
 */
package com.example.helpline

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.helpline.api.Api
import com.example.helpline.api.ResendOtpApi
import com.example.helpline.api.VerifyOTPApi
import com.example.helpline.api.VerifyPhoneAPI
import com.example.helpline.model.districtModel
import com.example.helpline.utils.PrefManager
import com.google.gson.JsonObject
import com.kusu.loadingbutton.LoadingButton

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetPasswordActivity : AppCompatActivity() {
    /**
     * Panel holding the code entry, shown only after the server accepts the phone number.
     */
    private lateinit var llCoedverify: LinearLayout
    /**
     * Panel holding the phone entry, hidden once the code panel is shown.
     */
    private lateinit var llPhoneVerify: LinearLayout
    private lateinit var btnVerify: LoadingButton
    private lateinit var edOTP1: EditText
    private lateinit var btnResendCode: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var countdownText: TextView
    private lateinit var edPhone: EditText
    private lateinit var btnContinue: LoadingButton
    /**
     * Assigned only inside startTimer, so it is read only when timerRunning says a timer was
     * created.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Remaining countdown time, overwritten on every tick and reset to the full minute in
     * onFinish, so each new timer starts from whatever value is left here.
     */
    private var timeLeftInMilliseconds: Long = 60000 // 60 seconds
    private lateinit var prefManager: PrefManager
    /**
     * True from startTimer until onFinish; onBackPressed uses it to decide whether to cancel.
     */
    private var timerRunning = false
    /**
     * Set by the Continue handler and read later by verifyOtp and resendOtp, so both send the
     * number from the last Continue tap.
     */
    var phoneNo: String = ""
     var opt: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)
        prefManager = PrefManager(this)
        initView()
        // Resend stays disabled until the first countdown finishes; only onFinish and the resend
        // failure paths enable it again.
        btnResendCode.isEnabled = false
        btnContinue.setOnClickListener {
            // Trimmed so that input made only of spaces counts as empty and is rejected below.
            phoneNo = edPhone.text.toString().trim()
            if (phoneNo.isEmpty()) {
                edPhone.error = "Phone no required"
                return@setOnClickListener
            }
            verifyPhone(phoneNo)
        }

        btnVerify.setOnClickListener {
            opt = edOTP1.text.toString().trim()
            if (opt.isEmpty()) {
                edOTP1.error = "OTP required"
            } else {
                verifyOtp(opt)
            }

        }
        btnResendCode.setOnClickListener {
            // Disabled before the request so a second tap cannot send another one while this call
            // is pending.
            btnResendCode.isEnabled = false
            resendOtp()
        }
    }

    private fun initView() {
        llCoedverify = findViewById(R.id.llVerify)
        llPhoneVerify = findViewById(R.id.llPhoneVerify)
        btnVerify = findViewById(R.id.btnVerify1)
        edOTP1 = findViewById(R.id.edOTp1)
        btnResendCode = findViewById(R.id.resend1)
        progressBar = findViewById(R.id.progressOtp1)
        countdownText = findViewById(R.id.countdown_text1)
        edPhone = findViewById(R.id.edPhone)
        btnContinue = findViewById(R.id.btnContinue)
    }

    private fun verifyPhone(phoneNo: String) {
        // Every branch of the callback below calls hideLoading, so the button never stays in its
        // loading state.
        btnContinue.showLoading()
        val retrofit = Api.retrofitInstance!!.create(VerifyOTPApi::class.java)
        val data = retrofit.postVerifyNo(phoneNo)
        data.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.d("JSON", "onResponse:" + response.body().toString())
                if (response.isSuccessful) {
                    // The Gson body is turned back into text and parsed with JSONObject; getString
                    // needs the "response" key to be present.
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("response") == "success") {
                        // On success the phone panel is replaced by the code panel and the
                        // countdown begins, which leaves resend locked for 60 seconds.
                        llCoedverify.visibility = View.VISIBLE
                        llPhoneVerify.visibility = View.GONE
                        startTimer()
                        btnContinue.hideLoading()

                    } else {
                        btnContinue.hideLoading()
                        val error = jsonObject.getString("error")
                        Toast.makeText(this@ForgetPasswordActivity, error, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    btnContinue.hideLoading()
                    Toast.makeText(this@ForgetPasswordActivity, "Server not response", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                btnContinue.hideLoading()
                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }

        })
    }

    private fun verifyOtp(otpCode: String) {
        btnVerify.showLoading()
        val retrofit = Api.retrofitInstance!!.create(VerifyPhoneAPI::class.java)
        // Sends the phoneNo field set by the Continue step, paired with the code typed by the
        // user.
        val data = retrofit.postVerifyPhone(phoneNo,otpCode)
        data.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.d("JSON", "onResponse:" + response.body().toString())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("response") == "success") {
                        btnVerify.hideLoading()
                        // The phone number is saved in preferences before ResetPasswordActivity
                        // opens; finish then removes this screen from the back stack.
                        prefManager.setPhone(phoneNo)
                        val intent=Intent(this@ForgetPasswordActivity,ResetPasswordActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        btnVerify.hideLoading()
                        val error = jsonObject.getString("error")
                        Toast.makeText(this@ForgetPasswordActivity, error, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    btnVerify.hideLoading()
                    Toast.makeText(this@ForgetPasswordActivity, "Server not response", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                btnVerify.hideLoading()
                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
            }

        })

    }

    private fun resendOtp() {
        // The progress bar stands in for a loading state here, and every branch of the callback
        // hides it again.
        progressBar.visibility = View.VISIBLE
        val retrofit = Api.retrofitInstance!!.create(ResendOtpApi::class.java)
        val data = retrofit.postResendOtp(phoneNo)
        data.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                Log.d("JSON", "onResponse:" + response.body().toString())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(response.body().toString())
                    if (jsonObject.getString("response") == "success") {
                        progressBar.visibility = View.GONE
                        // A new countdown starts and resend stays disabled until its onFinish
                        // runs.
                        startTimer()

                    } else {
                        Toast.makeText(this@ForgetPasswordActivity, "something went wrong", Toast.LENGTH_SHORT).show()
                        progressBar.visibility = View.GONE
                        // On rejection, resend is enabled again right away so the user can retry
                        // without waiting for a countdown.
                        btnResendCode.isEnabled = true
                    }
                } else {
                    Toast.makeText(this@ForgetPasswordActivity, "Server not response", Toast.LENGTH_SHORT)
                        .show()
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
        // Counts down from the current timeLeftInMilliseconds in one-second ticks; after a
        // finished timer that value is back at 60000.
        countDownTimer = object : CountDownTimer(timeLeftInMilliseconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Stores the remaining time so updateCountdownText can read it from the field.
                timeLeftInMilliseconds = millisUntilFinished
                updateCountdownText()
            }

            override fun onFinish() {
                countdownText.text = "00:00"
                // Resend becomes available only once the full countdown has elapsed.
                btnResendCode.isEnabled = true
                timerRunning= false
                // restore the full duration for the next countdown
                timeLeftInMilliseconds = 60000
            }
        }.start()
        // Set right after start so that onBackPressed knows countDownTimer has been assigned and
        // can be cancelled.
        timerRunning=true
    }

    private fun updateCountdownText() {
        // Integer division drops the fraction: 42500 ms becomes 42 seconds and shows as "00:42".
        val seconds = (timeLeftInMilliseconds / 1000).toInt()
        val timeFormatted = "00:$seconds"
        countdownText.text = timeFormatted
    }
    override fun onBackPressed() {
        // Cancelling only when a timer is running stops a stale countdown from updating views
        // after the screen closes, and avoids reading countDownTimer before it has been assigned.
        if (timerRunning) {
            countDownTimer.cancel()
        }
        // When districtModel.checkLogin equals "login", the flag is cleared so the check does not
        // fire again, and LoginActivity is opened in place of this screen.
        if (districtModel.checkLogin.equals("login")) {
            districtModel.checkLogin=""
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }
}
