/*
 * Collects a report made of a type, district, location, description, reporter name and phone,
 * time, date and attached audio, image and video files, then either stores it locally as a draft
 * or sends it as one multipart request and records it as sent. Attachment paths sit in
 * companion-object lists that persist beyond this screen; they are pruned of missing files and
 * recounted whenever the screen resumes or regains focus. When started with a "position" extra,
 * the form is refilled from the cached allItems entry at that index, and a later send updates that
 * row instead of inserting a new one. Sending runs validateForm, then a confirm dialog, then
 * uploadFile, whose progress arrives through onProgressUpdate and whose success closes the screen
 * and clears the shared lists. Location permission is requested once at start and, if granted, the
 * last known fix is kept in the companion for the upload.
 */
package com.example.helpline

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.helpline.api.Api
import com.example.helpline.api.SendComplaintApi
import com.example.helpline.bottonSheet.AudioBottomSheet
import com.example.helpline.bottonSheet.ImageBottomSheet
import com.example.helpline.bottonSheet.VideoBottomSheet
import com.example.helpline.dao.AppDatabase
import com.example.helpline.model.Item
import com.example.helpline.model.UploadModel
import com.example.helpline.model.UploadRequestBody
import com.example.helpline.model.districtModel
import com.example.helpline.searchable.OnSearchItemSelected
import com.example.helpline.searchable.SearchListItem
import com.example.helpline.searchable.SearchableDialog
import com.example.helpline.utils.PrefManager
import com.example.helpline.utils.SharedPreferenceManager
import com.example.helpline.utils.timeConverter
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.gson.JsonObject

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnSearchItemSelected through onClick for the district dialog, and
 * UploadRequestBody.UploadCallback through onProgressUpdate for upload progress.
 */
class MainActivity : AppCompatActivity(), OnSearchItemSelected, UploadRequestBody.UploadCallback {

    val FTP_HOST = "ftp.helpline.example"
    val FTP_USER = "FTP_USER_PLACEHOLDER"
    val FTP_PASS = "FTP_PASSWORD_PLACEHOLDER"
    /**
     * type and typeUr are parallel. The dropdown shows typeUr, and the picked index selects the
     * plain label from type that is stored and sent, so both arrays must keep the same order and
     * length.
     */
    var type = arrayOf("Information","Suggestion","Incident","Complaint" ,"Suspicious Activity")
    var typeUr = arrayOf("Information        (معلومات) ","Suggestion          (مشورہ)","Incident            (واقعہ)","Complaint           (شکایت)" ,"Suspicious Activity         (مشکوک سرگرمی)")
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private val PERMISSION_REQUEST_CODE = 1
    private lateinit var sharedPreferenceManager: SharedPreferenceManager
    /**
     * -1 means a new report. Any other value is the index in allItems of the draft being edited,
     * and several methods branch on this.
     */
    var position: Int?= -1
    /**
     * Database key of the draft being edited. It is 0 for a new report and is passed to addItems
     * and updateStatus.
     */
    private var id: Long = 0

    /**
     * Order matters here. Views must be bound by initView before updateDraft, checkUser and
     * getComplainType write into them, and position must be set from the intent before those later
     * calls compare it with -1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        prefManager = PrefManager(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        sharedPreferenceManager = SharedPreferenceManager.getInstance(applicationContext)
        initView()
        db = AppDatabase.getInstance(applicationContext)
        if(intent != null && intent.hasExtra("position")){
            position = intent.getIntExtra("position", 0)
            // id falls back to 0 when the "id" extra is absent, even though position was supplied.
            id = intent.getLongExtra("id", 0L)
            updateDraft()
        }
        val currentDate: String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        val currentTimeHourMinute: String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Only a new report gets today's date and the current time; a draft keeps the values
        // updateDraft copied in.
        if (position == -1) {
            edDate.setText(currentDate)
            edTime.setText(currentTimeHourMinute)
        }
        checkUser()
        getComplainType()
        // The answer arrives in onRequestPermissionsResult, and only a grant leads to a location
        // lookup. A refusal leaves lat and longitude as they were, which is 0.0 on first use.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_REQUEST_CODE)
    }
    /**
     * State here outlives any single MainActivity and is shared by every instance and by any class
     * that refers to it. The three path lists hold absolute file paths of attachments, allItems
     * caches the rows last read for the stored phone, and mediaList is rebuilt by addAll before
     * each upload.
     */
    companion object{

        private var lat = 0.0
        private var longitude = 0.0
        val audioList = ArrayList<String>()
        val videoList = ArrayList<String>()
        val imagesList = ArrayList<String>()
        var allItems = ArrayList<Item>()
        var baseUrl = ""
        var mediaList = ArrayList<UploadModel>()
        var pos = 0
        lateinit var file: File
    }
    private lateinit var uploadAudio: ImageView
    private lateinit var uploadImage: ImageView
    private lateinit var uploadVideo: ImageView
    private lateinit var tvType: TextView
    private lateinit var submit: Button
    private lateinit var audioNo: TextView
    private lateinit var imageNo: TextView
    private lateinit var videoNo: TextView
    private lateinit var edDistrict: AutoCompleteTextView
    private lateinit var edDescription: TextInputEditText
    private lateinit var edMenu: AutoCompleteTextView
    private lateinit var edName: TextInputEditText
    private lateinit var edPhone: TextInputEditText
    private lateinit var edLocation: TextInputEditText
    private lateinit var edTime: TextInputEditText
    private lateinit var edDate: TextInputEditText
    private lateinit var time: TextInputLayout
    private lateinit var date: TextInputLayout
    private lateinit var prefManager: PrefManager
    private lateinit var db: AppDatabase

    /**
     * Binds every view and wires the clicks. It must run before any method that reads or writes a
     * view, because those fields are lateinit and throw if touched first.
     */
    private fun initView() {
        uploadAudio = findViewById(R.id.uploadFiles)
        uploadImage = findViewById(R.id.uploadImage)
        uploadVideo = findViewById(R.id.uploadVideo)
        tvType = findViewById(R.id.tvType)
        submit = findViewById(R.id.submit)
        audioNo = findViewById(R.id.fileNo)
        imageNo = findViewById(R.id.ImageNo)
        videoNo = findViewById(R.id.videoNo)
        edDistrict = findViewById(R.id.edDistrict)
        edDescription = findViewById(R.id.edDiscription)
        edMenu = findViewById(R.id.menu)
        edName = findViewById(R.id.edName)
        edPhone = findViewById(R.id.edPhone)
        edLocation = findViewById(R.id.edLocation)
        edTime = findViewById(R.id.edTime)
        edDate = findViewById(R.id.edDate)
        time = findViewById(R.id.time)
        date = findViewById(R.id.date)



        // Each bottom sheet is shown on this activity's fragment manager. The counts are refreshed
        // afterwards by updateData, not by any result returned from the sheet.
        uploadAudio.setOnClickListener {
            val audioBottomSheet = AudioBottomSheet()
            audioBottomSheet.show(supportFragmentManager, "AudioBottomSheet")
        }
        uploadImage.setOnClickListener {
            val imageBottomSheet = ImageBottomSheet()
            imageBottomSheet.show(supportFragmentManager, "ImageBottomSheet")
        }
        uploadVideo.setOnClickListener {
            val videoBottomSheet = VideoBottomSheet()
            videoBottomSheet.show(supportFragmentManager, "VideoBottomSheet")
        }

        edTime.setOnClickListener {
            timePickerTo()
        }
        edDate.setOnClickListener {
            datePicker()
        }
        submit.setOnClickListener {
            validateForm()
        }
        // Tapping a count opens the file list with the media kind as the "key" extra: "audio",
        // "image" or "video".
        audioNo.setOnClickListener { showFiles("audio") }
        imageNo.setOnClickListener { showFiles("image") }
        videoNo.setOnClickListener { showFiles("video") }
    }

    private fun showFiles(key: String) {
        startActivity(Intent(this, ShowFilesActivity::class.java).putExtra("key", key))

    }

    /**
     * Drops paths whose files no longer exist and rewrites the three count labels. Example: an
     * audioList of three paths whose middle file was deleted ends with two entries, and the label
     * reads "Audios" with 2 on the next line.
     */
    private fun updateData(){
        // Walk backwards so removals do not shift the indices still to be checked
        if (audioList.isNotEmpty()) {
            for (i in audioList.size - 1 downTo 0) {
                val file = File(audioList[i])
                if (!file.exists()) {
                    audioList.removeAt(i)
                }
            }
            audioNo.text = "Audios \n" + audioList.size.toString()
        }
        else{
            audioNo.text =  "Audios \n" + audioList.size.toString()
        }
        if (imagesList.isNotEmpty()) {
            for (i in imagesList.size - 1 downTo 0) {
                if (!File(imagesList[i]).exists()) {
                    imagesList.removeAt(i)
                }
            }
            imageNo.text =  "Images \n" + imagesList.size.toString()
        }
        else{
            imageNo.text =  "Images \n" + imagesList.size.toString()
        }
        if (videoList.isNotEmpty()) {
            for (i in videoList.size - 1 downTo 0) {
                if (!File(videoList[i]).exists()) {
                    videoList.removeAt(i)
                }
            }
            videoNo.text =  "Videos \n" + videoList.size.toString()
        }
        else{
            videoNo.text = "Videos \n" + videoList.size.toString()
        }
    }
    override fun onResume() {
        super.onResume()
        updateData()
    }

    /**
     * Running on focus gain as well as on resume catches changes made while a dialog or bottom
     * sheet sat above this window, since such a window does not pause the activity.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updateData()
    }


    /**
     * Returns true only when there is an active network whose capabilities include internet
     * access; if either lookup returns null, the result is false. This checks the capability flag,
     * not whether a server can be reached.
     */
    private fun isInternetAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    // Permission request callback
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only the first result is read because only ACCESS_FINE_LOCATION is requested. An empty
        // result array is treated like a refusal.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, get location
                getLastKnownLocation()
            }
        }
    }


    /**
     * Returns early unless fine or coarse location is granted. The fused client's last location
     * can be null, in which case lat and longitude keep their earlier values; otherwise both are
     * stored in the companion and shown briefly in a toast.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation() {
        // Check if location permissions are granted
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Retrieve the last known location
        val locationTask = fusedLocationClient.lastLocation
        locationTask.addOnSuccessListener { location: Location? ->
            if (location != null) {
                lat = location.latitude
                longitude = location.longitude
                Toast.makeText(this,lat.toString()+longitude.toString(),Toast.LENGTH_SHORT).show()
            }
        }.addOnFailureListener { exception ->
            // Failures are ignored
        }
    }
    /**
     * Listeners are passed as null to the builder and attached after show(), because getButton
     * returns the buttons only once the dialog is shown. Yes uploads, No only closes the dialog,
     * and Draft saves the form with status false and leaves the screen.
     */
    private fun submitDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("Confirm")
            .setMessage("Are you sure you want to submit")
            .setPositiveButton("Yes",null )
            .setNegativeButton("No" , null)
            .setNeutralButton("Draft", null)
            .show()
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            dialog.dismiss()
            uploadFile()
        }

        val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeButton.setOnClickListener {
            dialog.dismiss()
        }
        val neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
        neutralButton.setOnClickListener {
            // addItems copies the path lists into the Item before it returns, so the clearing done
            // by onBackPressed right after does not empty the draft's attachments.
            addItems(false)
            dialog.dismiss()
            onBackPressed()
        }
    }
    /**
     * Builds an Item from the current field text and copies of the three path lists, using id 0
     * for a new report or the draft's id when editing; stataus records whether the report was
     * sent. Database work runs off the main thread through AsyncTask.execute. After the insert,
     * allItems is reloaded with the rows for the stored phone, and the shared path lists are
     * cleared there too.
     */
    private fun addItems(stataus : Boolean){
        val item = Item(
            id = id,
            district = edDistrict.text.toString(),
            description = edDescription.text.toString(),
            type = tvType.text.toString(),
            phoneNo = edPhone.text.toString(),
            name = edName.text.toString(),
            location = edLocation.text.toString(),
            time = edTime.text.toString(),
            date = edDate.text.toString(),
            status = stataus,
            audioPaths = ArrayList(audioList),
            videoPaths = ArrayList(videoList),
            imagePaths = ArrayList(imagesList)
        )


        AsyncTask.execute {
            db.itemDao().insert(item)
            allItems =db.itemDao().getAllItems(prefManager.phone) as ArrayList<Item>
            imagesList.clear()
            audioList.clear()
            videoList.clear()
        }
    }
    /**
     * Precondition: allItems must hold an entry at position, or the lookup throws. The text
     * fields, the three path lists and the count labels are all filled from that entry.
     */
    private fun updateDraft(){
        // the lists outlive a recreated screen, so they start again from the draft
        audioList.clear()
        videoList.clear()
        imagesList.clear()
        tvType.text = allItems[position!!].type
        edDistrict.setText(allItems[position!!].district)
        edDescription.setText( allItems[position!!].description)
        edPhone.setText(allItems[position!!].phoneNo)
        edName.setText(allItems[position!!].name)
        edLocation.setText(allItems[position!!].location)
        edTime.setText(allItems[position!!].time)
        edDate.setText(allItems[position!!].date)
        for(i in 0 until allItems[position!!].audioPaths.size){
            audioList.add(allItems[position!!].audioPaths[i])
        }
        for(i in 0 until allItems[position!!].videoPaths.size){
            videoList.add(allItems[position!!].videoPaths[i])
        }
        for(i in 0 until allItems[position!!].imagePaths.size){
            imagesList.add(allItems[position!!].imagePaths[i])
        }
        // These counts come straight from the draft. onResume runs after onCreate, so updateData
        // then lowers them if any stored file is gone.
        audioNo.text = "Audios \n" + allItems[position!!].audioPaths.size.toString()
        imageNo.text = "Images \n" +allItems[position!!].imagePaths.size.toString()
        videoNo.text = "Videos \n" +allItems[position!!].videoPaths.size.toString()

    }
    /**
     * Besides closing the screen, this empties the shared path lists, so the next report opened in
     * a new MainActivity starts without these attachments. Every exit through this method drops
     * them.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        imagesList.clear()
        audioList.clear()
        videoList.clear()
    }

    /**
     * Sets up the type menu and the district picker. Picking row 2 shows the bilingual Incident
     * label in the list but writes "Incident" into tvType. The menu text is then cleared so only
     * tvType shows the choice, and the lambda's position is the row index, not the field of the
     * same name.
     */
    private fun getComplainType() {
        val adapter = ArrayAdapter(this, R.layout.dropdown_menu_popup_item, typeUr)
        edMenu.setAdapter(adapter)
        edMenu.setOnItemClickListener { parent, view, position, id ->
            edMenu.text.clear()
            tvType.text = type[position]
        }
        // The dialog lists districtSpecific entries tagged with their index, while onClick writes
        // districtName at the reported position, so the two lists must line up index for index.
        val searchableDialogData = ArrayList<SearchListItem>()
        for (i in 0 until districtModel.districtSpecific.size) {
            searchableDialogData.add(SearchListItem(i, districtModel.districtSpecific[i]))
        }

        val searchableDialog =
            SearchableDialog(
                this,
                searchableDialogData,
                this,
                "District"
            )
        edDistrict.setOnClickListener {
            searchableDialog.show()
        }
        // A new report starts on the first district. Passing false to setText keeps the field from
        // filtering and opening its dropdown.
        if (position == -1) edDistrict.setText(districtModel.districtName[0], false)

    }
    /**
     * Prefills name and phone from stored preferences only for a new report, so the draft values
     * set by updateDraft are not overwritten.
     */
    private fun checkUser() {
        if (position!! == -1) {
            edName.setText(prefManager.name)
            edPhone.setText(prefManager.phone)
        }
    }
    /**
     * The picker opens at 2:30 in keyboard entry mode. On confirm, the chosen hour and minute are
     * passed to timeConverter and the result goes into edTime.
     */
    private fun timePickerTo() {
        val builder = MaterialTimePicker.Builder()
            .setTitleText("Select a time")
            .setHour(2)
            .setMinute(30)
            .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)

        val picker = builder.build()

        picker.show(supportFragmentManager, "TIME_PICKER")
        picker.addOnPositiveButtonClickListener {
            edTime.setText(timeConverter(picker.hour, picker.minute))
        }
    }
    /**
     * The selection is a millisecond timestamp, which SimpleDateFormat formats directly into the
     * same dd/MM/yyyy shape as the default date set in onCreate.
     */
    private fun datePicker() {
        val picker =
            MaterialDatePicker.Builder.datePicker().setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                .setTitleText("Select date of birth").build()
        picker.show(supportFragmentManager, "DATE_PICKER")
        picker.addOnPositiveButtonClickListener { selection ->
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val arrivalDate = formatter.format(selection)
            edDate.setText(arrivalDate)
        }
    }
    /**
     * Checks fields in a fixed order and stops at the first empty one, marking only that field, so
     * a form with several blanks shows one error at a time. District, location and phone are
     * checked untrimmed, so text of only spaces passes them, while description, name and type are
     * trimmed first. The confirm dialog appears only when every check passes and a network is
     * present.
     */
    private fun validateForm() {
        val complainArea = edDistrict.text.toString()
        val complainLocation = edLocation.text.toString()
        val complainDes = edDescription.text.toString().trim()
        val userName = edName.text.toString().trim()
        val userPhone = edPhone.text.toString()
        val type = tvType.text.toString().trim()
        // check for error(s)
        //****************** Area *********************
        if (complainArea.isEmpty()) {
            edDistrict.error = "Field required"
            return
        }
        //****************** Area end *****************

        //****************** Location *****************
        if (complainLocation.isEmpty()) {
            edLocation.error = "Field required"
            return

        }
        //****************** Location end ***************

        //****************** Complain des *****************
        if (complainDes.isEmpty()) {
            edDescription.error = "Field required"
            return
        }
        //****************** Complain des end *************

        //****************** user Name *****************
        if (userName.isEmpty()) {
            edName.error = "Field required"
            return
        }
        //****************** user Name end *************

        //****************** user Phone *****************
        if (userPhone.isEmpty()) {
            edPhone.error = "Field required"
            return
        }
        //******************user Phone end *************

        if(type.isEmpty()){
            // tvType is a plain TextView, so a missing type is reported by a toast instead of a
            // field error.
            Toast.makeText(this, "Field Type required", Toast.LENGTH_SHORT).show()
            return
        }

        if (complainArea.isNotEmpty() && complainLocation.isNotEmpty() && complainDes.isNotEmpty() && userName.isNotEmpty() && userPhone.isNotEmpty() && type.isNotEmpty()) {
            if(isInternetAvailable()){
                submitDialog()
            }else{
                Toast.makeText(this,"No internet connection available",Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The district shown comes from districtName at the reported position, not from the
     * searchListItem text passed in.
     */
    override fun onClick(position: Int, searchListItem: String) {
        edDistrict.setText(districtModel.districtName[position])
    }

    /**
     * These fields are set by uploadFile and read by the network callbacks and onProgressUpdate,
     * so neither may run before uploadFile has created the dialog.
     */
    private lateinit var tvProgress : TextView
    private lateinit var progressDialog : Dialog
    private lateinit var tvFile : TextView
    private lateinit var progressBar : ProgressBar
    private lateinit var multipartTypedImage: Array<MultipartBody.Part?>
    private lateinit var multipartTypedAudio: Array<MultipartBody.Part?>
    private lateinit var multipartTypedVideo: Array<MultipartBody.Part?>
    /**
     * Shows the progress dialog, rebuilds mediaList, turns each attachment list into multipart
     * parts and posts them with the form fields in one request. Each existing file is wrapped in
     * an UploadRequestBody that reports back through onProgressUpdate, and its absolute path is
     * sent as the part's file name.
     */
    private fun uploadFile() {
            progressDialog = Dialog(this, R.style.UploadDialog)
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            progressDialog.setContentView(R.layout.upload_dialog)
            progressDialog.setCancelable(true)
             tvProgress = progressDialog.findViewById(R.id.tv_progress)
             progressBar = progressDialog.findViewById(R.id.progress_bar)
             tvFile = progressDialog.findViewById(R.id.tv_file)
        // mediaList is rebuilt from the current lists before any part is built or sent.
        addAll()
        tvFile.setOnClickListener { startActivity(Intent(this, UploadActivity::class.java)) }
            progressDialog.show()
        progressBar.progress = 0
        if (imagesList.isNotEmpty()) {
            // The array has one slot per path. A path whose file is gone produces a toast and
            // leaves its slot null; for example, three images with the second deleted give part,
            // null, part.
            multipartTypedImage = arrayOfNulls(imagesList.size)
            for (i in 0 until imagesList.size) {
                val imageFile = File(imagesList[i])
                if (imageFile.exists()) {
                    val fileBody = UploadRequestBody(imageFile, "image", this)
                    val fileBodyPart =
                        MultipartBody.Part.createFormData(
                            "image[]",
                            imageFile.absolutePath,
                            fileBody
                        )
                    multipartTypedImage[i] = fileBodyPart

                } else {
                    Toast.makeText(this, "The Image file you attach not exist", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else{
            // With no images, a single part named image[] is sent instead, with no file name and
            // holding the text "null". Audio and video do the same below.
            multipartTypedImage = arrayOfNulls(1 )
            val requestBody = RequestBody.create("image/*".toMediaTypeOrNull(), "null")
            val body: MultipartBody.Part = MultipartBody.Part.createFormData(
                "image[]",
                null,
                requestBody)
            multipartTypedImage[0] = body
        }
        if (audioList.isNotEmpty()) {
            multipartTypedAudio = arrayOfNulls(audioList.size)
            for (i in 0 until audioList.size) {
                val audioFile = File(audioList[i])
                if (audioFile.exists()) {
                    val fileBody = UploadRequestBody(audioFile, "audio", this)
                    val fileBodyPart =
                        MultipartBody.Part.createFormData(
                            "audio[]",
                            audioFile.absolutePath,
                             fileBody
                        )
                    multipartTypedAudio[i] = fileBodyPart
                } else {
                    Toast.makeText(
                        this,
                        "The Audio file you attach not exist",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        } else{
            multipartTypedAudio = arrayOfNulls(1 )
            val requestBody = RequestBody.create("audio/*".toMediaTypeOrNull(), "null")
            val audioFileBodyDataPart: MultipartBody.Part = MultipartBody.Part.createFormData(
                "audio[]",
                null,
                requestBody
            )
            multipartTypedAudio[0] = audioFileBodyDataPart
        }
        if (videoList.isNotEmpty()) {
            multipartTypedVideo = arrayOfNulls(videoList.size)
            for (i in 0 until videoList.size) {
                val videoFile = File(videoList[i])
                if (videoFile.exists()) {
                    val fileBody = UploadRequestBody(videoFile, "video", this)
                    val fileBodyPart =
                        MultipartBody.Part.createFormData(
                            "video[]",
                            videoFile.absolutePath,
                            fileBody
                        )
                    multipartTypedVideo[i] = fileBodyPart
                } else {
                    Toast.makeText(this, "The video file you attach not exist", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        } else{
            multipartTypedVideo = arrayOfNulls(1)
            val requestBody = RequestBody.create("video/*".toMediaTypeOrNull(), "null")
            val videoFileBodyDataPart: MultipartBody.Part = MultipartBody.Part.createFormData(
                "video[]",
                null,
                requestBody)
            multipartTypedVideo[0] = videoFileBodyDataPart
        }
        // Api.retrofitInstance must be set up before a send, because the !! throws on null. lat
        // and longitude are sent as text, for example "0.0" when no fix was obtained.
        val api = Api.retrofitInstance!!.create(SendComplaintApi::class.java)
        api.postData(
            tvType.text.toString(),
            edDescription.text.toString(),
            edDistrict.text.toString(),
            lat.toString(),
            longitude.toString(),
            prefManager.userId,
            edPhone.text.toString(),
            edName.text.toString(),
            edLocation.text.toString(),
            edTime.text.toString(),
            edDate.text.toString(),
            prefManager.cnic,
            multipartTypedAudio,
            multipartTypedVideo,
            multipartTypedImage
        ).enqueue(object : Callback<JsonObject> {
            // Retrofit delivers these callbacks on the main thread on Android, so views are
            // touched directly. A network or parsing failure resets the bar, closes the dialog and
            // shows the error text.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                progressBar.progress = 0
                progressDialog.dismiss()
                Log.e("cc" , "onFailure: ",t )
                Toast.makeText(
                    applicationContext,
                    t.message, Toast.LENGTH_SHORT
                ).show()
            }

            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {
                // A successful call marks the report as sent. An edited draft has its row's status
                // set to true in the background by id, while a new report is inserted with status
                // true through addItems; either way the screen closes and the shared lists are
                // cleared. An unsuccessful status shows the HTTP message and keeps the screen
                // open.
                if (response.body() != null || !response.isSuccessful) {
                    progressBar.progress = 100
                    Log.d("JSON", "onResponse:" + response.body())
                    if (response.isSuccessful) {
                        progressDialog.dismiss()
                        if (position!! >= 0) {
                            AsyncTask.execute {
                                db.itemDao().updateStatus(id, true)
                            }
                            onBackPressed()
                        }
                        else{
                            addItems(true)
                            onBackPressed()
                        }
                    } else {
                        progressDialog.dismiss()
                        Toast.makeText(
                            this@MainActivity,
                            response.message(),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        })
    }

    /**
     * Receives percentages from the UploadRequestBody instances created in uploadFile and shows
     * each one on the bar and as text such as "40 %".
     */
    override fun onProgressUpdate(percentage: Int) {
        progressBar.progress = percentage
        tvProgress.text = "$percentage %"
    }

    /**
     * Rebuilds mediaList from scratch with one UploadModel per path: videos first, then images,
     * then audio. Example: one video and two images give video, image, image.
     */
    private fun addAll() {
        if(mediaList.isNotEmpty()){
            mediaList.clear()
        }
        if (videoList.isNotEmpty()) {
            for (i in 0 until videoList.size) {
                mediaList.add(
                    UploadModel(
                        mediaName = "video",
                        mediaPath = videoList[i],
                    )
                )
            }
        }
        if (imagesList.isNotEmpty()) {
            for (i in 0 until imagesList.size) {
                mediaList.add(
                    UploadModel(
                        mediaName = "image",
                        mediaPath = imagesList[i],
                    )
                )
            }
        }
        if (audioList.isNotEmpty()) {
            for (i in 0 until audioList.size) {
                mediaList.add(
                    UploadModel(
                        mediaName = "audio",
                        mediaPath = audioList[i],
                    )
                )
            }
        }
    }


}
