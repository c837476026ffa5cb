/*
 * Bottom sheet listing the image attachments in MainActivity.imagesList, with buttons to take a
 * photo or pick one. A capture first creates a timestamped .jpg in the app's external Pictures
 * folder, stores it in the shared MainActivity.file and hands its FileProvider URI to the camera
 * as the output; the result handler reads that same field back. A pick returns a content URI that
 * getMediaPath turns into a string. In both cases the string is appended to the shared list and
 * the adapter wrapping that list is refreshed.
 */
package com.example.helpline.bottonSheet

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.adapter.ImageAdapter
import com.example.helpline.utils.getMediaPath
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File

class ImageBottomSheet : BottomSheetDialogFragment() {
    private lateinit var captureImage: ImageView
    private lateinit var selectImage: ImageView
    private lateinit var rvImages: RecyclerView
    private lateinit var imageAdapter: ImageAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_image, container, false)
        captureImage = view.findViewById(R.id.captureImage)
        selectImage = view.findViewById(R.id.selectImage)
        rvImages = view.findViewById(R.id.rvImages)
        rvImages.layoutManager = LinearLayoutManager(requireActivity())
        imageAdapter = ImageAdapter(MainActivity.imagesList)
        rvImages.adapter = imageAdapter

        captureImage.setOnClickListener {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Kept in MainActivity's shared field rather than a local, so onActivityResult, which
            // runs later, can find the file the camera wrote.
            MainActivity.file = File(
                requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "image" + System.currentTimeMillis() + ".jpg"
            )
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    requireActivity(), "com.khyberpakhtunkhwapolice.police_dost.fileprovider", MainActivity.file
                )
            )
            startActivityForResult(intent, CAPTURE_IMAGE_REQUEST_CODE)
        }
        selectImage.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE)
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // With EXTRA_OUTPUT the photo lands in the file rather than in the result data, so
            // success also requires the file to exist.
            if (requestCode == CAPTURE_IMAGE_REQUEST_CODE && MainActivity.file.exists()) {
                addItem(MainActivity.file.absolutePath)
            }
            // Request codes 1 and 2 keep the two branches apart, so a capture result never goes
            // through getMediaPath.
            if (requestCode == SELECT_IMAGE_REQUEST_CODE && data?.data != null) {
                addItem(getMediaPath(requireActivity(), data.data!!))
            }
        }
    }

    fun addItem(value: String) {
        MainActivity.imagesList.add(value)
        imageAdapter.notifyDataSetChanged()
    }

    companion object {
        const val CAPTURE_IMAGE_REQUEST_CODE = 1
        const val SELECT_IMAGE_REQUEST_CODE = 2
    }
}
