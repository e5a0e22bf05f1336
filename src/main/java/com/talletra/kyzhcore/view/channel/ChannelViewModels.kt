/*
 * View models that fetch channel data as JSON from the URL in api_base_url. Both go through
 * request, which reads on the IO dispatcher, parses with Gson and calls back in viewModelScope, or
 * shows a toast on any error. ChannelNewsViewModel loads page 1 on creation and keeps the list and
 * a has-more flag in LiveData.
 */
package com.talletra.kyzhcore.view.channel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talletra.kyzhcore.R
import com.talletra.kyzhcore.beans.ChannelGameBean
import com.talletra.kyzhcore.beans.ChannelNews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL
import java.net.URLEncoder

class ChannelGameViewModel(application: Application) : AndroidViewModel(application) {

    fun getGame(keyword: String, page: Int, sort: String, onSuccess: ChannelGameBean.() -> Unit) =
        request("channel/game?keyword=${URLEncoder.encode(keyword, "UTF-8")}&p=$page&sort=$sort", onSuccess)
}

class ChannelNewsViewModel(application: Application) : AndroidViewModel(application) {

    private val news = MutableLiveData<List<ChannelNews>>()
    private val loadMoreState = MutableLiveData<Boolean>()
    private var page = 1

    init {
        refresh()
    }

    fun newsList(): LiveData<List<ChannelNews>> = news
    fun loadMoreState(): LiveData<Boolean> = loadMoreState
    fun refresh() = load(1)
    fun loadMore() = load(page + 1)

    /**
     * page moves only once a response arrives, so a failed loadMore asks for the same page again.
     * Page 1 replaces the list, later pages append, and an empty page clears the has-more flag.
     */
    private fun load(p: Int) = request<List<ChannelNews>>("channel/news?p=$p") {
        page = p
        news.value = if (p == 1) it else news.value.orEmpty() + it
        loadMoreState.value = it.isNotEmpty()
    }
}

internal inline fun <reified T> AndroidViewModel.request(path: String, crossinline onSuccess: (T) -> Unit) {
    val url = getApplication<Application>().getString(R.string.api_base_url) + path
    viewModelScope.launch {
        // Because T is reified, the TypeToken keeps the full generic type, such as
        // List<ChannelNews>, for Gson.
        withContext(Dispatchers.IO) { runCatching { Gson().fromJson<T>(URL(url).readText(), object : TypeToken<T>() {}.type) } }
            .onSuccess { onSuccess(it) }.onFailure { ToastUtils.showShort(it.toString()) }
    }
}
