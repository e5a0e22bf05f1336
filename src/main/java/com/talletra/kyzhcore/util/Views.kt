/*
 * A TextView subclass for titles, and a RecyclerView decoration that puts the same gap under every
 * item, the last one included.
 */
package com.talletra.kyzhcore.util

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TitleView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)

class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
