/*
 * Bottom sheet listing the audio attachments held in MainActivity.audioList, with buttons to
 * record through the system recorder or to pick an audio file. Both requests are started from the
 * fragment, so their results come back to its onActivityResult. That handler passes the returned
 * content URI to getMediaPath, appends the resulting string to the shared list and refreshes the
 * adapter that wraps that same list.
 */
package com.example.helpline.bottonSheet

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.helpline.MainActivity
import com.example.helpline.R
import com.example.helpline.adapter.AudioAdapter
import com.example.helpline.utils.getMediaPath
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AudioBottomSheet : BottomSheetDialogFragment() {
    private lateinit var recordAudio: ImageView
    private lateinit var selectAudio: ImageView
    private lateinit var rvAudio: RecyclerView
    private lateinit var audioAdapter: AudioAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_audio, container, false)
        recordAudio = view.findViewById(R.id.recordAudio)
        selectAudio = view.findViewById(R.id.selectAudio)
        rvAudio = view.findViewById(R.id.rvAudio)
        rvAudio.layoutManager = LinearLayoutManager(requireActivity())
        // The adapter wraps the shared list itself, so appended items show once
        // notifyDataSetChanged runs.
        audioAdapter = AudioAdapter(MainActivity.audioList)
        rvAudio.adapter = audioAdapter

        recordAudio.setOnClickListener {
            startActivityForResult(Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), RECORD_AUDIO_REQUEST_CODE)
        }
        selectAudio.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "audio/*"
            startActivityForResult(intent, SELECT_AUDIO_REQUEST_CODE)
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so a recorded clip and a picked file are handled alike;
        // a cancel or a result without a URI adds nothing.
        if (resultCode == RESULT_OK && data?.data != null) {
            addItem(getMediaPath(requireActivity(), data.data!!))
        }
    }

    fun addItem(value: String) {
        MainActivity.audioList.add(value)
        audioAdapter.notifyDataSetChanged()
    }

    companion object {
        const val RECORD_AUDIO_REQUEST_CODE = 1
        const val SELECT_AUDIO_REQUEST_CODE = 2
    }
}
