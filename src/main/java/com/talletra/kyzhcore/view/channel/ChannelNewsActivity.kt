/*
 * Shows a news list with pull-to-refresh and load-more, driven by LiveData from
 * ChannelNewsViewModel. The refresh gestures only call the view model. Its newsList observer
 * replaces the whole list held by beans and ends both refresh animations, and its loadMoreState
 * observer turns load-more on or off.
 */
package com.talletra.kyzhcore.view.channel

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.talletra.kyzhcore.R
import com.talletra.kyzhcore.base.BaseActivity
import com.talletra.kyzhcore.beans.ChannelNews
import com.talletra.kyzhcore.util.SpaceItemDecoration
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.jetbrains.anko.dip

class ChannelNewsActivity : BaseActivity() {

    private val beans = arrayListOf<ChannelNews>()
    private lateinit var viewModel: ChannelNewsViewModel
    /**
     * The adapter is built with the beans instance itself, so changing beans and then calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    private val adapter = ChannelNewsAdapter(R.layout.item_channel_news, beans)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_news)
        viewModel = ViewModelProvider(this).get(ChannelNewsViewModel::class.java)
        initData()
    }

    private fun initData() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { onRefresh(it) }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { onLoadMore(it) }

        // The view model turns load-more off, for example when no further page exists.
        viewModel.loadMoreState().observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(it)
        })
        // Every emission is treated as the full list, so the view model must emit everything
        // loaded so far. Both finish calls run because this single observer does not know whether
        // a refresh or a load-more caused it.
        viewModel.newsList().observe(this, Observer {
            beans.clear()
            beans.addAll(it)
            adapter.notifyDataSetChanged()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        })

        findViewById<RecyclerView>(R.id.rvNews).addItemDecoration(SpaceItemDecoration(dip(20)))
        findViewById<RecyclerView>(R.id.rvNews).adapter = adapter
        // The empty layout appears whenever beans is empty, including before the first emission.
        adapter.setEmptyView(R.layout.layout_empty)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.refresh()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.loadMore()
    }

}
