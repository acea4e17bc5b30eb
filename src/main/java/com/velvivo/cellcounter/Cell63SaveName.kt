/*
 * Hands the String it receives to InitPrefs.prefs.saveCustomNameCell63; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell63SaveName :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(value: String) {
    InitPrefs.prefs.saveCustomNameCell63(value)
  }
}
