/*
 * Copies the Int it is invoked with into the activity's iconcell61 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell61IconSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int): Unit {
    activity.iconcell61 = p1
  }
}
