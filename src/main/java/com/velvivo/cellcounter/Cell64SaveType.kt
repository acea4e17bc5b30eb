/*
 * Hands the Int it receives to InitPrefs.prefs.saveCustomTypeCell64; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell64SaveType :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int) {
    InitPrefs.prefs.saveCustomTypeCell64(p1)
  }
}
