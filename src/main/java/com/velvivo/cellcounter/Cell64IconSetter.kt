/*
 * Copies the Int it is invoked with into the activity's iconcell64 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell64IconSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int) {
    activity.iconcell64 = p1
  }
}
