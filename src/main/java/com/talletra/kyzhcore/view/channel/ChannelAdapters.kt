/*
 * Three BaseQuickAdapter subclasses bind news, tag and share items. Each one needs its item
 * layout's root view to be a TextView, because convert casts itemView directly and would throw
 * otherwise.
 */
package com.talletra.kyzhcore.view.channel

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talletra.kyzhcore.beans.ChannelFunction
import com.talletra.kyzhcore.beans.ChannelNews

class ChannelNewsAdapter(layoutResId: Int, data: MutableList<ChannelNews>) : BaseQuickAdapter<ChannelNews, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: ChannelNews) = (holder.itemView as TextView).setText("${item.title}\n${item.time}")
}

class TagAdapter(layoutResId: Int, data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) = (holder.itemView as TextView).setText(item)
}

class ShareAdapter(layoutResId: Int, data: MutableList<ChannelFunction>) : BaseQuickAdapter<ChannelFunction, BaseViewHolder>(layoutResId, data) {
    /**
     * The icon resource is drawn above the label at its intrinsic size; an icon of 0 leaves that
     * side empty.
     */
    override fun convert(holder: BaseViewHolder, item: ChannelFunction) =
        (holder.itemView as TextView).apply { text = item.name }.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
}
