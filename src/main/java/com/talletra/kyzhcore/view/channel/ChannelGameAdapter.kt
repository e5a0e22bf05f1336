/*
 * Binds one game row in a paged list: a 1-based rank, a level badge, a horizontal tag strip and a
 * grid of share actions. Each bind builds new tag and share adapters for the row, and the share
 * adapter's click listener captures that row's item. Share clicks reach onShareItemClick, which
 * picks the action by grid position alone. So the order in which convert adds share entries must
 * match the position branches there. Unless the adapter type is "102", tapping the row opens the
 * game detail screen via openGameDetail.
 */
package com.talletra.kyzhcore.view.channel

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.talletra.kyzhcore.R
import com.talletra.kyzhcore.beans.ChannelFunction
import com.talletra.kyzhcore.beans.ChannelGameBean
import com.talletra.kyzhcore.config.IntentKeys
import com.talletra.kyzhcore.databinding.ItemChannelgameBinding
import com.talletra.kyzhcore.util.SaveImageUtils
import com.talletra.kyzhcore.util.ShareHelper
import com.talletra.kyzhcore.util.ShareUtils
import com.talletra.kyzhcore.view.manager.GameDetailActivity
import org.jetbrains.anko.startActivity

class ChannelGameAdapter(
    val type: String
) : BaseQuickAdapter<ChannelGameBean.Data, BaseDataBindingHolder<ItemChannelgameBinding>>(
    R.layout.item_channelgame
), LoadMoreModule {

    override fun convert(
        holder: BaseDataBindingHolder<ItemChannelgameBinding>,
        item: ChannelGameBean.Data
    ) {
        // The rank is written back into the bean so the layout binding can show it, for example
        // holder position 0 gives "1".
        item.num = (holder.position + 1).toString()
        val dataBinding = holder.dataBinding
        dataBinding?.item = item

        // Type is fixed per adapter, so a recycled row never keeps a listener from another type.
        if (type != "102") {
            holder.dataBinding?.root?.setOnClickListener { openGameDetail(item) }
        }


        dataBinding?.run {
            tvLevel.visibility = if (item.dengji.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvLevel.text = item.dengji
            // An empty colour falls back to grey; a non-empty value that is not a valid colour
            // string makes parseColor throw.
            if (item.dengjiColor.isNullOrEmpty())
                tvLevel.backgroundTintList =
                    ColorStateList.valueOf(Color.parseColor("#888888"))
            else
                tvLevel.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(item.dengjiColor))
        }
        // Tag
        dataBinding?.rvTags?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // A new TagAdapter is set on every bind, so a recycled row never shows the previous item's
        // tags.
        dataBinding?.rvTags?.adapter = TagAdapter(R.layout.item_tag, item.biaoqian)

        val functionList = mutableListOf<ChannelFunction>()
        functionList.add(ChannelFunction(R.drawable.ic_copy_link, "复制推广"))
        functionList.add(ChannelFunction(R.drawable.ic_qrcode, "二维码"))
        // The first two entries are always positions 0 and 1. The three messenger entries exist
        // only when WeChat is installed, so the grid has either 2 or 5 cells.
        if (ShareHelper.isWeChatInstalled(context)) {
            functionList.add(ChannelFunction(R.drawable.ic_wechat, "微信"))
            functionList.add(ChannelFunction(R.drawable.ic_qq, "QQ"))
            functionList.add(ChannelFunction(R.drawable.ic_moments, "朋友圈"))
        }
        val adapter = ShareAdapter(R.layout.item_share_function, functionList)
        dataBinding?.rvShare?.let {
            // Five columns fit all five actions on one row; vertical scrolling is turned off so
            // the nested grid does not scroll inside the outer list.
            it.layoutManager = object : GridLayoutManager(it.context, 5) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            it.adapter = adapter
        }
        // The lambda captures this bind's item, so a share always uses the row that was tapped.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onShareItemClick(item, baseAdapter, view, position)
        }
    }

    private fun onShareItemClick(
        item: ChannelGameBean.Data,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // A null or blank link shows a toast and stops before any action, so none of the branches
        // below runs without a link.
        if (item.h5Url.isNullOrBlank()) {
            ToastUtils.showShort("正在分包中···")
            return
        }

        // This cast throws unless the adapter's context is an Activity.
        val activity = context as Activity
        when (position) {
            0 -> {
                ShareHelper.copyLink(item.h5Url)
            }
            1 -> {
                // The !! throws if no QR bitmap is produced; the success toast follows the save
                // call without checking its result.
                val qrcode = ShareHelper.createQrCode(item.h5Url)!!
                SaveImageUtils
                    .instance
                    .save(context, qrcode)
                Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show()
            }
            // Positions 2 to 4 can only be reached when WeChat is installed, because only then do
            // those grid cells exist.
            2 -> {
                ShareUtils.shareWeChat(
                    activity,
                    item.name,
                    item.summary,
                    item.icon,
                    item.h5Url
                )
            }
            3 -> {
                ShareUtils.shareQQ(
                    activity,
                    item.name,
                    item.summary,
                    item.icon,
                    item.h5Url
                )
            }
            4 -> {
                ShareUtils.shareMoments(
                    activity,
                    item.name,
                    item.summary,
                    item.icon,
                    item.h5Url
                )
            }
        }
    }

    private fun openGameDetail(item: ChannelGameBean.Data) {
        // The game id goes into the extras under the key from IntentKeys.gameId(), which
        // GameDetailActivity reads.
        context.startActivity<GameDetailActivity>(IntentKeys.gameId() to item.gid)
    }

}
