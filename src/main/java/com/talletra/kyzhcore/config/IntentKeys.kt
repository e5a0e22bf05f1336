/*
 * Supplies the Intent extra key under which a game id is passed between screens.
 */
package com.talletra.kyzhcore.config

object IntentKeys {
    fun gameId() = "gameId"
}
