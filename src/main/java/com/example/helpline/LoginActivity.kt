/*
 * Handles sign-in for the app. If PrefManager already reports a login, it opens HomeActivity right
 * away; otherwise it shows the phone and password form. Both login and register first ask for
 * runtime permissions: the READ_MEDIA_* set on API 33 and up, and the storage set below that. Both
 * then need GPS or network location to be on, or the user is sent to the location settings.
 * validateLogin fills username and password, which sendLogin posts through Retrofit. On a
 * "success" reply, sendLogin copies the profile into PrefManager, sets districtModel.checkLogin
 * and moves on to VerifyOTPActivity.
 */
package com.example.helpline

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.helpline.api.Api
import com.example.helpline.api.LoginApi
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.districtModel
import com.example.helpline.utils.FileUtils
import com.example.helpline.utils.PrefManager
import com.example.helpline.utils.SharedPreferenceManager
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.kusu.loadingbutton.LoadingButton
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {

    /**
     * Requested below API 33, where storage access still goes through the read and write external
     * storage permissions.
     */
    var permissions = arrayOf(

        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Requested on API 33 (TIRAMISU) and newer, where the per-media READ_MEDIA_* permissions take
     * the place of the storage ones.
     */
    var perm = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.ACCESS_FINE_LOCATION


        )


    /**
     * Holds the login flag read in onCreate and the profile values written after a successful
     * login.
     */
    private lateinit var prefManager: PrefManager
    private lateinit var db: AppDatabase
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    private lateinit var loginPhone: TextInputEditText
    private lateinit var loginPassword: TextInputEditText
    private lateinit var btnLogin: LoadingButton
    private lateinit var btnRegister: LinearLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Set only by validateLogin and read by sendLogin and its callback. Reading either one before
     * validateLogin has run throws UninitializedPropertyAccessException.
     */
    private lateinit var username:String
    private lateinit var password:String
    private lateinit var tvForgetPassword:TextView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefManager = PrefManager(this)
        sharedPreferenceManager = SharedPreferenceManager.getInstance(applicationContext)

        // A stored login skips this screen, and finish() keeps it off the back stack.
        if (prefManager.getLogin()){
            startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
            finish()
        }
        setContentView(R.layout.activity_login)
        db =AppDatabase.getInstance(applicationContext)

        loginPhone = findViewById(R.id.loginPhone)
        loginPassword = findViewById(R.id.loginPassword)
        btnLogin = findViewById(R.id.btnSignIn)
        btnRegister= findViewById(R.id.sign_up_for_account)
        progressBar = findViewById(R.id.progressLogin)
        tvForgetPassword = findViewById(R.id.tvForgetPassword)

         // When offline, a tap only shows a toast. Validation and the request run only when
         // FileUtils.isNetworkAvailable reports a connection.
         btnLogin.setOnClickListener {
            if (FileUtils.isNetworkAvailable(this)){
                 validateLogin()
             }
            else{
                 Toast.makeText(this, "please connect to internet", Toast.LENGTH_SHORT).show()
            }
        }

        tvForgetPassword.setOnClickListener {
            // Sets districtModel.checkLogin to "login" before the reset screen opens and this
            // activity closes.
            districtModel.checkLogin ="login"
            startActivity(Intent(this@LoginActivity,ForgetPasswordActivity::class.java))
            finish()
        }


        btnRegister.setOnClickListener {
            // The permission set is chosen by version, for example perm on API 34 and permissions
            // on API 30. Either way, the register screen opens only after all permissions are
            // granted and location is on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                // onGranted runs only after every listed permission is granted. No denial handler
                // is overridden here, so a refusal leaves the user on this screen.
                Permissions.check(this, perm, null, null, object : PermissionHandler(){
                    override fun onGranted() {
                        // With location off, the user sees a toast and the system location
                        // settings, and must tap again after turning it on.
                        if (isLocationEnabled()){
                            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                            finish()
                        }else{
                            Toast.makeText(this@LoginActivity, "Please turn on location", Toast.LENGTH_LONG).show()
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                        }

                        }
                })


            } else {
                Permissions.check(this, permissions, null, null, object : PermissionHandler(){
                    override fun onGranted() {

                        if (isLocationEnabled()){
                            startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
                            finish()
                        }else{
                            Toast.makeText(this@LoginActivity, "Please turn on location", Toast.LENGTH_LONG).show()
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            startActivity(intent)
                        }

                    }
                })
            }

        }

    }



    /**
     * Trims both fields and marks each empty one on its own, so both errors can show at once. It
     * goes on only when both are filled. For example, " 12345 " becomes "12345", while a password
     * of only spaces becomes "" and is rejected.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun validateLogin(){
        username = loginPhone.text.toString().trim()
        password = loginPassword.text.toString().trim()

        if (username.isEmpty()){
            loginPhone.error="Username required"
        }
        if (password.isEmpty()){
            loginPassword.error="Password required"
        }

        if (username.isNotEmpty()){
            if (password.isNotEmpty()){
                // Uses the same permission split as registration. The progress bar is shown just
                // before sendLogin so that it covers the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    Permissions.check(this, perm, null, null, object : PermissionHandler(){
                        override fun onGranted() {
                            if (isLocationEnabled()){
                                progressBar.visibility = View.VISIBLE
                             sendLogin()
                            }else{
                                Toast.makeText(this@LoginActivity, "Please turn on location", Toast.LENGTH_LONG).show()
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivity(intent)
                            }

                        }
                    })


                } else {
                    Permissions.check(this, permissions, null, null, object : PermissionHandler(){
                        override fun onGranted() {

                            if (isLocationEnabled()){
                                progressBar.visibility = View.VISIBLE
                                sendLogin()
                            }else{
                                Toast.makeText(this@LoginActivity, "Please turn on location", Toast.LENGTH_LONG).show()
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                startActivity(intent)
                            }

                        }
                    })
                }


            }
        }
    }


    /**
     * Needs username and password already set by validateLogin. The call is queued asynchronously,
     * and Retrofit on Android delivers the callbacks on the main thread, so the view updates
     * inside them run on the UI thread.
     */
    private fun sendLogin(){
        btnLogin.showLoading()
        // Because of the !!, a null Api.retrofitInstance throws NullPointerException here, before
        // any request is sent.
        val loginApi = Api.retrofitInstance!!.create(LoginApi::class.java)

        val call: Call<JsonObject> = loginApi.postData(username, password)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Log.d("JSON", "onResponse:" + response.body())
                // Only HTTP 2xx replies get here; any other status takes the "Server not response"
                // branch.
                if (response.isSuccessful){
                    // The phone is stored for every 2xx reply, before the body's own result is
                    // checked.
                    districtModel.phoneNo = username
                    // Turns the Gson body back into text and parses it again with org.json. The
                    // body is expected to look like {"response":..., "data":{...}}.
                    val jsonResponse = JSONObject("${response.body()}")
                                // Any value other than "success" is shown as bad credentials.
                                if (jsonResponse.getString("response") == "success") {
                                    val userId =jsonResponse.getJSONObject("data").get("id").toString()
                                    val cnic =jsonResponse.getJSONObject("data").get("cnic").toString()
                                    val name =jsonResponse.getJSONObject("data").get("full_name").toString()
                                    val phone =jsonResponse.getJSONObject("data").get("phone_no").toString()
                                    val district =jsonResponse.getJSONObject("data").get("district").toString()
                                    // The id is read as text and then converted, so it must be an
                                    // integer: both 17 and "17" in the JSON give 17.
                                    prefManager.userId=userId.toInt()
                                    prefManager.cnic=cnic
                                    prefManager.name = name
                                    prefManager.phone = phone
                                    prefManager.districtName = district
                                    districtModel.checkLogin="login"
                                    progressBar.visibility = View.GONE
                                    btnLogin.hideLoading()
                                    // Success leads to OTP verification, not straight to
                                    // HomeActivity. Both loading indicators are cleared before
                                    // leaving.
                                    startActivity(Intent(this@LoginActivity, VerifyOTPActivity::class.java))
                                    finish()
                                }else{
                                    btnLogin.hideLoading()
                                    progressBar.visibility = View.GONE
                                    Toast.makeText(this@LoginActivity, "Invalid  Username and Password", Toast.LENGTH_SHORT).show()
                                }
                            }

                    else{
                                btnLogin.hideLoading()
                        progressBar.visibility = View.GONE
                        Toast.makeText(this@LoginActivity, "Server not response", Toast.LENGTH_SHORT).show()
                            }
                        }

                        // Network and conversion errors arrive here. The loading state is reset
                        // and the throwable's message is shown.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            btnLogin.hideLoading()
                    Log.e("API", "onFailure: ",t )
                    progressBar.visibility =View.GONE
                    Toast.makeText(this@LoginActivity.applicationContext, t.message, Toast.LENGTH_SHORT).show()
                }
            })

}


    /**
     * Returns true when either the GPS provider or the network provider is on, so a device with
     * only network location enabled still passes.
     */
    fun isLocationEnabled(): Boolean {

        val locationManager: LocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER)

    }
}
