/*
 * Copies the Int it is invoked with into the activity's typecell63 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell63TypeSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int) {
    activity.typecell63 = p1
  }
}
