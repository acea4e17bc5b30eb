/*
 * Copies the String it is invoked with into the activity's celltext64 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell64TextSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(p1: String) {
    activity.celltext64 = p1
  }
}
