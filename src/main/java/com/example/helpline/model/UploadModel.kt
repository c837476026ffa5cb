/*
 * Pairs a media file's name with its path; not a Room entity.
 */
package com.example.helpline.model

data class UploadModel(val mediaName:String,val mediaPath:String)
