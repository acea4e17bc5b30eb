package com.velvivo.cellcounter

import androidx.appcompat.app.AppCompatActivity

/**
 * Square 2 keeps counters only for cells 6 to 9, while squares 3 and 4 keep all nine cells. Every
 * counter and flag here starts at zero.
 */
class ModeCount8Activity : AppCompatActivity() {

    // Variables to store history

    //square2
    var varelem_sq2_cell6 = 0
    var varelem_sq2_cell7 = 0
    var varelem_sq2_cell8 = 0
    var varelem_sq2_cell9 = 0

    //square3
    var varelem_sq3_cell1 = 0
    var varelem_sq3_cell2 = 0
    var varelem_sq3_cell3 = 0
    var varelem_sq3_cell4 = 0
    var varelem_sq3_cell5 = 0
    var varelem_sq3_cell6 = 0
    var varelem_sq3_cell7 = 0
    var varelem_sq3_cell8 = 0
    var varelem_sq3_cell9 = 0


    //square4
    var varelem_sq4_cell1 = 0
    var varelem_sq4_cell2 = 0
    var varelem_sq4_cell3 = 0
    var varelem_sq4_cell4 = 0
    var varelem_sq4_cell5 = 0
    var varelem_sq4_cell6 = 0
    var varelem_sq4_cell7 = 0
    var varelem_sq4_cell8 = 0
    var varelem_sq4_cell9 = 0


    var state_btnlock = 0

    // Other Variables
    var sensor_square = 0
    var sensor_modec8 = 0
    var sensor_lock = 0

}
