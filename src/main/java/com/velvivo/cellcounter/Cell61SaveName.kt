/*
 * Hands the String it receives to InitPrefs.prefs.saveCustomNameCell61; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell61SaveName :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(p1: String): Unit {
    InitPrefs.prefs.saveCustomNameCell61(p1)
  }
}
