/*
 * Builds the shared Prefs at app start, read elsewhere through InitPrefs.prefs.
 */
package com.velvivo.cellcounter

import android.app.Application

class InitPrefs : Application() {

    override fun onCreate() {
        super.onCreate()
        prefs = Prefs(applicationContext)
    }
    
    companion object {
        lateinit var prefs: Prefs
    }
}
