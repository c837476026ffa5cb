/*
 * Robolectric tests of the account screens: login, registration, code check and resend, forgotten
 * and reset password, and home. Each test queues the server's JSON with answer before the click
 * that sends a request. It then reads the recorded request back with request() to check its path
 * and form body, and waits for the screen to finish or a toast to appear. Finally it checks the
 * next started activity, the saved PrefManager values and the Room rows.
 */
package com.example.helpline

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.districtModel
import com.google.mlkit.common.internal.MlKitInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

class AccountJobsTest : AppTest() {

    /**
     * The id arrives as the JSON string "7", yet the login test expects PrefManager to hold the
     * int 7; trimMargin strips the | margin from the second line.
     */
    private val profileJson = """{"response":"success","data":{"id":"7","cnic":"1730112345671","full_name":"Ali Khan",
        |"phone_no":"03001234567","district":"Swat"}}""".trimMargin()

    private fun text(activity: Activity, id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * Null when the field shows no error.
     */
    private fun error(activity: Activity, id: Int) = activity.findViewById<EditText>(id).error?.toString()

    @Test
    fun launchShowsTheLoginFormOrGoesHomeWhenLoggedIn() {
        val login = start(LoginActivity::class.java)
        assertFalse(login.isFinishing)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.loginPhone).visibility)

        // Once logged in, a fresh LoginActivity finishes at once and goes straight to
        // HomeActivity.
        logIn()
        val again = start(LoginActivity::class.java)
        assertTrue(again.isFinishing)
        assertNext(again, HomeActivity::class.java)
    }

    @Test
    fun logInSendsPhoneAndPasswordSavesTheProfileAndAsksForTheCode() {
        val activity = start(LoginActivity::class.java)
        text(activity, R.id.loginPhone, "03001234567")
        text(activity, R.id.loginPassword, "secret")
        // Queued before the click so the login request receives this reply.
        answer(profileJson)
        click(activity, R.id.btnSignIn)
        await { activity.isFinishing }

        val sent = request()
        assertEquals("/login", sent.path)
        // Fields arrive form-encoded, in the order of LoginApi's parameters.
        assertEquals("phone_no=03001234567&password=secret", sent.body.readUtf8())
        assertEquals(7, prefManager.userId)
        assertEquals("Ali Khan", prefManager.name)
        assertEquals("1730112345671", prefManager.cnic)
        assertEquals("Swat", prefManager.districtName)
        // The phone is also left in districtModel for the code screen to send.
        assertEquals("03001234567", districtModel.phoneNo)
        assertNext(activity, VerifyOTPActivity::class.java)
    }

    @Test
    fun logInRefusesEmptyFieldsWrongPasswordServerErrorsAndNoNetwork() {
        val activity = start(LoginActivity::class.java)
        // Both empty fields get their error from a single click, and nothing is sent.
        click(activity, R.id.btnSignIn)
        assertEquals("Username required", error(activity, R.id.loginPhone))
        assertEquals("Password required", error(activity, R.id.loginPassword))
        assertEquals(0, server.requestCount)

        text(activity, R.id.loginPhone, "03001234567")
        text(activity, R.id.loginPassword, "wrong")
        answer("""{"response":"failed","error":"Invalid phone no or password"}""")
        click(activity, R.id.btnSignIn)
        // Exact text, double space included.
        awaitToast("Invalid  Username and Password")

        // A 500 reply is reported as no server response.
        answer("{}", 500)
        click(activity, R.id.btnSignIn)
        awaitToast("Server not response")

        // With no network the toast appears at once, before any request, so the count stays at the
        // two sent above.
        setNetwork(false)
        click(activity, R.id.btnSignIn)
        assertEquals("please connect to internet", toast())
        assertEquals(2, server.requestCount)
        assertFalse(activity.isFinishing)
    }

    /**
     * Clicks the photo view and takes the camera intent the activity started. It writes a 64x40
     * JPEG into the activity's file, returns RESULT_OK with no data as a camera given EXTRA_OUTPUT
     * does, then waits for done.
     */
    private fun takePhoto(activity: RegisterActivity, view: Int, done: () -> Boolean) {
        click(activity, view)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        ImageIO.write(BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", activity.file!!)
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        await(done)
    }

    // the CNIC photo has replaced the layout's camera placeholder
    private fun shown(view: ImageView) =
        view.drawable?.let { shadowOf(it).createdFromResId != android.R.drawable.ic_menu_camera } == true

    @Test
    fun registerTakesThePhotosUploadsTheFormAndAsksForTheCode() {
        // Registers ML Kit's init provider and a camera app for ACTION_IMAGE_CAPTURE, so the
        // capture intent has an activity to resolve to under Robolectric.
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "com.example.helpline.mlkitinitprovider")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.camera"; name = "Camera" }
        })
        val activity = start(RegisterActivity::class.java)
        // The selfie counts as taken once profile holds a path, and each CNIC photo once its view
        // no longer shows the placeholder.
        takePhoto(activity, R.id.regProfile) { activity.profile.isNotEmpty() }
        takePhoto(activity, R.id.rlImageFront) { shown(activity.imgFront) }
        takePhoto(activity, R.id.rlImageBack) { shown(activity.imgBack) }

        text(activity, R.id.edCnic, "1730112345671")
        text(activity, R.id.edUsername, "Ali Khan")
        text(activity, R.id.regPhone, "03001234567")
        click(activity, R.id.regDistrict)
        val dialog = ShadowDialog.getLatestDialog()
        // Filtering by "swat" puts Swat at row 0, which the click then picks.
        dialog.findViewById<EditText>(R.id.searchBox).setText("swat")
        dialog.findViewById<ListView>(R.id.list).performItemClick(null, 0, 0)
        assertEquals("Swat", activity.findViewById<TextView>(R.id.regDistrict).text.toString())
        text(activity, R.id.edPassword, "secret")
        text(activity, R.id.edRePassword, "secret")
        answer("""{"response":"success"}""")
        click(activity, R.id.email_sign_in_button)
        await { activity.isFinishing }

        val body = request().body.readUtf8()
        // Each text part, and each file part with a filename, must appear. The CNIC sitting
        // between the part's blank line and CRLF shows it is sent raw rather than as a quoted JSON
        // string.
        for (field in listOf("name=\"cnic\"", "\r\n\r\n1730112345671\r\n", "full_name", "phone_no", "district", "password",
                "name=\"cnic_front\"; filename=", "name=\"cnic_back\"; filename=", "name=\"image\"; filename=")) {
            assertTrue(field, body.contains(field))
        }
        assertEquals("03001234567", prefManager.phone)
        // Exactly one person row is stored, and its password field does not contain the typed
        // password.
        val person = inBackground { AppDatabase.getInstance(app).personDao().getAllPersons() }.single()
        assertEquals("1730112345671", person.cnic)
        assertFalse(person.password.contains("secret"))
        assertNext(activity, VerifyOTPActivity::class.java)
    }

    @Test
    fun registerChecksEachFieldInTurnAndShowsTheServersError() {
        // Each click stops at the first bad field, in the order CNIC, name, phone, district,
        // matching passwords, selfie, then CNIC photos, with the message the screen shows for that
        // field; a 5-digit CNIC and a 4-digit phone are both refused.
        val activity = start(RegisterActivity::class.java)
        text(activity, R.id.edCnic, "17301")
        click(activity, R.id.email_sign_in_button)
        assertEquals("Please enter name", error(activity, R.id.edCnic))
        text(activity, R.id.edCnic, "1730112345671")
        click(activity, R.id.email_sign_in_button)
        assertEquals("Please enter username", error(activity, R.id.edUsername))
        text(activity, R.id.edUsername, "Ali Khan")
        text(activity, R.id.regPhone, "0300")
        click(activity, R.id.email_sign_in_button)
        assertEquals("Please enter phone no", error(activity, R.id.regPhone))
        text(activity, R.id.regPhone, "03001234567")
        click(activity, R.id.email_sign_in_button)
        assertEquals("Please select district", error(activity, R.id.regDistrict))
        activity.findViewById<TextView>(R.id.regDistrict).text = "Swat"
        text(activity, R.id.edPassword, "secret")
        text(activity, R.id.edRePassword, "other")
        click(activity, R.id.email_sign_in_button)
        assertEquals("password not match", error(activity, R.id.edRePassword))
        text(activity, R.id.edRePassword, "secret")
        click(activity, R.id.email_sign_in_button)
        // Missing photos are reported by toast rather than by field errors.
        assertEquals("Please take your selfie", toast())
        val photo = File(app.cacheDir, "photo.jpg").apply { writeText("jpeg") }
        activity.profile = photo.path
        click(activity, R.id.email_sign_in_button)
        assertEquals("please add cnic picture", toast())
        // None of the refused submits reached the server.
        assertEquals(0, server.requestCount)

        // Setting the paths directly is enough to pass the photo checks.
        activity.pathFront = photo.path
        activity.pathBack = photo.path
        answer("""{"response":"failed","error":"Phone no or CNIC is already registered"}""")
        click(activity, R.id.email_sign_in_button)
        // The server's own error text is shown, and the form stays open.
        awaitToast("Phone no or CNIC is already registered")
        assertFalse(activity.isFinishing)
        // the refused user is not kept, so a retry isn't taken for a duplicate
        await { inBackground { AppDatabase.getInstance(app).personDao().getAllPersons() }.isEmpty() }
    }

    @Test
    fun verifyCodeShowsTheServersErrorThenLogsInAndGoesHome() {
        // The code screen sends the phone from districtModel, as the recorded body shows.
        districtModel.phoneNo = "03001234567"
        val activity = start(VerifyOTPActivity::class.java)
        text(activity, R.id.edOTp, "111111")
        answer("""{"response":"failed","error":"Invalid code"}""")
        click(activity, R.id.btnVerify)
        awaitToast("Invalid code")
        assertEquals("phone_no=03001234567&otp=111111", request().body.readUtf8())
        // A refused code leaves the login flag unset.
        assertFalse(prefManager.getLogin())

        text(activity, R.id.edOTp, "424242")
        answer("""{"response":"success"}""")
        click(activity, R.id.btnVerify)
        await { activity.isFinishing }
        // An accepted code sets the login flag and opens Home.
        assertTrue(prefManager.getLogin())
        assertNext(activity, HomeActivity::class.java)
    }

    @Test
    fun resendIsOfferedAfterTheCountdownRestartsItAndBackLeaves() {
        districtModel.phoneNo = "03001234567"
        val activity = start(VerifyOTPActivity::class.java)
        val resend = activity.findViewById<Button>(R.id.resend)
        val countdown = activity.findViewById<TextView>(R.id.countdown_text)
        assertFalse(resend.isEnabled)
        // Resend stays disabled through the 60-second countdown; 61 seconds of main-looper time
        // run it to 00:00 and enable it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(resend.isEnabled)
        assertEquals("00:00", countdown.text.toString())

        answer("""{"response":"success"}""")
        resend.performClick()
        // Clicking disables resend again at once, before the reply arrives.
        assertFalse(resend.isEnabled)
        val sent = request()
        assertEquals("/resend_otp", sent.path)
        assertEquals("phone_no=03001234567", sent.body.readUtf8())
        // The countdown restarts from 00:60 and shows one less each second.
        await { countdown.text.toString() == "00:60" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("00:59", countdown.text.toString())

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forgotPasswordChecksThePhoneThenTheCodeAndSetsTheNewPassword() {
        val forget = start(ForgetPasswordActivity::class.java)
        text(forget, R.id.edPhone, "03001234567")
        answer("""{"response":"success"}""")
        click(forget, R.id.btnContinue)
        await { forget.findViewById<View>(R.id.llVerify).visibility == View.VISIBLE }
        assertEquals("/verify_number", request().path)

        text(forget, R.id.edOTp1, "123456")
        answer("""{"response":"success"}""")
        click(forget, R.id.btnVerify1)
        await { forget.isFinishing }
        // The forgotten-password code is sent with the same phone_no and otp fields as the login
        // code.
        assertEquals("phone_no=03001234567&otp=123456", request().body.readUtf8())
        assertEquals("03001234567", prefManager.phone)
        assertNext(forget, ResetPasswordActivity::class.java)

        val reset = start(ResetPasswordActivity::class.java)
        text(reset, R.id.edNewPassword, "newpass")
        text(reset, R.id.edConfirmPassword, "newpass")
        answer("""{"response":"success"}""")
        click(reset, R.id.btnResetPassword)
        await { reset.isFinishing }
        assertEquals("phone_no=03001234567&password=newpass", request().body.readUtf8())
        assertNext(reset, PasswordUpdated::class.java)

        // After the update, the confirmation screen leads back to login.
        val updated = start(PasswordUpdated::class.java)
        click(updated, R.id.btnUpdate)
        assertNext(updated, LoginActivity::class.java)
    }

    @Test
    fun forgotPasswordRefusesAnUnknownPhoneAndUnmatchedPasswords() {
        val forget = start(ForgetPasswordActivity::class.java)
        click(forget, R.id.btnContinue)
        // An empty phone is refused locally with a field error.
        assertEquals("Phone no required", error(forget, R.id.edPhone))
        text(forget, R.id.edPhone, "03009999999")
        answer("""{"response":"failed","error":"Phone no is not registered"}""")
        click(forget, R.id.btnContinue)
        awaitToast("Phone no is not registered")
        // An unknown phone keeps the code row hidden.
        assertEquals(View.GONE, forget.findViewById<View>(R.id.llVerify).visibility)

        val reset = start(ResetPasswordActivity::class.java)
        text(reset, R.id.edNewPassword, "newpass")
        text(reset, R.id.edConfirmPassword, "other")
        click(reset, R.id.btnResetPassword)
        assertEquals("Password not match", error(reset, R.id.edConfirmPassword))
        // The only request was the phone check; unmatched passwords send nothing.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun homeShowsTheNameOpensTheComplaintScreensAndLogsOut() {
        // logIn stores the name that the home screen shows.
        logIn(name = "Ali Khan")
        val home = start(HomeActivity::class.java)
        assertEquals("Ali Khan", home.findViewById<TextView>(R.id.profileName).text.toString())
        click(home, R.id.createNewCase)
        assertNext(home, MainActivity::class.java)
        click(home, R.id.casesList)
        assertNext(home, DraftActivity::class.java)
        click(home, R.id.logout)
        // Each button starts its screen; logout also clears the flag and finishes Home.
        assertFalse(prefManager.getLogin())
        assertNext(home, LoginActivity::class.java)
        assertTrue(home.isFinishing)
    }
}
