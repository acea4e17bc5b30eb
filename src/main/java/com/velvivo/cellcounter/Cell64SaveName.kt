/*
 * Hands the String it receives to InitPrefs.prefs.saveCustomNameCell64; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell64SaveName :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(p1: String) {
    InitPrefs.prefs.saveCustomNameCell64(p1)
  }
}
