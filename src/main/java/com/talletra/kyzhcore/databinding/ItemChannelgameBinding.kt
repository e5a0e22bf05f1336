/*
 * A hand-written binding for one game row: it looks up the level, tag and share views once, and
 * setting item redraws the title text.
 */
package com.talletra.kyzhcore.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.talletra.kyzhcore.R
import com.talletra.kyzhcore.beans.ChannelGameBean

class ItemChannelgameBinding(root: View) : ViewDataBinding(root) {
    val tvLevel: TextView = root.findViewById(R.id.tvLevel)
    val rvTags: RecyclerView = root.findViewById(R.id.rvTags)
    val rvShare: RecyclerView = root.findViewById(R.id.rvShare)
    var item: ChannelGameBean.Data? = null
        set(value) {
            field = value
            // A null item or field prints as "null"; num "1", name "Star 1" and summary "Game 1"
            // give "1. Star 1\nGame 1".
            root.findViewById<TextView>(R.id.tvGame).text = "${value?.num}. ${value?.name}\n${value?.summary}"
        }
}
