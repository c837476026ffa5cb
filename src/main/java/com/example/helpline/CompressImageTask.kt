/*
 * Compresses the image that a RegisterActivity holds in file, then shows it, with the branch
 * chosen by the activity's imageType. doInBackground replaces file with its compressed copy and
 * stores that path in pathFront, profile or pathBack. For the front and back sides it also passes
 * a decoded bitmap to verifyCNIC. onPostExecute then loads the same file into imgFront, avatarView
 * or imgBack. All state lives in the activity, so file and imageType must be set before the task
 * runs.
 */
package com.example.helpline

import android.graphics.BitmapFactory
import com.bumptech.glide.Glide
import com.example.helpline.utils.AsyncTaskCoroutine
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import id.zelory.compressor.constraint.destination
import io.getstream.avatarview.coil.loadImage

class CompressImage(private val activity: RegisterActivity): AsyncTaskCoroutine<Int, Boolean?>() {

    override fun onPreExecute() {}

    /**
     * The result is not read; the target view is chosen again from imageType, and runOnUiThread
     * keeps the view updates on the main thread.
     */
    override fun onPostExecute(result: Boolean?) {
        activity.runOnUiThread(Runnable
        {
            if (activity.imageType == "front") {
                Glide.with(activity)
                    .load(activity.file)
                    .into(activity.imgFront)
            }
            if (activity.imageType == "profile") {
                activity.avatarView.loadImage(activity.file)
                activity.profile = activity.file!!.absolutePath
            }
            if (activity.imageType == "back") {
                Glide.with(activity)
                    .load(activity.file)
                    .into(activity.imgBack)
            }
        })


    }

    /**
     * An imageType other than the three handled leaves file unchanged yet still returns true.
     */
    override suspend fun doInBackground(vararg params: Int?): Boolean {
        if(activity.imageType == "front"){
            activity.file= Compressor.compress(activity, activity.file!!){
                default()
                destination(activity.destinationPath())
            }
            activity.pathFront= activity.file!!.absolutePath
            val bitmap = BitmapFactory.decodeFile(activity.file!!.absolutePath)
            activity.verifyCNIC(bitmap)
        }
        if(activity.imageType == "profile"){
            activity.file= Compressor.compress(activity, activity.file!!){
                default()
                destination(activity.destinationPath())
            }
            activity.profile= activity.file!!.absolutePath
        }
        if(activity.imageType == "back"){
            activity.file= Compressor.compress(activity, activity.file!!){
                default()
                destination(activity.destinationPath())
            }
            activity.pathBack= activity.file!!.absolutePath
            val bitmap = BitmapFactory.decodeFile(activity.file!!.absolutePath)
            activity.verifyCNIC(bitmap)
        }
        return true
    }
}
