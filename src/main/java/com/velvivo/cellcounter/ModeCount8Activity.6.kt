package com.velvivo.cellcounter

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

class ModeCount8Activity : AppCompatActivity() {

    /**
     * Four squares with six counters each, all starting at 0. cellN of every square is shown in
     * view numin(57 + N), so sq2_cell3 appears in numin60 while square 2 is selected.
     */
    private var varelem_sq1_cell1 = 0 // 58
    private var varelem_sq1_cell2 = 0 // 59
    private var varelem_sq1_cell3 = 0 // 60
    private var varelem_sq1_cell4 = 0 // 61
    private var varelem_sq1_cell5 = 0 // 62
    private var varelem_sq1_cell6 = 0 // 63
    private var varelem_sq2_cell1 = 0 // 58
    private var varelem_sq2_cell2 = 0 // 59
    private var varelem_sq2_cell3 = 0 // 60
    private var varelem_sq2_cell4 = 0 // 61
    private var varelem_sq2_cell5 = 0 // 62
    private var varelem_sq2_cell6 = 0 // 63
    private var varelem_sq3_cell1 = 0 // 58
    private var varelem_sq3_cell2 = 0 // 59
    private var varelem_sq3_cell3 = 0 // 60
    private var varelem_sq3_cell4 = 0 // 61
    private var varelem_sq3_cell5 = 0 // 62
    private var varelem_sq3_cell6 = 0 // 63
    private var varelem_sq4_cell1 = 0 // 58
    private var varelem_sq4_cell2 = 0 // 59
    private var varelem_sq4_cell3 = 0 // 60
    private var varelem_sq4_cell4 = 0 // 61
    private var varelem_sq4_cell5 = 0 // 62
    private var varelem_sq4_cell6 = 0 // 63
    private var appsound = 0 // 1 enables sound
    private var appvibration = 0 // 1 enables vibration


    private var sensor_square = 0 // selected square 1 to 4; any other value falls back to square 1

    /**
     * Rewrites the six count views 58 to 63 from the counters of the selected square, then calls
     * changeTotal(). The views are looked up on every call, so the layout holding these ids must
     * already be set, or findViewById finds nothing and the first text assignment fails.
     */
    private fun loadNumCells() {

        // TextViews showing the counts of cells 58 to 63
        val numin58 = findViewById<TextView>(R.id.numin58)
        val numin59 = findViewById<TextView>(R.id.numin59)
        val numin60 = findViewById<TextView>(R.id.numin60)
        val numin61 = findViewById<TextView>(R.id.numin61)
        val numin62 = findViewById<TextView>(R.id.numin62)
        val numin63 = findViewById<TextView>(R.id.numin63)

        when (sensor_square) {

            1 -> { // show square 1

                // Formatting with the default locale makes the digits follow the device language,
                // so the text is not always ASCII digits.
                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
                // changeTotal() runs only after all six views show the selected square, and every
                // branch, the fallback included, ends with it.
                changeTotal()

            }

            2 -> { // show square 2

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq2_cell6)
                changeTotal()


            }

            3 -> { // show square 3

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq3_cell6)
                changeTotal()


            }

            4 -> { // show square 4

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq4_cell6)
                changeTotal()


            }

            else -> { // default: show square 1

                numin58.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell1)
                numin59.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell2)
                numin60.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell3)
                numin61.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell4)
                numin62.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell5)
                numin63.text = String.format(Locale.getDefault(), "%d", varelem_sq1_cell6)
                changeTotal()


            }

        } // end when

    }


    /**
     * Handles a press on button 58: counts into the selected square through add58sqN, calls
     * sensorCero(), then gives the "add1" feedback.
     */
    private fun evalPressBt58() {

        when (sensor_square) {

            1 -> { // add only square 1
                add58sq1()
                // In every branch sensorCero() runs after the count and before any sound or
                // vibration.
                sensorCero()

                // Sound and vibration are independent: only the value 1 turns either one on, and 0
                // or any other value leaves it off. With both on, the sound is started before the
                // vibration. With both off, the press still counts, silently.
                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add58sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add58sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add58sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                // Any sensor_square outside 1 to 4 lands here and counts into square 1.
                // loadNumCells falls back to square 1 the same way, so the figures on screen stay
                // the ones being changed. With sensor_square = 0 or 5, a press calls add58sq1().
                add58sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add1")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add1")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }
        } // end when

    }

    /**
     * Same shape as evalPressBt58, for button 59, with the sound key "add2".
     */
    private fun evalPressBt59() {

        when (sensor_square) {

            1 -> { // add only square 1
                add59sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add59sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add59sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add59sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }


            else -> { // add into square 1
                add59sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add2")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add2")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when
    }

    /**
     * Same shape as evalPressBt58, for button 60, with the sound key "add3".
     */
    private fun evalPressBt60() {

        when (sensor_square) {

            1 -> { // add only square 1
                add60sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add60sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add60sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add60sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                add60sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add3")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add3")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when



    }

    /**
     * Same shape as evalPressBt58, for button 61, with the sound key "add4". The key follows the
     * button's place in the run starting at 58, not the cell number: 61 is the fourth, so "add4".
     */
    private fun evalPressBt61() {

        when (sensor_square) {

            1 -> { // add only square 1
                add61sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            2 -> { // add only square 2
                add61sq2()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            3 -> { // add only square 3
                add61sq3()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            4 -> { // add only square 4
                add61sq4()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

            else -> { // add into square 1
                add61sq1()
                sensorCero()

                if (appsound == 1) {
                    if (appvibration == 1) {
                        playSound("add4")
                        vibrateOnLongClick(this)
                    } else {
                        playSound("add4")

                    }
                } else if (appvibration == 1) {
                    vibrateOnLongClick(this)
                }
            }

        } // end when



    }


}
