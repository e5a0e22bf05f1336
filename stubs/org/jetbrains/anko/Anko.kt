// Stand-in for the Anko library's Context helpers.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

inline fun <reified T> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putExtras(bundleOf(*params)))

fun Context.dip(value: Int) = (value * resources.displayMetrics.density).toInt()
