/*
 * Hands the Int it receives to InitPrefs.prefs.saveCustomTypeCell61; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell61SaveType :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int): Unit {
    InitPrefs.prefs.saveCustomTypeCell61(p1)
  }
}
