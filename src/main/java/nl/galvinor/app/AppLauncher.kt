package nl.galvinor.app

import android.content.Context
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
        // Example: "a=1&&app=3" becomes "a=1&app=7", and a missing query yields just "app=7".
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
        // Null if createTwaLauncher never ran, in which case nothing was added to Bridge.
        launcher?.let { Bridge.remove(this, it) }
        Ble.active--
        if (Ble.active <= 0) { Ble.active = 0; Ble.closeAll() }
        BleService.update(this)
        super.onDestroy()
    }
}
