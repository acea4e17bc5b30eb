/*
 * Exposes typecell63 of one captured activity as a mutable property reference that reads and
 * writes the field directly.
 */
package com.velvivo.cellcounter

import kotlin.jvm.internal.MutablePropertyReference0Impl

@Suppress("CANNOT_OVERRIDE_INVISIBLE_MEMBER")
internal class Cell63TypeReference(p: CustomCountActivity) :
  MutablePropertyReference0Impl(
    p,
    CustomCountActivity::class.java,
    "typecell63",
    "getTypecell63()I",
    0
  ) {
  override fun get(): Any = (receiver as CustomCountActivity).typecell63

  /**
   * Takes any Number and truncates it with toInt, so a Long or Double also works; other values
   * fail the cast.
   */
  override fun set(value: Any?) {
    (receiver as CustomCountActivity).typecell63 = (value as Number).toInt()
  }
}
