// Stand-in for androidbrowserhelper, which no registry here serves.
package com.google.androidbrowserhelper.trusted

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback

open class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createTwaLauncher().launch(getLaunchingUrl())
    }

    protected open fun getLaunchingUrl(): Uri = intent.data ?: Uri.parse(packageManager
        .getActivityInfo(componentName, PackageManager.GET_META_DATA).metaData.getString("android.support.customtabs.trusted.DEFAULT_URL"))
    protected open fun createTwaLauncher() = TwaLauncher(this)
    protected open fun getCustomTabsCallback(): CustomTabsCallback? = null
}

class TwaLauncher(private val activity: Activity) {
    /**
     * Only fires a plain ACTION_VIEW intent; the library's TwaLauncher opens a Trusted Web
     * Activity through Custom Tabs.
     */
    fun launch(url: Uri) = activity.startActivity(Intent(Intent.ACTION_VIEW, url))
}
