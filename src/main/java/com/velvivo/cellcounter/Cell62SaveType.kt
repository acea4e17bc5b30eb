/*
 * Hands the Int it receives to InitPrefs.prefs.saveCustomTypeCell62; one shared, stateless
 * instance.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal object Cell62SaveType :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(value: Int) {
    InitPrefs.prefs.saveCustomTypeCell62(value)
  }
}
