/*
 * Drives the complaint screens end to end against the mock server: filling and submitting the
 * MainActivity form, saving and reopening drafts in DraftActivity, attaching files through the
 * bottom sheets and CameraActivity, and deleting attachments in ShowFilesActivity. Each test
 * checks the multipart body the server received, the toasts shown and the rows stored for the
 * logged-in phone. The helpers press dialog buttons, read stored rows off the main thread, and lay
 * out RecyclerViews so that their rows exist. Every test relies on AppTest having cleared
 * MainActivity's static lists beforehand.
 */
package com.example.helpline

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

class ComplaintJobsTest : AppTest() {

    /**
     * This must match the FileProvider authority the app declares. getUriForFile throws for an
     * authority it cannot find.
     */
    private val authority = "com.khyberpakhtunkhwapolice.police_dost.fileprovider"

    /**
     * Writes size bytes into the cache folder, each byte being its index wrapped at 256. A size of
     * 5000 gives the Content-Length checked in the first test.
     */
    private fun file(name: String, size: Int) = File(app.cacheDir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Reads only the rows stored under logIn's default phone number.
     */
    private fun items() = inBackground { AppDatabase.getInstance(app).itemDao().getAllItems("03001234567") }

    private fun fillForm(activity: MainActivity) {
        // Calls the type dropdown's listener directly with position and id 2, with no view. The
        // next test shows that this selects "Incident".
        activity.findViewById<AutoCompleteTextView>(R.id.menu).onItemClickListener.onItemClick(null, null, 2, 2)
        activity.findViewById<EditText>(R.id.edLocation).setText("Saddar Road")
        activity.findViewById<EditText>(R.id.edDiscription).setText("Shop broken into at night")
    }

    /**
     * The button chosen decides the action, as the tests show: positive sends, neutral saves a
     * draft and negative cancels.
     */
    private fun confirm(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    /**
     * A RecyclerView creates row holders only after it is measured and laid out. An exact 1000 by
     * 3000 size leaves room for the rows these tests read.
     */
    private fun layout(list: RecyclerView): RecyclerView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return list
    }

    @Test
    fun newComplaintUploadsEveryFieldAndAttachmentThenStoresItAsSent() {
        logIn()
        val photo = file("photo.jpg", 5000)
        // The path is added before the activity starts, so the form counts it when it is created.
        MainActivity.imagesList.add(photo.path)
        val activity = start(MainActivity::class.java)
        assertEquals("Ali Khan", text(activity, R.id.edName))
        assertEquals("03001234567", text(activity, R.id.edPhone))
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        fillForm(activity)
        assertEquals("Incident", text(activity, R.id.tvType))
        click(activity, R.id.edDistrict)
        val search = ShadowDialog.getLatestDialog()
        // Typing "pesh" filters the district list, so position 0 is Peshawar.
        search.findViewById<EditText>(R.id.searchBox).setText("pesh")
        search.findViewById<ListView>(R.id.list).performItemClick(null, 0, 0)
        assertEquals("Peshawar", text(activity, R.id.edDistrict))

        // The reply is queued before submitting, because the upload begins as soon as the positive
        // button is pressed.
        answer("""{"response":"success","id":1}""")
        click(activity, R.id.submit)
        confirm(AlertDialog.BUTTON_POSITIVE)
        // After confirming, the latest dialog shows upload progress. Its file line opens
        // UploadActivity, which lists the one upload.
        val progress = ShadowDialog.getLatestDialog()
        progress.findViewById<View>(R.id.tv_file).performClick()
        assertNext(activity, UploadActivity::class.java)
        assertEquals(1, start(UploadActivity::class.java).findViewById<RecyclerView>(R.id.rvUpload).adapter!!.itemCount)

        val body = request().body.readUtf8()
        // A multipart value sits between a blank line and the next CRLF. The file part is named
        // image[], carries the full path as its filename and has the file's 5000 bytes as its
        // length.
        for (part in listOf("name=\"type\"", "\r\n\r\nIncident\r\n", "\r\n\r\nPeshawar\r\n", "\r\n\r\nSaddar Road\r\n",
                "\r\n\r\nShop broken into at night\r\n", "\r\n\r\nAli Khan\r\n", "\r\n\r\n03001234567\r\n", "\r\n\r\n1730112345671\r\n",
                "name=\"user_id\"", "name=\"latitude\"", "name=\"image[]\"; filename=\"${photo.path}\"", "Content-Length: 5000")) {
            assertTrue(part, body.contains(part))
        }
        // On success the form finishes, the progress reads 100 %, one row is stored with status
        // true, and the image list is emptied.
        await { activity.isFinishing }
        assertEquals("100 %", progress.findViewById<TextView>(R.id.tv_progress).text.toString())
        await { items().isNotEmpty() }
        val stored = items().single()
        assertTrue(stored.status)
        assertEquals(listOf(photo.path), stored.imagePaths)
        assertTrue(MainActivity.imagesList.isEmpty())
    }

    @Test
    fun newComplaintChecksEachRequiredFieldThenTheNetwork() {
        logIn()
        val activity = start(MainActivity::class.java)
        val fields = listOf(R.id.edDistrict to "Swat", R.id.edLocation to "Mingora", R.id.edDiscription to "Theft",
                R.id.edName to "Ali Khan", R.id.edPhone to "03001234567")
        // The fields are emptied, and each submit then flags the first empty field in this order.
        // Filling that field moves the error to the next one.
        fields.forEach { (id, _) -> activity.findViewById<TextView>(id).text = "" }
        for ((id, value) in fields) {
            click(activity, R.id.submit)
            assertEquals("Field required", activity.findViewById<TextView>(id).error?.toString())
            activity.findViewById<TextView>(id).text = value
        }
        // With all five fields filled, the missing type is reported next, and then a missing
        // network.
        click(activity, R.id.submit)
        assertEquals("Field Type required", toast())
        fillForm(activity)
        setNetwork(false)
        click(activity, R.id.submit)
        assertEquals("No internet connection available", toast())
        setNetwork(true)
        click(activity, R.id.submit)
        // Cancelling keeps the form open and sends nothing, as the request count of 0 shows.
        confirm(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun missingFilesAreLeftOutAndAServerErrorKeepsTheForm() {
        logIn()
        val photo = file("photo.jpg", 10)
        // gone.jpg never exists, so the form counts only one image.
        MainActivity.imagesList.addAll(listOf(photo.path, File(app.cacheDir, "gone.jpg").path))
        val activity = start(MainActivity::class.java)
        assertEquals("Images \n1", text(activity, R.id.ImageNo))
        fillForm(activity)
        // The photo is deleted before submitting. The app then warns, sends no file part and still
        // posts the other fields.
        photo.delete()
        // The 500 reply gives the "Server Error" toast, closes the progress dialog, keeps the form
        // open and stores nothing.
        answer("{}", 500)
        click(activity, R.id.submit)
        confirm(AlertDialog.BUTTON_POSITIVE)
        assertEquals("The Image file you attach not exist", toast())
        awaitToast("Server Error")
        assertFalse(request().body.readUtf8().contains("filename="))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
        assertTrue(items().isEmpty())
    }

    @Test
    fun aDraftIsListedOpensFilledInAndSendingItMarksItSent() {
        logIn()
        val list = start(DraftActivity::class.java)
        // An empty draft list shows the notFound view.
        await { list.findViewById<View>(R.id.notFound).visibility == View.VISIBLE }

        val audio = file("voice.m4a", 300)
        MainActivity.audioList.add(audio.path)
        val form = start(MainActivity::class.java)
        fillForm(form)
        click(form, R.id.submit)
        // The neutral button saves a draft with its audio path and closes the form, without any
        // request.
        confirm(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(form.isFinishing)
        await { items().isNotEmpty() }
        assertEquals(listOf(audio.path), items().single().audioPaths)

        val drafts = start(DraftActivity::class.java)
        val rvDraft = drafts.findViewById<RecyclerView>(R.id.rvDraft)
        await { rvDraft.adapter?.itemCount == 1 }
        // The saved row is labelled "Draft". Tapping it starts MainActivity with an intent that
        // the next step reuses.
        val row = layout(rvDraft).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Draft", row.findViewById<TextView>(R.id.draft).text.toString())
        assertEquals(View.GONE, drafts.findViewById<View>(R.id.notFound).visibility)
        row.performClick()
        val open = shadowOf(drafts).nextStartedActivity
        assertEquals(MainActivity::class.java.name, open.component!!.className)

        // The form reopened from that intent is filled in again, including the audio count.
        // Sending it includes the audio[] part and turns the stored row's status true.
        val edit = start(MainActivity::class.java, open)
        assertEquals("Saddar Road", text(edit, R.id.edLocation))
        assertEquals("Incident", text(edit, R.id.tvType))
        assertEquals("Audios \n1", text(edit, R.id.fileNo))
        answer("""{"response":"success","id":1}""")
        click(edit, R.id.submit)
        confirm(AlertDialog.BUTTON_POSITIVE)
        assertTrue(request().body.readUtf8().contains("name=\"audio[]\"; filename=\"${audio.path}\""))
        await { edit.isFinishing }
        await { items().single().status }

        val sent = start(DraftActivity::class.java)
        val rvSent = sent.findViewById<RecyclerView>(R.id.rvDraft)
        await { rvSent.adapter?.itemCount == 1 }
        // The sent row now reads "Inprocess" instead of "Draft".
        assertEquals("Inprocess", layout(rvSent).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.draft).text.toString())
    }

    @Test
    fun anOpenedDraftKeepsItsDistrictDateAndFilesAndSavesItsChanges() {
        logIn()
        val audio = file("voice.m4a", 300)
        MainActivity.audioList.add(audio.path)
        val form = start(MainActivity::class.java)
        fillForm(form)
        form.findViewById<TextView>(R.id.edDistrict).text = "Swat"
        form.findViewById<EditText>(R.id.edDate).setText("01/02/2026")
        form.findViewById<EditText>(R.id.edTime).setText("9:30 am")
        click(form, R.id.submit)
        confirm(AlertDialog.BUTTON_NEUTRAL)
        await { MainActivity.allItems.size == 1 }

        // Opens the draft through the position and id extras, the same way a row tap would.
        val open = Intent(app, MainActivity::class.java).putExtra("position", 0).putExtra("id", MainActivity.allItems[0].id)
        // recreate() destroys the activity and builds it again from the same intent, so the checks
        // below show that the draft's values survive a configuration change.
        val edit = Robolectric.buildActivity(MainActivity::class.java, open).setup().recreate().get()
        assertEquals("Swat", text(edit, R.id.edDistrict))
        assertEquals("01/02/2026", text(edit, R.id.edDate))
        assertEquals("9:30 am", text(edit, R.id.edTime))
        assertEquals(listOf(audio.path), MainActivity.audioList)
        edit.findViewById<EditText>(R.id.edLocation).setText("Main Bazaar")
        click(edit, R.id.submit)
        // Saving again updates the same row: single() would fail if a second row had been stored.
        confirm(AlertDialog.BUTTON_NEUTRAL)
        await { items().single().location == "Main Bazaar" }
        assertEquals(listOf(audio.path), items().single().audioPaths)
    }

    private fun openSheet(activity: MainActivity, button: Int, tag: String): View {
        click(activity, button)
        // The sheet's view exists only after the fragment transaction runs on the main looper, so
        // await keeps idling until it does.
        await { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    @Test
    fun attachmentsAreRecordedOrPickedCountedAndListed() {
        // Robolectric keeps the public folders apart from the external storage root; a device keeps them in it
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).parentFile!!.toPath())
        // Registers the FileProvider, so the content resolver can open the content URIs used
        // below.
        Robolectric.setupContentProvider(FileProvider::class.java)
        logIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        openSheet(activity, R.id.uploadFiles, "AudioBottomSheet").findViewById<View>(R.id.selectAudio).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("audio/*", pick.intent.type)
        // The picked audio is returned as a content URI. Reading "voice" from the listed path
        // shows the app copies the file's content to a path of its own.
        val voice = File(app.getExternalFilesDir(null), "voice.m4a").apply { writeText("voice") }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, authority, voice)))
        assertEquals("voice", File(MainActivity.audioList.single()).readText())

        openSheet(activity, R.id.uploadImage, "ImageBottomSheet").findViewById<View>(R.id.captureImage).performClick()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // Writes one byte to the output URI supplied by the capture intent, as a camera app would.
        // The result then carries no data.
        app.contentResolver.openOutputStream(capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(1) }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        assertEquals(MainActivity.file.path, MainActivity.imagesList.single())

        val videoSheet = openSheet(activity, R.id.uploadVideo, "VideoBottomSheet")
        videoSheet.findViewById<View>(R.id.recordVideo).performClick()
        // Recording video goes through CameraActivity, which itself starts ACTION_VIDEO_CAPTURE
        // for a result.
        val cameraController = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val record = shadowOf(cameraController.get()).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.action)
        // turned while the camera records: the same capture goes on
        val camera = cameraController.recreate().get()
        app.contentResolver.openOutputStream(record.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(2) }
        shadowOf(camera).receiveResult(record.intent, Activity.RESULT_OK, null)
        assertTrue(camera.isFinishing)

        // The picked clip is copied through VideoCompressor on a background thread, so the test
        // waits for a second video path. The recorded video comes first.
        videoSheet.findViewById<View>(R.id.selectVideo).performClick()
        val clip = File(app.getExternalFilesDir(null), "clip").apply { writeText("clip") }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(FileProvider.getUriForFile(app, authority, clip)))
        await { MainActivity.videoList.size == 2 }
        assertEquals("clip", File(MainActivity.videoList[1]).readText())

        // Pausing and resuming the activity refreshes the three counts shown below.
        controller.pause().resume()
        assertEquals("Audios \n1", text(activity, R.id.fileNo))
        assertEquals("Images \n1", text(activity, R.id.ImageNo))
        assertEquals("Videos \n2", text(activity, R.id.videoNo))
        click(activity, R.id.videoNo)
        val show = start(ShowFilesActivity::class.java, shadowOf(activity).nextStartedActivity)
        assertEquals(2, show.findViewById<RecyclerView>(R.id.rvFiles).adapter!!.itemCount)
    }

    @Test
    fun deletingTwoFilesInTurnRemovesThoseTwoAndATapTwiceRemovesOne() {
        for ((key, list, delete) in listOf(Triple("image", MainActivity.imagesList, R.id.imageDelete),
                Triple("video", MainActivity.videoList, R.id.videoDelete), Triple("audio", MainActivity.audioList, R.id.audioDelete))) {
            // Each kind starts with three entries.
            list.addAll(listOf("a", "b", "c"))
            val show = start(ShowFilesActivity::class.java, Intent(app, ShowFilesActivity::class.java).putExtra("key", key))
            val rvFiles = layout(show.findViewById(R.id.rvFiles))
            val first = rvFiles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(delete)
            val second = rvFiles.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(delete)
            // The first tap removes "a". The second tap on the same row removes nothing more, and
            // the second row's button then removes "b", leaving only "c".
            first.performClick()
            first.performClick()
            second.performClick()
            assertEquals(listOf("c"), list)
        }
    }
}
