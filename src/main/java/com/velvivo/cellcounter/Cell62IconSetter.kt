/*
 * Copies the Int it is invoked with into the activity's iconcell62 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell62IconSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(value: Int) {
    activity.iconcell62 = value
  }
}
