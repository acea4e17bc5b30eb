/*
 * Writes the given String into activity.celltext61; toString on a String returns that same text.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.Lambda

internal class Cell61TextSetter(private val activity: CustomCountActivity) :
  Lambda<Unit>(1), Function1<String, Unit> {
  override operator fun invoke(p1: String): Unit {
    activity.celltext61 = p1.toString()
  }
}
