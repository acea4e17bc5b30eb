/*
 * Hands the Int it receives to InitPrefs.prefs.saveCustomIconCell61; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell61SaveIcon :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int): Unit {
    InitPrefs.prefs.saveCustomIconCell61(p1)
  }
}
