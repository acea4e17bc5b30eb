/*
 * Turns a dialog button click into one call to CustomCountActivity.onDialogClick, which receives
 * the captured EditText holder, activity, position, three setter callbacks, three save callbacks
 * and the type, name and icon holders. Because the Ref holders are shared objects, anything
 * written into them before the click is what gets forwarded.
 */
package com.velvivo.cellcounter

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

class CustomCountDialogClickListener(
  private val textRef: Ref.ObjectRef<EditText>,
  private val activity: CustomCountActivity,
  private val position: Int,
  private val onTypeSelected: (@ParameterName(name = "type") Int) -> Unit,
  private val onTextEntered: (@ParameterName(name = "name") String) -> Unit,
  private val onIconSelected: (@ParameterName(name = "icon") Int) -> Unit,
  private val onTypeSaved: (@ParameterName(name = "type") Int) -> Unit,
  private val onNameSaved: (@ParameterName(name = "name") String) -> Unit,
  private val typeRef: Ref.IntRef,
  private val onIconSaved: (@ParameterName(name = "id") Int) -> Unit,
  private val nameRef: Ref.ObjectRef<String>,
  private val iconRef: Ref.IntRef
) : DialogInterface.OnClickListener {

  /**
   * Arguments follow the constructor's order and are then followed by dialog and which, so keep
   * both lists aligned when either one changes.
   */
  override fun onClick(dialog: DialogInterface, which: Int) {
    CustomCountActivity.onDialogClick(
      textRef,
      activity,
      position,
      onTypeSelected,
      onTextEntered,
      onIconSelected,
      onTypeSaved,
      onNameSaved,
      typeRef,
      onIconSaved,
      nameRef,
      iconRef,
      dialog,
      which
    )
  }
}
