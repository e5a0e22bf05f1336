// Stand-in for the Net library's AndroidScope: a coroutine scope cancelled at lifeEvent of lifecycleOwner.
package com.drake.net.scope

import androidx.lifecycle.*
import kotlinx.coroutines.*
import kotlinx.coroutines.launch as start

class AndroidScope(lifecycleOwner: LifecycleOwner?, lifeEvent: Lifecycle.Event, dispatcher: CoroutineDispatcher) : CoroutineScope {
    override val coroutineContext = dispatcher + SupervisorJob()

    init {
        lifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event -> if (event == lifeEvent) cancel() })
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) = apply { start(block = block) }
}
