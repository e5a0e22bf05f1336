/*
 * A detail screen that only shows the game id it was started with, as its title.
 */
package com.talletra.kyzhcore.view.manager

import android.os.Bundle
import com.talletra.kyzhcore.base.BaseActivity
import com.talletra.kyzhcore.config.IntentKeys

class GameDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(IntentKeys.gameId())
    }
}
