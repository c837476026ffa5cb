/*
 * Runs the app's Retrofit interfaces and screens end to end against a local HelplineServer on a
 * free port, reading what the server prints to a captured System.out. The single test registers,
 * logs in through the code check, files a complaint with a photo and resets the password, checking
 * each reply or printed line.
 */
import android.widget.AutoCompleteTextView
import android.widget.EditText
import com.example.helpline.AppTest
import com.example.helpline.HomeActivity
import com.example.helpline.LoginActivity
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.VerifyOTPActivity
import com.example.helpline.api.Api
import com.example.helpline.api.LoginApi
import com.example.helpline.api.RegisterApi
import com.example.helpline.api.ResetPasswordApi
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files

// The app against the server stand-in in stubs/, on this machine (default package, as the stand-in is)
class ServerStandInTest : AppTest() {

    @Test
    fun theStandInRegistersSendsAndChecksCodesResetsPasswordsAndKeepsComplaints() {
        // System.out is redirected to a buffer so the printed SMS and complaint lines can be
        // searched; the finally block restores it.
        val console = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(console, true))
        val standIn = HelplineServer(Files.createTempDirectory("helpline")).start(0)
        // The Api getter rebuilds Retrofit whenever baseUrl differs, so the next call goes to this
        // port.
        Api.baseUrl = "http://127.0.0.1:${standIn.address.port}/"
        try {
            // Four bytes, matching the (4 bytes) that the complaint log must show.
            val photo = File(app.cacheDir, "p.jpg").apply { writeText("jpeg") }
            fun part(name: String) = MultipartBody.Part.createFormData(name, photo.name, photo.asRequestBody())
            fun register(phone: String) = Api.retrofitInstance!!.create(RegisterApi::class.java)
                .postData("1730112345671", "Ali Khan", phone, "Swat", "secret", part("cnic_front"), part("cnic_back"), part("image"))
                .execute().body()!!
            assertEquals("success", register("03001234567")["response"].asString)
            assertEquals("Phone no or CNIC is already registered", register("03007654321")["error"].asString)

            val login = start(LoginActivity::class.java)
            login.findViewById<EditText>(R.id.loginPhone).setText("03001234567")
            login.findViewById<EditText>(R.id.loginPassword).setText("secret")
            click(login, R.id.btnSignIn)
            await { login.isFinishing }
            // The last match is the newest code sent to this phone.
            val code = Regex("SMS 03001234567 -> (\\d{6})").findAll(console.toString()).last().groupValues[1]
            val verify = start(VerifyOTPActivity::class.java)
            // Any six digits other than the real code: 111111 only if the real code is 000000.
            verify.findViewById<EditText>(R.id.edOTp).setText(if (code == "000000") "111111" else "000000")
            click(verify, R.id.btnVerify)
            awaitToast("Invalid code")
            verify.findViewById<EditText>(R.id.edOTp).setText(code)
            click(verify, R.id.btnVerify)
            await { verify.isFinishing }
            assertNext(verify, HomeActivity::class.java)

            MainActivity.imagesList.add(photo.path)
            val form = start(MainActivity::class.java)
            // Picks the type at position 2, which the expected log records as Incident.
            form.findViewById<AutoCompleteTextView>(R.id.menu).onItemClickListener.onItemClick(null, null, 2, 2)
            form.findViewById<EditText>(R.id.edLocation).setText("Saddar Road")
            form.findViewById<EditText>(R.id.edDiscription).setText("Shop broken into")
            click(form, R.id.submit)
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            await { form.isFinishing }
            // The console is passed as the failure message, so a missing line shows the whole log.
            assertTrue(console.toString(), console.toString().contains(
                "complaint 1: type=Incident, district=Abbottabad, user=Ali Khan 03001234567, files: image-1-p.jpg (4 bytes)"))

            // After the reset, the old password gets a failed reply and the new one returns the
            // profile.
            Api.retrofitInstance!!.create(ResetPasswordApi::class.java).resetPassword("03001234567", "newpass").execute()
            val loginApi = Api.retrofitInstance!!.create(LoginApi::class.java)
            assertEquals("failed", loginApi.postData("03001234567", "secret").execute().body()!!["response"].asString)
            assertEquals("Ali Khan", loginApi.postData("03001234567", "newpass").execute().body()!!["data"].asJsonObject["full_name"].asString)
        } finally {
            // Runs even on failure, so later tests get the real console and the server is stopped.
            System.setOut(out)
            standIn.stop(0)
        }
    }
}
