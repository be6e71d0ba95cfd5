/*
 * Wraps the launch of a web page in a Trusted Web Activity and counts how many launcher activities
 * are open so that Bluetooth resources follow that count. Each onCreate raises Ble.active and each
 * onDestroy lowers it. When the count hits zero, all GATT connections are closed.
 * BleService.update runs the service only while an adapter exists and the count is positive.
 */
package nl.galvinor.app

import android.app.Activity
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.browser.customtabs.CustomTabsCallback

import com.google.androidbrowserhelper.trusted.LauncherActivity
import com.google.androidbrowserhelper.trusted.TwaLauncher

class AppLauncher : LauncherActivity() {
    private var launcher: TwaLauncher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Ble.init(this)
        Ble.active++
        BleService.update(this)
        super.onCreate(savedInstanceState)
    }

    // Drop empty query parts and any existing "app" parameter, then append app=7.
    override fun getLaunchingUrl(): Uri {
        val base = super.getLaunchingUrl()
        // For a query "a=1&&app=3" this keeps only "a=1", so the result is "a=1&app=7"; a null
        // query becomes the single entry "", which is dropped, giving "app=7".
        val params = (base.encodedQuery ?: "").split("&").filter { it.isNotEmpty() && it.substringBefore("=") != "app" }.toMutableList()
        params.add("app=7")
        return base.buildUpon().encodedQuery(params.joinToString("&")).build()
    }

    override fun createTwaLauncher(): TwaLauncher {
        val l = super.createTwaLauncher()
        launcher = l
        Bridge.add(this, l)
        return l
    }

    override fun getCustomTabsCallback(): CustomTabsCallback = Bridge.callback

    override fun onDestroy() {
        launcher?.let { Bridge.remove(this, it) }
        Ble.active--
        if (Ble.active <= 0) { Ble.active = 0; Ble.closeAll() }
        BleService.update(this)
        super.onDestroy()
    }
}

object Ble {
    var active = 0
    var adapter: BluetoothAdapter? = null
    val gatts = mutableListOf<BluetoothGatt>()
    /**
     * The adapter stays null when BuildConfig.BLUETOOTH is false, so update always stops the
     * service.
     */
    fun init(context: Context) { if (BuildConfig.BLUETOOTH) adapter = context.getSystemService(BluetoothManager::class.java)?.adapter }
    fun closeAll() { gatts.forEach { it.close() }; gatts.clear() }
}

class BleService : Service() {
    override fun onBind(intent: Intent?) = null
    companion object {
        fun update(context: Context) = Intent(context, BleService::class.java).let {
            if (Ble.adapter != null && Ble.active > 0) context.startService(it) else context.stopService(it)
        }
    }
}

object Bridge {
    val launchers = mutableMapOf<Activity, TwaLauncher>()
    val callback = CustomTabsCallback()
    fun add(activity: Activity, launcher: TwaLauncher) { launchers[activity] = launcher }
    /**
     * Removes the entry only if this activity still maps to this same launcher.
     */
    fun remove(activity: Activity, launcher: TwaLauncher) { launchers.remove(activity, launcher) }
}
