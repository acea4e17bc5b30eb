/*
 * Copies the String it is invoked with into the activity's celltext65 field.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell65TextSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(p1: String) {
    activity.celltext65 = p1
  }
}
