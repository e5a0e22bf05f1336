/*
 * Plain data holders for the channel screens: a page of games with its page number and last page,
 * share-grid entries, and news rows.
 */
package com.talletra.kyzhcore.beans

class ChannelGameBean(val data: List<Data>, val p: Int, val maxP: Int) {
    class Data(
        val gid: String, val name: String?, val icon: String?, val summary: String?, val h5Url: String?,
        val dengji: String?, val dengjiColor: String?, val biaoqian: MutableList<String>?, var num: String?
    )
}

class ChannelFunction(val icon: Int, val name: String)

class ChannelNews(val title: String, val time: String)
