/*
 * Runs the registration screen: it collects the form fields, launches the camera for a selfie and
 * the front and back of an identity card, and can read the card number from a photo with ML Kit
 * text recognition. On submit, the fields are validated in order, and a Person row with a hashed
 * password is inserted into the local database on a background thread. The data and three image
 * files are then posted as a multipart request through RegisterApi. The server's JSON reply
 * decides the outcome: success stores the profile in PrefManager and opens VerifyOTPActivity, and
 * any failure deletes the local row again. The fields imageType, pathFront, pathBack and profile
 * are shared across the camera round trip and the submit handler, so they must be filled before
 * submit succeeds.
 */
package com.example.helpline

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.example.helpline.api.Api
import com.example.helpline.api.RegisterApi
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.Person
import com.example.helpline.model.districtModel
import com.example.helpline.searchable.OnSearchItemSelected
import com.example.helpline.searchable.SearchListItem
import com.example.helpline.searchable.SearchableDialog
import com.example.helpline.utils.FileUtils
import com.example.helpline.utils.PrefManager
import com.example.helpline.utils.hashPassword
import com.google.gson.JsonObject
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.kusu.loadingbutton.LoadingButton

import io.getstream.avatarview.AvatarView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : AppCompatActivity(), OnSearchItemSelected {

    /**
     * Every camera launch uses this one request code, so onActivityResult cannot tell front, back
     * and selfie apart; imageType, set just before each launch, carries that distinction.
     */
    private val CAPTURE_IMAGE_REQUEST_CODE = 101
    /**
     * Target file of the latest capture; both takeImage and createImageFile reassign it.
     */
    var file: File? = null
    /**
     * Set only by createImageFile, so reading it before the first capture throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentPhotoPath: String
    private lateinit var db: AppDatabase
    private lateinit var edCinc: EditText
    private lateinit var edUsername: EditText
    private lateinit var edPassword: EditText
    private lateinit var edRePassword: EditText
    lateinit var imgBack: ImageView
    lateinit var imgFront: ImageView
    private lateinit var edPhoneNo: EditText
    private lateinit var edDistrict: AutoCompleteTextView
    private lateinit var btnSubmit: LoadingButton
    private lateinit var rlImageBack: RelativeLayout
    private lateinit var rlImageFront: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var radioMale: RadioButton
    private lateinit var radioFemale: RadioButton
    /**
     * These strings are copied from the form on each submit and later read on the background
     * thread by registerPerson and sendRegister; gender is assigned only when one of the two radio
     * buttons is checked.
     */
    private lateinit var username: String
    private lateinit var password: String
    private lateinit var rePassword: String
    private lateinit var phoneNo: String
    private lateinit var district: String
    private lateinit var cnic: String
    private lateinit var gender: String
    lateinit var avatarView: AvatarView
    private lateinit var prefManager: PrefManager
    /**
     * File paths of the captured images, where an empty string means not captured yet; they are
     * public vars, so code outside this class can set them, and submit refuses to proceed while
     * any of the three is empty.
     */
    var pathFront: String = ""
    var pathBack: String = ""
    /**
     * Card number digits found by OCR, with dashes removed, for example "1234512345671".
     */
    private var verifyNo: String = ""
    /**
     * Per-side OCR result written by processTextBlock; nothing in this class reads it back.
     */
    private var imageFront: String = ""
    private var imageBack: String = ""
    /**
     * Holds "front", "back" or "profile" and is set right before the camera opens, so the result
     * handling knows which picture was taken.
     */
    lateinit var imageType: String
    var profile: String = ""
    /**
     * Row id returned by insertPerson; removePerson uses it to delete that row when the server
     * rejects the registration, and it is 0 until an insert happens.
     */
    private var personId: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        db = AppDatabase.getInstance(applicationContext)

        edCinc = findViewById(R.id.edCnic)
        edUsername = findViewById(R.id.edUsername)
        edPassword = findViewById(R.id.edPassword)
        edRePassword = findViewById(R.id.edRePassword)
        btnSubmit = findViewById(R.id.email_sign_in_button)
        edPhoneNo = findViewById(R.id.regPhone)
        edDistrict = findViewById(R.id.regDistrict)
        rlImageBack = findViewById(R.id.rlImageBack)
        rlImageFront = findViewById(R.id.rlImageFront)
        progressBar = findViewById(R.id.progress)
        avatarView = findViewById(R.id.regProfile)
        imgBack = findViewById(R.id.imgBack)
        imgFront = findViewById(R.id.imgFront)
        radioMale = findViewById(R.id.radio_male)
        radioFemale = findViewById(R.id.radio_female)

        prefManager = PrefManager(this)

        // Each district becomes a list item whose id is its index in districtModel.districtType.
        val items = ArrayList<SearchListItem>()
        for (i in districtModel.districtType.indices) {
            items.add(SearchListItem(i, districtModel.districtType[i]))
        }

        // The dialog reports a picked item back through this activity's onClick, which fills
        // edDistrict.
        val searchableDialog = SearchableDialog(this, items, this, "District")

        edDistrict.setOnClickListener {

            searchableDialog.show()
        }

        btnSubmit.setOnClickListener {

            cnic = edCinc.text.toString().trim()
            username = edUsername.text.toString().trim()
            password = edPassword.text.toString().trim()
            rePassword = edRePassword.text.toString().trim()
            phoneNo = edPhoneNo.text.toString().trim()
            district = edDistrict.text.toString().trim()

            // Checks run top to bottom and the first failure marks its field and stops; the card
            // number must be exactly 13 characters, for example "1234512345671" passes, while the
            // dashed form "12345-1234567-1" (15) fails.
            if (cnic.length != 13) {
                edCinc.error = "Please enter name"
                return@setOnClickListener
            } else if (username.isEmpty()) {
                edUsername.error = "Please enter username"
                return@setOnClickListener
            } else if (phoneNo.isEmpty()) {
                edPhoneNo.error = "Please enter phone no"
                return@setOnClickListener
            } else if (phoneNo.length != 11) {
                edPhoneNo.error = "Please enter phone no"
                return@setOnClickListener
            } else if (district.isEmpty()) {
                edDistrict.error = "Please select district"
                return@setOnClickListener
            } else if (password.isEmpty()) {
                edPassword.error = "Please enter password"
                return@setOnClickListener
            } else if (rePassword.isEmpty()) {
                edRePassword.error = "Please enter Re-Password"
                return@setOnClickListener
            } else if (password != rePassword) {

                edRePassword.error = "password not match"
                return@setOnClickListener
            } else if (profile.isEmpty()) {

                Toast.makeText(
                    this@RegisterActivity,
                    "Please take your selfie",
                    Toast.LENGTH_SHORT
                )
                    .show()
                return@setOnClickListener
            } else {
                // If both radios are checked, female wins because it is assigned last; if neither
                // is checked, gender keeps any earlier value.
                if (radioMale.isChecked) {
                    gender = radioMale.text.toString()
                }

                if (radioFemale.isChecked) {
                    gender = radioFemale.text.toString()
                }

                // Both card sides are required; the later nested checks repeat conditions already
                // guaranteed by the validation above.
                if (pathBack.isEmpty() || pathFront.isEmpty()) {

                    Toast.makeText(
                        this@RegisterActivity,
                        "please add cnic picture",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@setOnClickListener
                } else {
                    if (cnic.isNotEmpty()) {
                        if (username.isNotEmpty()) {


                            if (password.isNotEmpty() && pathFront.isNotEmpty() && pathBack.isNotEmpty()) {

                                if (FileUtils.isNetworkAvailable(this)) {

                                    // registerPerson queries and writes the database, so it runs
                                    // off the main thread; the progress bar is shown right after
                                    // the work is queued, not when it finishes.
                                    AsyncTask.execute {
                                        registerPerson()
                                    }
                                    progressBar.visibility = View.VISIBLE

                                }
                            } else {

                                Toast.makeText(
                                    this@RegisterActivity,
                                    "please connect to internet",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                        } else {

                            Toast.makeText(
                                this@RegisterActivity,
                                "please connect to internet",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    } else {

                        Toast.makeText(
                            this@RegisterActivity,
                            "please connect to internet",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }

                }
            }
        }

        // The three click handlers differ only in the imageType they record before opening the
        // camera.
        rlImageFront.setOnClickListener {

            imageType = "front"

            dispatchTakePictureIntent()
        }

        rlImageBack.setOnClickListener {

            imageType = "back"

            dispatchTakePictureIntent()

        }

        avatarView.setOnClickListener {

            imageType = "profile"

            dispatchTakePictureIntent()

        }
    }

    private fun registerPerson() {

        // The password is stored through hashPassword rather than as typed; id 0, 1 and null are
        // passed as given to the Person constructor.
        val person = Person(
            0,
            cnic,
            username,
            hashPassword(password),
            gender,
            district,
            phoneNo,
            1,
            null
        )

        // Usernames must be unique in the local table; only on a zero count is the row inserted
        // and the upload started, and the returned row id is kept for rollback.
        if (db.personDao().getUsernameCount(person.username) == 0) {

            personId = db.personDao().insertPerson(person)

            // Runs on the same background thread; the network part is asynchronous because
            // sendRegister uses enqueue.
            sendRegister()

        } else {
            // The toast has to be posted to the UI thread because this method runs on a background
            // thread.
            runOnUiThread {

                Toast.makeText(
                    this@RegisterActivity,
                    "Username already exists",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Builds a timestamped path such as ".../helpline/image1700000000000.jpg", records it in file,
     * and hands a FileProvider content URI to the camera so the app can write there.
     */
    private fun takeImage() {

        val myIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val path = commonDocumentDirPath("helpline") + "/image" + System.currentTimeMillis() + ".jpg"
        file = File(path)

        myIntent.putExtra(
            MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                this,
                "com.khyberpakhtunkhwapolice.police_dost.fileprovider",
                File(path)
            )
        )

        startActivityForResult(myIntent, CAPTURE_IMAGE_REQUEST_CODE)

    }

    /**
     * On Android 11 (API 30) and later the folder lives in the app's own external files area; on
     * older versions it sits directly under the external storage root. mkdir creates only the last
     * folder level, and either outcome is announced by a toast.
     */
    private fun commonDocumentDirPath(FolderName: String): String {
        var dir: File? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dir = File(getExternalFilesDir(FolderName)!!.absolutePath)
        } else {
            dir =
                File(Environment.getExternalStorageDirectory().toString() + "/" + FolderName)
        }

        if (!dir.exists()) {

            if (dir.mkdir()) {
                Toast.makeText(this, " can be created.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, " can't be created.", Toast.LENGTH_SHORT).show()
            }
        }

        return dir.absolutePath
    }

    /**
     * Only a RESULT_OK capture is processed; a cancelled camera leaves all image paths unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                CAPTURE_IMAGE_REQUEST_CODE -> {
                    compressImage()

                }


            }
        }
    }

    private fun sendRegister() {

        runOnUiThread { btnSubmit.showLoading() }

        // Each image becomes a form part named cnic_front, cnic_back or image, using the file's
        // own name; the file contents are read when the request is sent.
        val rbFront = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(pathFront))
        val partImageFront =
            MultipartBody.Part.createFormData("cnic_front", File(pathFront).name, rbFront)

        val rbBack = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(pathBack))
        val partImageBack =
            MultipartBody.Part.createFormData("cnic_back", File(pathBack).name, rbBack)

        val rbProfile = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), File(profile))
        val partImageProfile =
            MultipartBody.Part.createFormData("image", File(profile).name, rbProfile)


        val retrofitInstance = Api.retrofitInstance
        // The double bang throws if Api has no Retrofit instance.
        val api = retrofitInstance!!.create(RegisterApi::class.java)

        val call: Call<JsonObject> =
            api.postData(cnic, username, phoneNo, district, password, partImageFront, partImageBack, partImageProfile)
        // Retrofit delivers these callbacks on the main thread on Android, which is why the toasts
        // and view changes below run directly.
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                Log.d("JSON", "onResponse:" + response.body().toString())
                if (response.isSuccessful) {
                    val jsonObject = JSONObject(response.body().toString())
                    // A successful reply must carry a "response" field equal to "success"; if the
                    // body lacks that field, getString throws JSONException.
                    if (jsonObject.getString("response") == "success") {

                        Toast.makeText(
                            this@RegisterActivity,
                            "Successfully registered",
                            Toast.LENGTH_SHORT
                        ).show()

                        progressBar.visibility = View.GONE
                        // The registered identity is kept in PrefManager with userId fixed to 1,
                        // so later screens can read it without querying the database.
                        districtModel.phoneNo = phoneNo
                        prefManager.userId = 1
                        prefManager.cnic = cnic
                        prefManager.name = username
                        prefManager.phone = phoneNo
                        prefManager.districtName = district

                        runOnUiThread { btnSubmit.hideLoading() }

                        val intent = Intent(this@RegisterActivity, VerifyOTPActivity::class.java)
                        startActivity(intent)
                        // finish removes this screen, so Back from the OTP screen does not return
                        // to the filled form.
                        finish()

                    } else {

                        runOnUiThread { btnSubmit.hideLoading() }

                        // Any rejection, whether an error reply, a non-2xx status or a network
                        // failure, ends in removePerson, so the local table keeps only rows the
                        // server accepted.
                        removePerson()
                        // The server's "error" text is shown to the user as is.
                        val error = jsonObject.getString("error")
                        Toast.makeText(this@RegisterActivity, error, Toast.LENGTH_SHORT).show()

                        progressBar.visibility = View.GONE
                    }
                } else {

                    runOnUiThread { btnSubmit.hideLoading() }
                    removePerson()

                    Toast.makeText(this@RegisterActivity, response.message(), Toast.LENGTH_SHORT)
                        .show()
                    progressBar.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                runOnUiThread { btnSubmit.hideLoading() }
                removePerson()

                Log.e("API", "onFailure: ", t)
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
                progressBar.visibility = View.GONE

            }
        })


    }

    // the server refused the registration: the local row goes too, so a retry isn't a duplicate
    private fun removePerson() {
        // The lookup and delete run on a background thread; if no row has personId, for example
        // when it is still 0, nothing is deleted.
        AsyncTask.execute { db.personDao().getPersonById(personId)?.let { db.personDao().deletePerson(it) } }
    }

    /**
     * The bitmap is passed with rotation 0, so its text must already be upright; results arrive
     * asynchronously in the listeners, and processTextBlock runs only on success.
     */
    fun verifyCNIC(bitmap: Bitmap) {

        val image = InputImage.fromBitmap(bitmap, 0);
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
            .addOnSuccessListener { texts ->
                processTextBlock(texts)
            }
            .addOnFailureListener { e -> // Task failed with an exception
                Log.e("MainActivity", "Text detection failed: " + e.toString())
            }
            .addOnCompleteListener { }
    }

    /**
     * Any landscape bitmap is turned 90 degrees clockwise: a 4000x3000 image becomes 3000x4000,
     * while portrait or square images are returned unchanged.
     */
    fun fixOrientation(bitmap: Bitmap): Bitmap {
        val resultBitmap: Bitmap
        if (bitmap.width > bitmap.height) {
            val matrix = Matrix()
            matrix.postRotate(90f)
            resultBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width, bitmap.height,
                matrix, true
            )
        } else {
            resultBitmap = bitmap
        }
        return resultBitmap
    }

    private fun processTextBlock(texts: Text) {

        var paragraphText: String
        val blocks = texts.textBlocks
        // Blocks are joined with newlines and split again, so each recognized line is examined on
        // its own.
        val sourceText =
            blocks.joinToString(separator = "\n", transform = { it.text })
        var txtlist: List<String> = sourceText.split("\n")

        for (txt in txtlist) {
            Log.e("TAG", txt)
            paragraphText = txt
            // Lines without a dash cannot hold the dashed card number and are skipped.
            if (!txt.contains("-")) {
                continue
            }

            val words = txt.split("")

            for (word in words) {
                if (word.contains("-")) {
                    Log.d("DETECTED", "1:${txt}")
                }
                break
            }
            // CNIC format: 5 digits, 7 digits, 1 digit separated by dashes
            val myPattern = "\\b\\d{5}-\\d{7}-\\d\\b"
            val pattern = Pattern.compile(myPattern)
            val matcher = pattern.matcher(paragraphText)
            if (matcher.find()) {
                val num = matcher.group()
                verifyNo = num.replace("-", "")

                // A mismatch is reported only when the user has already typed a number; with an
                // empty field, the detected number is accepted.
                if (edCinc.text.toString().isNotEmpty()) {

                    if (edCinc.text.toString() != verifyNo) {

                        Toast.makeText(
                            this,
                            "CNIC your provide is incorrect or not match",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        Toast.makeText(this, num, Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                // Any type other than "front", including "profile", stores the number in
                // imageBack.
                if (imageType == "front") {

                    imageFront = verifyNo
                } else {

                    imageBack = verifyNo
                }

                Toast.makeText(this, num, Toast.LENGTH_SHORT).show()

            } else {
                Toast.makeText(this, "card number not detected.", Toast.LENGTH_SHORT)
                    .show()
            }
            // Only the first line that contains a dash is examined, whether or not it matched, so
            // a dash earlier on the card can hide the number.
            break
        }
    }

    /**
     * Callback from SearchableDialog: the picked district name is written into edDistrict, which
     * the submit handler later reads.
     */
    override fun onClick(position: Int, searchListItem: String) {
        edDistrict.setText(searchListItem)
    }

    /**
     * Back always goes to LoginActivity and closes this screen, discarding the form.
     */
    override fun onBackPressed() {

        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun dispatchTakePictureIntent() {
        // If no app can handle the capture intent, or the file cannot be created, the camera is
        // not started and imageType keeps the value just set.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    ex.printStackTrace()
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    val photoURI: Uri = FileProvider.getUriForFile(
                        this,
                        "com.khyberpakhtunkhwapolice.police_dost.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, CAPTURE_IMAGE_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * createTempFile inserts random characters between prefix and suffix, so two captures in the
     * same second still get distinct files; the path is saved in currentPhotoPath and file.
     */
    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            currentPhotoPath = absolutePath

            file = File(currentPhotoPath)
        }
    }

    /**
     * Called after each successful capture; it creates a CompressImage with this activity and runs
     * its execute method.
     */
    fun compressImage() {
        CompressImage(this).execute()
    }

    /**
     * Returns a new path under a folder named after the app_name string, for example ".../<app
     * name>/image1700000000000.jpg"; commonDocumentDirPath creates the folder if it is missing,
     * but not the file.
     */
    fun destinationPath(): File {
        val folderName = getString(R.string.app_name)
        val commonDocumentDirPath: String = commonDocumentDirPath(folderName)
        val milliSeconds = System.currentTimeMillis()
        return File("$commonDocumentDirPath/image$milliSeconds.jpg")
    }

}
