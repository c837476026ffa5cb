// Stand-in for io.getstream:avatarview (no registry serves it): a plain image view; the committed R.java stays.
package io.getstream.avatarview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AvatarView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
