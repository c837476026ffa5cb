// Stand-in for com.kusu:loadingbutton (no registry serves it): a button that is disabled while it shows loading.
package com.kusu.loadingbutton

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class LoadingButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    fun showLoading() {
        isEnabled = false
    }

    fun hideLoading() {
        isEnabled = true
    }
}
