/*
 * Copies the Int it is invoked with into the activity's typecell65 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell65TypeSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<Int, Unit> {
  override operator fun invoke(p1: Int) {
    activity.typecell65 = p1
  }
}
