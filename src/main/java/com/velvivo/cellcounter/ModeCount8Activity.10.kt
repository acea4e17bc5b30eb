package com.velvivo.cellcounter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.random.Random

class ModeCount8Activity : AppCompatActivity() {

    /**
     * Variables.
     */
    private var appsug = 0
    /**
     * Nonzero enables highlightCell; 0 keeps all highlights hidden.
     */
    private var destac_cells = 0
    private var accentcolor = 0
    private var state_btnlock = 0
    private var sensor_lock = 0
    /**
     * 1 after sensorUno, 0 after sensorCero while unlocked.
     */
    private var sensor_modec8 = 0

    private lateinit var soundPool: SoundPool
    private val soundMap = mutableMapOf<String, Int>()

    // ─── Toasts ──────────────────────────────────────────────────────────────

    private fun alertErasedSquare() {
        Toast.makeText(this, resources.getString(R.string.tx_eraseddatasq), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnLocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnlocked), Toast.LENGTH_SHORT).show()
    }

    private fun alertBtnUnlocked() {
        Toast.makeText(this, resources.getString(R.string.tx_btnunlocked), Toast.LENGTH_SHORT).show()
    }

    private fun alertErasedAll() {
        Toast.makeText(this, resources.getString(R.string.tx_eraseddata), Toast.LENGTH_SHORT).show()
    }

    private fun loadAppSug() {
        val appClear: TextView = findViewById(R.id.modec8_txsug)
        val stringArray = resources.getStringArray(R.array.array_sugerencias)
        // array_sugerencias must be non-empty: nextInt(0) throws, and the pick runs even when
        // appsug is 0.
        val numberRandom = Random.nextInt(stringArray.size)
        if (appsug == 0) {
            appClear.visibility = View.GONE
            appClear.text = ""
        } else {
            appClear.visibility = View.VISIBLE
            appClear.text = stringArray[numberRandom]
        }
    }

    private fun highlightCell(index: Int) {
        // At most one highlight is visible: the view at index, and only when destac_cells is
        // nonzero. An index outside the list hides them all.
        getDestacCells().forEachIndexed { i, view ->
            view.visibility = if (i == index && destac_cells != 0) View.VISIBLE else View.GONE
        }
    }

    private fun loadStateBtnLock() {
        val button = findViewById<TextView>(R.id.erasedata_modec8)
        val strUnlocked = resources.getString(R.string.itmc_erasedata)
        val strLocked = resources.getString(R.string.tx_locked)
        if (state_btnlock == 0) {
            sensor_lock = 0
            // sensor_lock must be cleared before sensorCero(), which checks it to choose the
            // delete icon over the lock icon and to reset sensor_modec8.
            sensorCero()
            button.text = strUnlocked
        } else {
            // Mirrors the saved lock into sensor_lock and shows the locked toast each time the
            // state is loaded, not only when the user toggles it.
            sensor_lock = 1
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            button.text = strLocked
            alertBtnLocked()
        }
    }

    // ─── BOTÓN ERASE ─────────────────────────────────────────────────────────

    private fun sensorUno() {
        val button: TextView = findViewById(R.id.erasedata_modec8)
        // Only the night bits of uiMode matter here; "not set" and "no" both get the light
        // styling.
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Marks the erase button as armed; sensorCero() clears this only while unlocked.
        sensor_modec8 = 1
        when (nightModeFlags) {
            Configuration.UI_MODE_NIGHT_YES -> {
                button.setTextColor(Color.parseColor("#FFFFFFFF"))
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_dark, 0, 0, 0)
                // accentcolor 0–8 picks a tinted background; any other value falls back to the
                // default drawable.
                when (accentcolor) {
                    0 -> button.setBackgroundResource(R.drawable.btindexon_dark)
                    1 -> button.setBackgroundResource(R.drawable.btindexon_blue_dark)
                    2 -> button.setBackgroundResource(R.drawable.btindexon_green_dark)
                    3 -> button.setBackgroundResource(R.drawable.btindexon_pink_dark)
                    4 -> button.setBackgroundResource(R.drawable.btindexon_yellow_dark)
                    5 -> button.setBackgroundResource(R.drawable.btindexon_orange_dark)
                    6 -> button.setBackgroundResource(R.drawable.btindexon_red_dark)
                    7 -> button.setBackgroundResource(R.drawable.btindexon_moon_dark)
                    8 -> button.setBackgroundResource(R.drawable.btindexon_cerceta_dark)
                    else -> button.setBackgroundResource(R.drawable.btindexon_dark)
                }
            }
            else -> {
                button.setTextColor(Color.parseColor("#FF404040"))
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
                when (accentcolor) {
                    0 -> button.setBackgroundResource(R.drawable.btindexon)
                    1 -> button.setBackgroundResource(R.drawable.btindexon_blue_light)
                    2 -> button.setBackgroundResource(R.drawable.btindexon_green_light)
                    3 -> button.setBackgroundResource(R.drawable.btindexon_pink_light)
                    4 -> button.setBackgroundResource(R.drawable.btindexon_yellow_light)
                    5 -> button.setBackgroundResource(R.drawable.btindexon_orange_light)
                    6 -> button.setBackgroundResource(R.drawable.btindexon_red_light)
                    7 -> button.setBackgroundResource(R.drawable.btindexon_moon_light)
                    8 -> button.setBackgroundResource(R.drawable.btindexon_cerceta_light)
                    else -> button.setBackgroundResource(R.drawable.btindexon)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun verifyBtnLocked() {
        val button = findViewById<TextView>(R.id.erasedata_modec8)
        val strLocked = resources.getString(R.string.tx_locked)
        val strUnlocked = resources.getString(R.string.itmc_erasedata)
        if (sensor_lock == 0) {
            sensor_lock = 1
            state_btnlock = 1
            // state_btnlock is the persisted copy read back by loadStateBtnLock; sensor_lock is
            // the in-memory flag the button code actually checks, so both are written together.
            InitPrefs.prefs.saveStateLockModec8(state_btnlock)
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
            button.text = strLocked
            alertBtnLocked()
        } else {
            // Cleared before sensorCero() so the button returns to the delete icon and
            // sensor_modec8 drops to 0; in the other order the lock icon would remain.
            sensor_lock = 0
            state_btnlock = 0
            InitPrefs.prefs.saveStateLockModec8(state_btnlock)
            sensorCero()
            button.text = strUnlocked
            alertBtnUnlocked()
        }
    }

    private fun sensorCero() {
        val button: TextView = findViewById(R.id.erasedata_modec8)
        if (sensor_lock == 0) {
            sensor_modec8 = 0
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_delete_light, 0, 0, 0)
        } else {
            button.setBackgroundResource(R.drawable.btindex_neutro_light)
            button.setTextColor(Color.parseColor("#FF404040"))
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_lock_light, 0, 0, 0)
        }
    }

    // ─── SONIDO ──────────────────────────────────────────────────────────────

    private fun playSound(celulaTipo: String) {
        // Keys missing from soundMap play nothing. Arguments are full left/right volume, priority
        // 0, no loop, normal rate.
        val soundId = soundMap[celulaTipo]
        soundId?.let {
            soundPool.play(it, 1f, 1f, 0, 0, 1f)
        }
    }

    // ─── CICLO DE VIDA ───────────────────────────────────────────────────────

    override fun onPause() {
        super.onPause()
        // Lets the screen turn off once the activity is no longer in the foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the pool can no longer play, so playSound must not run past this point.
        soundPool.release()
    }

    // ─── VIBRACIÓN ───────────────────────────────────────────────────────────

    fun vibrateOnLongClick(context: Context) {
        // API 31+ goes through VibratorManager; API 26–30 uses VibrationEffect on Vibrator; older
        // devices only have the millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            // 80 ms pulse; the short, tiny and big variants use 40, 20 and 200 ms.
            val effect = VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }

    fun vibrateOnShortClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(40)
            }
        }
    }

    fun vibrateOnTinyClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(20)
            }
        }
    }

    fun vibrateOnBigClick(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val vibrator = vibratorManager.defaultVibrator
            val effect = VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE)
            vibrator.vibrate(effect)
        } else {
            @Suppress("DEPRECATION")
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(200)
            }
        }
    }

    // ─── MENÚ OPCIONES ───────────────────────────────────────────────────────

    fun openOptionsModec(view: View) {
        val popupmenu = PopupMenu(this, view)
        popupmenu.menuInflater.inflate(R.menu.optionsmodec, popupmenu.menu)
        popupmenu.show()
        // Setting the listener after show() still works, because item clicks arrive only after the
        // menu is on screen.
        popupmenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.itmc1_results -> goToResults()
                R.id.itmc1_restartcount -> {
                    // Counts are reset before focusSq1() so the focus lands on the cleared first
                    // square.
                    resetAllCount()
                    focusSq1()
                }
                R.id.itmc1_help -> {
                    val intent = Intent(this, HelpActivity::class.java)
                    // The Class object is passed as a Serializable extra so the target screen can
                    // tell where it was opened from.
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }
                R.id.itmc1_setts -> {
                    val intent = Intent(this, SettingsActivity::class.java)
                    intent.putExtra("source_activity", this.javaClass)
                    startActivity(intent)
                }
            }
            // Every item, known or not, is reported as handled.
            true
        }
    }

    @SuppressLint("GestureBackNavigation", "MissingSuperCall")
    override fun onBackPressed() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        // The meaning of EXIT is decided by MainActivity.
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    private fun handleBackAction() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("EXIT", true)
        startActivity(intent)
    }

    // Number row, numpad and letter keys act as the six counter buttons
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Both key groups mirror the same layout: 7 8 9 and E R T form the top row, 4 5 6 and
            // D F G the bottom row. Handled keys return true so the event is consumed.
            KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_NUMPAD_7 -> { evalPressBt58(); return true }
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_NUMPAD_8 -> { evalPressBt59(); return true }
            KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_NUMPAD_9 -> { evalPressBt60(); return true }
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_NUMPAD_4 -> { evalPressBt61(); return true }
            KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_F, KeyEvent.KEYCODE_NUMPAD_5 -> { evalPressBt62(); return true }
            KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_NUMPAD_6 -> { evalPressBt63(); return true }
            else -> return super.onKeyUp(keyCode, event)
        }
    }
}
