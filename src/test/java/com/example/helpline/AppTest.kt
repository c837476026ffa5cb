/*
 * Sets up each Robolectric test of the app from the same starting point. setUpApp starts a
 * MockWebServer and points Api.baseUrl at it, drops static state left by earlier tests, grants
 * permissions and turns location and network on. stopServer shuts the server down afterwards.
 * Subclasses queue replies with answer, read what the app sent with request, and call await to run
 * the main looper until background work has posted its results.
 */
package com.example.helpline

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import com.example.helpline.api.Api
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.districtModel
import com.example.helpline.utils.PrefManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// What every test shares: the server on this machine (MockWebServer), permissions, network and location on,
// and the app's static state reset.
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own server and
     * port.
     */
    val server = MockWebServer()
    /**
     * This is a getter, so each access reads the application of the running test rather than one
     * captured at construction.
     */
    val app get() = RuntimeEnvironment.getApplication()
    val prefManager get() = PrefManager(app)

    @Before
    fun setUpApp() {
        // The server is started before its URL is read, so the app's calls reach this server's
        // port.
        server.start()
        Api.baseUrl = server.url("/").toString()
        // Reflection clears AppDatabase's static INSTANCE, so a database built for an earlier
        // test's application is not reused.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // These static values outlive a single test, so they are reset here. Otherwise one test
        // would see another's login or attachment paths.
        districtModel.phoneNo = ""
        districtModel.checkLogin = ""
        listOf(MainActivity.audioList, MainActivity.videoList, MainActivity.imagesList, MainActivity.allItems).forEach { it.clear() }
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The network is on by default. A test turns it off with setNetwork(false).
        setNetwork(true)
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Attaches fresh capabilities to the active network. The INTERNET capability is added only
     * when on is true, so setNetwork(false) leaves a network that has no internet.
     */
    fun setNetwork(on: Boolean) {
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    /**
     * The default name and phone, and the fixed cnic, are the values that ComplaintJobsTest
     * expects to find in the form and in the uploaded body.
     */
    fun logIn(name: String = "Ali Khan", phone: String = "03001234567") {
        prefManager.setLogin(true)
        prefManager.userId = 7
        prefManager.name = name
        prefManager.phone = phone
        prefManager.cnic = "1730112345671"
    }

    fun answer(json: String, code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(json))

    /**
     * takeRequest returns null after waiting 10 seconds, and the !! turns that into a failure
     * instead of a silent pass.
     */
    fun request(): RecordedRequest = server.takeRequest(10, TimeUnit.SECONDS)!!

    // Runs the main looper until the condition holds (server answers arrive on it)
    fun await(condition: () -> Boolean) {
        // Each pass first idles the main looper, then checks the condition. It sleeps 20 ms
        // between passes so that network and database threads can post their work. After 10
        // seconds without success it fails.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(20)
        }
    }

    // Room refuses the main thread
    fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * Gives null when no toast has been shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun awaitToast(text: String) {
        await { toast() == text }
    }

    /**
     * setup() takes the activity through create, start, resume and visible. A null intent lets
     * Robolectric build a default one.
     */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get()

    fun assertNext(activity: Activity, target: Class<*>) {
        // nextStartedActivity removes the intent it returns from the queue, so each call checks
        // the next launch. When nothing was started, the null fails the equality check.
        assertEquals(target.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
    }
}
