/*
 * Listens for broadcasts and calls ResourceUtils.reloadAndExit only when the action is
 * ACTION_LOCALE_CHANGED; other actions and null intents do nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ResourceUtils

class LocalChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action

        when (action) {
            Intent.ACTION_LOCALE_CHANGED -> {
                ResourceUtils.reloadAndExit()
            }
        }
    }
}
