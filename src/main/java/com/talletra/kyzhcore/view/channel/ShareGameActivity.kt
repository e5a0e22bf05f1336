/*
 * Shows a searchable, paged list of games whose adapter type comes from the intent. A first load
 * runs at page 1. After that, search text changes, debounced, reload page 1, and the adapter's
 * load-more loads the next page for the current text. The page field is shared by all three paths.
 * Each result callback reads data, maxP and p and ends load-more once p has reached maxP.
 */
package com.talletra.kyzhcore.view.channel

import android.os.Bundle
import android.widget.EditText
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talletra.kyzhcore.R
import com.talletra.kyzhcore.base.BaseActivity
import com.talletra.kyzhcore.util.TitleView
import com.drake.net.scope.AndroidScope
import com.jakewharton.rxbinding4.widget.textChanges
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce

class ShareGameActivity : BaseActivity() {

    private var adapter: ChannelGameAdapter? = null
    private val viewModel by viewModels<ChannelGameViewModel>()
    private var type = ""
    /**
     * page is the last requested page. A new search resets it to 1, and it is increased before each
     * next-page request.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_game)
        val title = intent.getStringExtra("title")
        // Both title and type extras are required; the !! operators throw if the intent lacks
        // them.
        type = intent.getStringExtra("type")!!
        findViewById<TitleView>(R.id.titleView).setText(title!!)
        adapter = ChannelGameAdapter(type)
        initData()
    }

    private fun initData() {
        findViewById<RecyclerView>(R.id.rvGame).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvGame).adapter = adapter
        adapter?.setEmptyView(R.layout.layout_empty)

        // The callback runs with the response as receiver, which is where data, maxP and p come
        // from.
        viewModel.getGame(
            findViewById<EditText>(R.id.etSearch).text.toString().trim(),
            1,
            ""
        ) {
            page = 1
            adapter?.setList(data)
            // The list is treated as finished once p is not below maxP, for example maxP 3 and p 3
            // ends it, so no further load-more fires.
            if (!(maxP > p)) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }

        // RxBinding's textChanges emits the current text on subscription, so after the 600 ms
        // debounce the search path also fires once for the initial text.
        val searchFlow = findViewById<EditText>(R.id.etSearch).textChanges().asFlow()
        // The scope is cancelled on ON_DESTROY and collects on the main thread, so the adapter
        // updates below run on the UI thread.
        AndroidScope(
            null,
            Lifecycle.Event.ON_DESTROY,
            Dispatchers.Main
        ).launch{

            // 搜索框监听
            searchFlow
                .debounce(600)
                .collect {

                    // The page is reset before the request, so a load-more after a new search asks
                    // for page 2 of the new query.
                    page = 1
                    viewModel.getGame(
                        it.toString().trim(),
                        1,
                        ""
                    ) {
                        adapter?.setList(data)
                        if (!(maxP > p)) {
                            adapter?.loadMoreModule?.loadMoreEnd(true)
                        }
                    }

                }
        }
        // Registered after the first load, this listener asks for the next page once the list is
        // scrolled to the end.
        adapter?.loadMoreModule?.setOnLoadMoreListener { loadNextPage() }
    }

    private fun loadNextPage() {
        // page is increased before the request, so the first load-more asks for page 2.
        page++
        viewModel.getGame(
            findViewById<EditText>(R.id.etSearch).text.toString().trim(),
            page,
            ""
        ) {
            // The load-more state is ended before appending so the adapter can trigger load-more
            // again; loadMoreEnd below can still close it for good.
            adapter?.loadMoreModule?.loadMoreComplete()
            adapter?.addData(data)
            if (!(maxP > p)) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
            }
        }
    }

}
