/*
 * Builds an activity around a Context handed to its constructor instead of one the framework
 * attaches. When PluginPreconditions.supportPlugin is true, it replaces the activity's package
 * manager and application context with plugin-aware versions. The constructor fixes the three
 * fields once, attaches the given context as the base, and then sets the intent, so getResources,
 * getApplicationContext and getPackageManager answer from that state afterwards.
 * PluginPackageManager handles each query by asking PluginManager for the LoadedPlugin that owns
 * the package, component or intent, and sends the call to the host PackageManager when there is
 * none. List queries return plugin matches first, followed by host matches, in a new list.
 */
package com.synenor.adcomponent.internal

import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ChangedPackages
import android.content.pm.FeatureInfo
import android.content.pm.InstrumentationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.PermissionGroupInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.SharedLibraryInfo
import android.content.pm.VersionedPackage
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.UserHandle

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.didi.virtualapk.internal.LoadedPlugin
import com.synenor.adcomponent.PermissionInterceptor
import com.synenor.adcomponent.PluginPreconditions

import plugin.PluginManager

import reflection.ReflectionHelper

/**
 * Each instance is bound to the context passed in. The init block attaches that context as the
 * base, so every Context call inherited from AppCompatActivity goes through it.
 */
abstract class AbstractPluginHookActivity(context: Context) : AppCompatActivity() {

    /**
     * Set to null exactly when supportPlugin was false at construction. getMPluginManager exposes
     * it to subclasses and to PluginPackageManager, which reads it at call time through that
     * getter.
     */
    private val mPluginManager: PluginManager?
    private val mPackageManager: PackageManager
    /**
     * Returned by the getApplicationContext override. In plugin mode it is a HookApplication
     * wrapping the real application context; otherwise it is the real application context itself.
     */
    private val mApplicationContext: Context

    /**
     * All three fields are vals, so both branches must assign each one. supportPlugin is read only
     * here, so a later change to it has no effect on an existing instance.
     */
    init {
        if (PluginPreconditions.supportPlugin) {
            mPluginManager = PluginManager.getInstance(context)
            // PluginPackageManager is an inner class, so it keeps a reference to this activity. It
            // wraps the host manager taken from the given context, not from this activity.
            mPackageManager = PluginPackageManager(context.packageManager)
            // attachBaseContext is called with the same context HookApplication already holds. As
            // a result, the Application's ContextWrapper methods delegate to the real application
            // context, and its getApplicationContext also returns it.
            mApplicationContext = HookApplication(context.applicationContext).also { it.attachBaseContext(it.context) }
        } else {
            // Without plugin support, getPackageManager and getApplicationContext simply hand back
            // the given context's own objects.
            mPluginManager = null
            mPackageManager = context.packageManager
            mApplicationContext = context.applicationContext
        }

        // The fields are assigned first, then the base context, then the intent. The base must be
        // attached before getResources reads baseContext. ContextWrapper allows a base context to
        // be set only once, so this instance cannot be attached again afterwards.
        initContext(context)
        initIntent(context)
    }

    /**
     * Attaches the constructor's context as this activity's base context.
     */
    private fun initContext(context: Context) {
        attachBaseContext(context)
    }

    /**
     * Takes the intent from the given context when it is an Activity. Otherwise it builds an
     * explicit Intent that targets the concrete subclass, for example a subclass FooActivity gets
     * Intent(context, FooActivity::class.java).
     */
    private fun initIntent(context: Context) {
        val intent = if (context is Activity) context.intent else Intent(context, this::class.java)
        // An Activity can hand back a null intent. In that case the reflection step is skipped,
        // but setIntent below still receives the null.
        if (intent != null) {
            try {
                // 通过反射把 intent.component 重新写入 intent 的 mComponent 字段
                ReflectionHelper
                    .with(intent)
                    .field("mComponent")
                    .set(intent.component)
            } catch (e: ReflectionHelper.ReflectionException) {
                // A failed reflective write is only printed. The intent is still installed at the
                // next step.
                e.printStackTrace()
            }
        }
        // Runs after the base context is attached, so getIntent on this activity returns the
        // intent chosen above.
        setIntent(intent)
    }

    /**
     * Returns the field chosen in init rather than asking the base context.
     */
    override fun getApplicationContext(): Context = mApplicationContext

    /**
     * Null when plugin support was off at construction. Callers, including PluginPackageManager,
     * reach it with ?. for that reason.
     */
    fun getMPluginManager(): PluginManager? = mPluginManager

    /**
     * In plugin mode this is PluginPackageManager, so calls made through the activity reach plugin
     * data first.
     */
    override fun getPackageManager(): PackageManager {
        return this.mPackageManager
    }

    /**
     * Reads the resources of the context attached in initContext. The activity's own
     * implementation is used only when the base returns null.
     */
    override fun getResources(): Resources {
        return baseContext.resources ?: super.getResources()
    }

    /**
     * A minimal Application whose getApplicationContext returns the wrapped context, so code that
     * calls getApplicationContext on it twice still lands on the real application context.
     */
    private class HookApplication(val context: Context) : Application() {

        /**
         * Widened from protected to public so the outer init block can attach the base context
         * right after construction.
         */
        public override fun attachBaseContext(base: Context?) {
            super.attachBaseContext(base)
        }

        override fun getApplicationContext(): Context {
            return context
        }

    }

    /**
     * PackageManager for plugin mode. Each override either forwards straight to the host package
     * manager or asks the plugin manager first and falls back to the host. It is an inner class so
     * it can reach getMPluginManager() and this activity's package name. Every plugin lookup goes
     * through ?., so a null PluginManager always means the host answers.
     */
    // android-all, the framework this is compiled against, also lists the members the SDK hides
    // (system-only calls such as getPackageInfoAsUser); the app's SDK never showed them.
    @Suppress("ABSTRACT_CLASS_MEMBER_NOT_IMPLEMENTED")
    inner class PluginPackageManager(private var mHostPackageManager: PackageManager) : PackageManager() {

        /**
         * Calls that only edit system records, such as preferred packages and permission trees,
         * are passed to the host without any plugin lookup.
         */
        override fun addPackageToPreferred(packageName: String) {
            mHostPackageManager.addPackageToPreferred(packageName)
        }

        override fun addPermission(info: PermissionInfo): Boolean {
            return mHostPackageManager.addPermission(info)
        }

        override fun addPermissionAsync(info: PermissionInfo): Boolean {
            return mHostPackageManager.addPermissionAsync(info)
        }

        override fun addPreferredActivity(filter: IntentFilter, match: Int, set: Array<out ComponentName>?, activity: ComponentName) {
            mHostPackageManager.addPreferredActivity(filter, match, set, activity)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun canRequestPackageInstalls(): Boolean {
            return mHostPackageManager.canRequestPackageInstalls()
        }

        /**
         * Name translations are left to the host; plugin package names are not mapped here.
         */
        override fun canonicalToCurrentPackageNames(names: Array<out String>): Array<String?> {
            return mHostPackageManager.canonicalToCurrentPackageNames(names)
        }

        /**
         * PermissionInterceptor gets the first answer, but only a GRANTED result is final. Any
         * other value defers to the host. For example, if the interceptor returns DENIED while the
         * host has granted the permission, the result is GRANTED, so the interceptor can add
         * grants but never remove them.
         */
        override fun checkPermission(permName: String, pkgName: String): Int {
            return if (PermissionInterceptor.checkPermission(permName, pkgName) == PackageManager.PERMISSION_GRANTED) {
                PackageManager.PERMISSION_GRANTED
            } else {
                mHostPackageManager.checkPermission(permName, pkgName)
            }
        }

        override fun checkSignatures(pkg1: String, pkg2: String): Int {
            return mHostPackageManager.checkSignatures(pkg1, pkg2)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun clearInstantAppCookie() {
            return mHostPackageManager.clearInstantAppCookie()
        }

        override fun clearPackagePreferredActivities(packageName: String) {
            mHostPackageManager.clearPackagePreferredActivities(packageName)
        }

        override fun currentToCanonicalPackageNames(names: Array<out String>): Array<String?> {
            return mHostPackageManager.currentToCanonicalPackageNames(names)
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        override fun extendVerificationTimeout(id: Int, verificationCodeAtTimeout: Int, millisecondsToDelay: Long) {
            mHostPackageManager.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay)
        }

        /**
         * The plugin's resources are tried first with the component's banner id. The host is asked
         * when no plugin owns the component, it declares no banner (id 0) or the drawable is null.
         * The icon and logo lookups below do the same.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun getActivityBanner(component: ComponentName): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByComponent(component)?.let {
                // The drawable id comes from the plugin's ActivityInfo, and it is loaded through
                // that plugin's Resources, not the host's.
                val banner = it.getActivityInfo(component).banner
                if (banner != 0) ret = it.resources.getDrawable(banner)
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityBanner(component)
            }
            return ret
        }

        /**
         * Same order as getActivityBanner. The host's non-null icon is the answer whenever the
         * plugin has no icon id, for example icon == 0.
         */
        override fun getActivityIcon(component: ComponentName): Drawable {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByComponent(component)?.let {
                val icon = it.getActivityInfo(component).icon
                if (icon != 0) ret = it.resources.getDrawable(icon)
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityIcon(component)
            }
            return ret


        }

        /**
         * flags are passed only to the host. A plugin's stored ActivityInfo is returned whatever
         * the flags ask for.
         */
        override fun getActivityInfo(component: ComponentName, flags: Int): ActivityInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getActivityInfo(component)
            } else {
                mHostPackageManager.getActivityInfo(component, flags)
            }
        }

        override fun getActivityLogo(component: ComponentName): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByComponent(component)?.let {
                val logo = it.getActivityInfo(component).logo
                if (logo != 0) ret = it.resources.getDrawable(logo)
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityLogo(component)
            }
            return ret
        }

        override fun getAllPermissionGroups(flags: Int): MutableList<PermissionGroupInfo> {
            return mHostPackageManager.getAllPermissionGroups(flags)
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun getApplicationBanner(info: ApplicationInfo): Drawable? {
            var ret: Drawable? = null
            // The plugin is found by info.packageName, but the banner id is read from the
            // ApplicationInfo passed in, not from the plugin's own copy.
            getMPluginManager()?.getPluginByPackage(info.packageName)?.resources?.let {
                if (info.banner != 0) ret = it.getDrawable(info.banner)
            }
            if (ret == null) {
                ret = mHostPackageManager.getApplicationBanner(info)
            }
            return ret
        }

        override fun getApplicationEnabledSetting(packageName: String): Int {
            return mHostPackageManager.getApplicationEnabledSetting(packageName)
        }

        /**
         * A non-null host icon is returned whenever the plugin lookup fails or info.icon is 0.
         */
        override fun getApplicationIcon(info: ApplicationInfo): Drawable {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByPackage(info.packageName)?.resources?.let {
                if (info.icon != 0) ret = it.getDrawable(info.icon)
            }
            if (ret == null) {
                ret = mHostPackageManager.getApplicationIcon(info)
            }
            return ret
        }

        /**
         * The plugin's ApplicationInfo is returned as is, and flags are ignored for plugins.
         */
        override fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) {
                plugin.getApplicationInfo()
            } else {
                mHostPackageManager.getApplicationInfo(packageName, flags)
            }
        }

        /**
         * For a plugin package, labelRes is resolved in the plugin's resources. A missing resource
         * throws NotFoundException, which is swallowed, so label stays null. For example, with
         * labelRes 0 the host's label is used.
         */
        override fun getApplicationLabel(info: ApplicationInfo): CharSequence {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(info.packageName)
            return if (plugin != null) {
                var label:CharSequence?=null
                try {
                    label= plugin.getResources().getText(info.labelRes)
                }catch (e:Resources.NotFoundException){
                }
                label?:mHostPackageManager.getApplicationLabel(info)
            } else {
                mHostPackageManager.getApplicationLabel(info)
            }
        }

        /**
         * For plugins, a logo id of 0 is replaced by the platform's default app icon id and loaded
         * through the plugin's resources. Unlike the icon lookup, this branch never falls back to
         * the host.
         */
        override fun getApplicationLogo(info: ApplicationInfo): Drawable? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(info.packageName)
            return if (plugin != null) {
                plugin.getResources().getDrawable(if (info.logo == 0) android.R.drawable.sym_def_app_icon else info.logo)
            } else {
                mHostPackageManager.getApplicationLogo(info)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun getChangedPackages(sequenceNumber: Int): ChangedPackages? {
            return mHostPackageManager.getChangedPackages(sequenceNumber)
        }


        override fun getComponentEnabledSetting(component: ComponentName): Int {
            return mHostPackageManager.getComponentEnabledSetting(component)
        }

        override fun getDefaultActivityIcon(): Drawable {
            return mHostPackageManager.defaultActivityIcon
        }

        /**
         * For a plugin package, resid is resolved in the plugin's resources and appInfo is not
         * used. The host is asked only when that lookup yields null.
         */
        override fun getDrawable(packageName: String, resid: Int, appInfo: ApplicationInfo?): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByPackage(packageName)?.let {
                ret = it.resources.getDrawable(resid)
            }
            if (ret == null) {
                ret = mHostPackageManager.getDrawable(packageName, resid, appInfo)
            }
            return ret
        }

        /**
         * Lists come only from the host, so loaded plugins do not appear among installed
         * applications or packages.
         */
        override fun getInstalledApplications(flags: Int): MutableList<ApplicationInfo> {
            return mHostPackageManager.getInstalledApplications(flags)
        }

        override fun getInstalledPackages(flags: Int): MutableList<PackageInfo> {
            return mHostPackageManager.getInstalledPackages(flags)
        }

        /**
         * Any loaded plugin reports this activity's package name, from the base context, as its
         * installer.
         */
        override fun getInstallerPackageName(packageName: String): String? {
            return if (getMPluginManager()?.getPluginByPackage(packageName) != null) {
                this@AbstractPluginHookActivity.getPackageName()
            } else {
                mHostPackageManager.getInstallerPackageName(packageName)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun getInstantAppCookie(): ByteArray {
            return mHostPackageManager.getInstantAppCookie()
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun getInstantAppCookieMaxBytes(): Int {
            return mHostPackageManager.getInstantAppCookieMaxBytes()
        }

        /**
         * An owned component is answered by the plugin's own PackageManager, with the same
         * component and flags.
         */
        override fun getInstrumentationInfo(component: ComponentName, flags: Int): InstrumentationInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getPackageManager().getInstrumentationInfo(component, flags)
            } else {
                mHostPackageManager.getInstrumentationInfo(component, flags)
            }
        }

        override fun getLaunchIntentForPackage(packageName: String): Intent? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            // A plugin supplies its own launch intent, and the host is not consulted for that
            // package.
            return if (plugin != null) plugin.getLaunchIntent() else mHostPackageManager.getLaunchIntentForPackage(packageName)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getLeanbackLaunchIntentForPackage(packageName: String): Intent? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) plugin.leanbackLaunchIntent else mHostPackageManager.getLeanbackLaunchIntentForPackage(packageName)
        }

        /**
         * UID and GID data always come from the host, since plugins are looked up only by package
         * or component.
         */
        override fun getNameForUid(uid: Int): String? {
            return mHostPackageManager.getNameForUid(uid)
        }

        override fun getPackageGids(packageName: String): IntArray? {
            return mHostPackageManager.getPackageGids(packageName)
        }

        /**
         * A loaded plugin returns its stored PackageInfo, and flags apply only on the host path.
         */
        override fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) {
                plugin.getPackageInfo()
            } else {
                mHostPackageManager.getPackageInfo(packageName, flags)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getPackageInstaller(): PackageInstaller {
            return mHostPackageManager.packageInstaller
        }

        /**
         * Calls the host's getPackageUid with a (String, int) signature by reflection, passing
         * userId as the int. The result is narrowed from Number to Int.
         */
        override fun getPackageUid(packageName: String, userId: Int): Int {
            try {
                return (ReflectionHelper
                    .with(mHostPackageManager)
                    .method("getPackageUid", String::class.java, Int::class.javaPrimitiveType)
                    .call(packageName, userId) as Number).toInt()
            } catch (e: ReflectionHelper.ReflectionException) {
                // A reflection failure is printed and then turned into NameNotFoundException
                // below, which callers of this method already handle for unknown packages.
                e.printStackTrace()
            }
            throw PackageManager.NameNotFoundException(packageName)
        }

        override fun getPackagesForUid(uid: Int): Array<out String>? {
            return mHostPackageManager.getPackagesForUid(uid)
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        override fun getPackagesHoldingPermissions(permissions: Array<out String>, flags: Int): MutableList<PackageInfo> {
            return mHostPackageManager.getPackagesHoldingPermissions(permissions, flags)
        }

        /**
         * Permission metadata always comes from the host; plugins add no permissions of their own
         * here.
         */
        override fun getPermissionGroupInfo(name: String, flags: Int): PermissionGroupInfo {
            return mHostPackageManager.getPermissionGroupInfo(name, flags)
        }

        override fun getPermissionInfo(name: String, flags: Int): PermissionInfo {
            return mHostPackageManager.getPermissionInfo(name, flags)
        }

        override fun getPreferredActivities(outFilters: MutableList<IntentFilter>, outActivities: MutableList<ComponentName>,
                                            packageName: String?): Int {
            return mHostPackageManager.getPreferredActivities(outFilters, outActivities, packageName)
        }

        override fun getPreferredPackages(flags: Int): MutableList<PackageInfo> {
            return mHostPackageManager.getPreferredPackages(flags)
        }

        /**
         * Provider, receiver and service info follow the same pattern as getActivityInfo. The
         * owning plugin returns its stored info, and flags reach only the host.
         */
        override fun getProviderInfo(component: ComponentName, flags: Int): ProviderInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getProviderInfo(component)
            } else {
                mHostPackageManager.getProviderInfo(component, flags)
            }
        }

        override fun getReceiverInfo(component: ComponentName, flags: Int): ActivityInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getReceiverInfo(component)
            } else {
                mHostPackageManager.getReceiverInfo(component, flags)
            }
        }

        /**
         * Resources for a plugin component are the plugin's own, so ids from that plugin's
         * ActivityInfo resolve against the right table.
         */
        override fun getResourcesForActivity(component: ComponentName): Resources {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getResources()
            } else {
                mHostPackageManager.getResourcesForActivity(component)
            }
        }

        /**
         * The plugin is found by app.packageName, and the rest of the ApplicationInfo is not used
         * on the plugin path.
         */
        override fun getResourcesForApplication(app: ApplicationInfo): Resources {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(app.packageName)
            return if (plugin != null) {
                plugin.getResources()
            } else {
                mHostPackageManager.getResourcesForApplication(app)
            }
        }

        override fun getServiceInfo(component: ComponentName, flags: Int): ServiceInfo {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
            return if (plugin != null) {
                plugin.getServiceInfo(component)
            } else {
                mHostPackageManager.getServiceInfo(component, flags)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun getSharedLibraries(flags: Int): MutableList<SharedLibraryInfo> {
            return mHostPackageManager.getSharedLibraries(flags)
        }

        override fun getSystemAvailableFeatures(): Array<out FeatureInfo> {
            return mHostPackageManager.systemAvailableFeatures
        }

        override fun getSystemSharedLibraryNames(): Array<out String>? {
            return mHostPackageManager.systemSharedLibraryNames
        }

        /**
         * The text and XML lookups below use the plugin's resources for plugin packages and have
         * no host fallback on that path.
         */
        override fun getText(packageName: String, resid: Int, appInfo: ApplicationInfo?): CharSequence? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) {
                plugin.getResources().getText(resid)
            } else {
                mHostPackageManager.getText(packageName, resid, appInfo)
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getUserBadgedDrawableForDensity(drawable: Drawable, user: UserHandle, badgeLocation: Rect?,
                                                     badgeDensity: Int): Drawable {
            // Badging is applied by the host to any drawable or label, including ones loaded from
            // plugin resources.
            return mHostPackageManager.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getUserBadgedIcon(icon: Drawable, user: UserHandle): Drawable {
            return mHostPackageManager.getUserBadgedIcon(icon, user)
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getUserBadgedLabel(label: CharSequence, user: UserHandle): CharSequence {
            return mHostPackageManager.getUserBadgedLabel(label, user)
        }

        override fun getXml(packageName: String, resid: Int, appInfo: ApplicationInfo?): XmlResourceParser? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) {
                plugin.getResources().getXml(resid)
            } else {
                mHostPackageManager.getXml(packageName, resid, appInfo)
            }
        }

        /**
         * Device features and safe mode come only from the host.
         */
        override fun hasSystemFeature(name: String): Boolean {
            return mHostPackageManager.hasSystemFeature(name)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun isInstantApp(): Boolean {
            return mHostPackageManager.isInstantApp
        }

        override fun isSafeMode(): Boolean {
            return mHostPackageManager.isSafeMode
        }

        /**
         * A component set on the intent, or on its selector when the intent has none, is used as
         * an explicit target. If a plugin owns that receiver, the result is a one-item list built
         * from the plugin's ActivityInfo. For example, an intent with no component whose selector
         * names a plugin receiver returns [ResolveInfo(activityInfo = that receiver)].
         */
        override fun queryBroadcastReceivers(queryIntent: Intent, flags: Int): List<ResolveInfo> {
            var intent = queryIntent
            var component = intent.component
            if (component == null) {
                val select = intent.selector
                if (select != null) {
                    // Once the selector replaces the intent, the plugin and host queries below
                    // also use the selector, even when it has no component.
                    intent = select
                    component = intent.component
                }
            }
            if (component != null) {
                val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
                val info = plugin?.getReceiverInfo(component)
                if (info != null) {
                    // Only activityInfo is filled in. Fields such as priority, match and filter
                    // keep ResolveInfo's defaults.
                    val resolveInfo = ResolveInfo()
                    resolveInfo.activityInfo = info
                    return listOf(resolveInfo)
                }
            }
            // Results are copied into a new list, so neither source list is changed. Matches found
            // by both sources appear twice.
            val resolveInfos = ArrayList<ResolveInfo>()
            getMPluginManager()?.queryBroadcastReceivers(intent, flags)?.let {
                if (it.size > 0) {
                    resolveInfos.addAll(it)
                }
            }
            mHostPackageManager.queryBroadcastReceivers(intent, flags)?.let {
                if (it.size > 0) {
                    resolveInfos.addAll(it)
                }
            }
            return resolveInfos
        }

        override fun queryContentProviders(processName: String?, uid: Int, flags: Int): MutableList<ProviderInfo> {
            return mHostPackageManager.queryContentProviders(processName, uid, flags)
        }

        override fun queryInstrumentation(targetPackage: String, flags: Int): MutableList<InstrumentationInfo> {
            return mHostPackageManager.queryInstrumentation(targetPackage, flags)
        }

        /**
         * Works like queryBroadcastReceivers, but the explicit-target shortcut uses the plugin's
         * activity info instead of receiver info.
         */
        override fun queryIntentActivities(queryIntent: Intent, flags: Int): List<ResolveInfo> {
            var intent = queryIntent
            var component = intent.component
            if (component == null) {
                val select = intent.selector
                if (select != null) {
                    intent = select
                    component = intent.component
                }
            }
            if (component != null) {
                val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByComponent(component)
                val info = plugin?.getActivityInfo(component)
                if (info != null) {
                    val resolveInfo = ResolveInfo()
                    resolveInfo.activityInfo = info
                    return listOf(resolveInfo)
                }
            }
            val resolveInfos = ArrayList<ResolveInfo>()
            getMPluginManager()?.queryIntentActivities(intent, flags)?.let {
                if (it.size > 0) {
                    resolveInfos.addAll(it)
                }
            }
            // Host matches always come after plugin matches, so callers that take the first entry
            // prefer a plugin activity.
            mHostPackageManager.queryIntentActivities(intent, flags)?.let {
                if (it.size > 0) {
                    resolveInfos.addAll(it)
                }
            }
            return resolveInfos
        }

        override fun queryIntentActivityOptions(caller: ComponentName?, specifics: Array<out Intent?>?, intent: Intent, flags: Int): MutableList<ResolveInfo> {
            return mHostPackageManager.queryIntentActivityOptions(caller, specifics, intent, flags)
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        override fun queryIntentContentProviders(intent: Intent, flags: Int): MutableList<ResolveInfo> {
            return mHostPackageManager.queryIntentContentProviders(intent, flags)
        }

        /**
         * There is no explicit-component shortcut. Plugin matches and then host matches are always
         * merged into a new list.
         */
        override fun queryIntentServices(queryIntent: Intent, flags: Int): MutableList<ResolveInfo> {
            val ret = ArrayList<ResolveInfo>()
            getMPluginManager()?.queryIntentServices(queryIntent, flags)?.let {
                if (it.isNotEmpty()) {
                    ret.addAll(it)
                }
            }
            mHostPackageManager.queryIntentServices(queryIntent, flags)?.let {
                if (it.isNotEmpty()) {
                    ret.addAll(it)
                }
            }
            return ret
        }

        override fun queryPermissionsByGroup(group: String?, flags: Int): MutableList<PermissionInfo> {
            return mHostPackageManager.queryPermissionsByGroup(group, flags)
        }

        override fun removePackageFromPreferred(packageName: String) {
            mHostPackageManager.removePackageFromPreferred(packageName)
        }

        override fun removePermission(name: String) {
            mHostPackageManager.removePermission(name)
        }

        /**
         * A non-null plugin answer wins. The host resolves the intent only when no plugin matches
         * or plugin support is off.
         */
        override fun resolveActivity(intent: Intent, flags: Int): ResolveInfo? {
            return getMPluginManager()?.resolveActivity(intent, flags) ?: mHostPackageManager.resolveActivity(intent, flags)
        }

        /**
         * Authorities are resolved by plugins first, and the host answers only when no plugin
         * declares the name.
         */
        override fun resolveContentProvider(name: String, flags: Int): ProviderInfo? {
            var info: ProviderInfo? = getMPluginManager()?.resolveContentProvider(name, flags)
            if (info == null) {
                info = mHostPackageManager.resolveContentProvider(name, flags)
            }
            return info
        }

        /**
         * Same order as resolveActivity: the plugin answer first, then the host only on null.
         */
        override fun resolveService(intent: Intent, flags: Int): ResolveInfo? {
            var info: ResolveInfo? = getMPluginManager()?.resolveService(intent, flags)
            if (info == null) {
                info = mHostPackageManager.resolveService(intent, flags)
            }
            return info
        }

        /**
         * A category hint for a plugin package goes to the plugin's own PackageManager and is
         * never sent to the host.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun setApplicationCategoryHint(packageName: String, categoryHint: Int) {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            if (plugin != null) {
                plugin.getPackageManager().setApplicationCategoryHint(packageName, categoryHint)
            } else {
                mHostPackageManager.setApplicationCategoryHint(packageName, categoryHint)
            }
        }

        /**
         * Enable and disable settings always go to the host, so they have no effect on plugin
         * components known only to PluginManager.
         */
        override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
            mHostPackageManager.setApplicationEnabledSetting(packageName, newState, flags)
        }

        override fun setComponentEnabledSetting(component: ComponentName, newState: Int, flags: Int) {
            mHostPackageManager.setComponentEnabledSetting(component, newState, flags)
        }

        /**
         * For a plugin package the call does nothing, which keeps getInstallerPackageName
         * reporting this activity's package for it.
         */
        override fun setInstallerPackageName(targetPackage: String, installerPackageName: String?) {
            if (getMPluginManager()?.getPluginByPackage(targetPackage) == null) {
                mHostPackageManager.setInstallerPackageName(targetPackage, installerPackageName)
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun updateInstantAppCookie(cookie: ByteArray?) {
            mHostPackageManager.updateInstantAppCookie(cookie)
        }

        override fun verifyPendingInstall(id: Int, verificationCode: Int) {
            mHostPackageManager.verifyPendingInstall(id, verificationCode)
        }

        override fun checkSignatures(uid1: Int, uid2: Int): Int {
            return mHostPackageManager.checkSignatures(uid1, uid2)
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun getPackageGids(packageName: String, flags: Int): IntArray? {
            return mHostPackageManager.getPackageGids(packageName)
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun hasSystemFeature(name: String, version: Int): Boolean {
            return mHostPackageManager.hasSystemFeature(name)
        }

        /**
         * The plugin's PackageManager answers first. A null result, meaning there is no plugin or
         * the plugin has no PackageManager, falls back to the host.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun isInstantApp(packageName: String): Boolean {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            val ret = plugin?.packageManager?.isInstantApp(packageName)
            if (ret == null) {
                return mHostPackageManager.isInstantApp(packageName)
            }
            return ret
        }

        /**
         * The banner id is read from the plugin's PackageInfo.applicationInfo, and the !! makes
         * the call throw if that is null.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun getApplicationBanner(packageName: String): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByPackage(packageName)?.let {
                val banner = it.packageInfo.applicationInfo!!.banner
                if (banner != 0) ret = it.resources.getDrawable(banner)
            }
            if (ret == null) {
                ret = mHostPackageManager.getApplicationBanner(packageName)
            }
            return ret
        }

        /**
         * Same as the ApplicationInfo variant, but the icon id comes from the plugin's own
         * applicationInfo.
         */
        override fun getApplicationIcon(packageName: String): Drawable {
            var ret: Drawable? = null
            getMPluginManager()?.getPluginByPackage(packageName)?.let {
                if (it.applicationInfo.icon != 0) ret = it.resources.getDrawable(it.applicationInfo.icon)
            }
            if (ret == null) {
                ret = mHostPackageManager.getApplicationIcon(packageName)
            }
            return ret


        }

        /**
         * The plugin manager resolves the intent first. The plugin is then found by the resolve
         * info's resolvePackageName, and the banner id comes from its activityInfo. If
         * resolvePackageName names no plugin, or the id is 0, the host answers.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        override fun getActivityBanner(intent: Intent): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.findResolveInfo(intent)?.let { info ->
                getMPluginManager()?.getPluginByPackage(info.resolvePackageName)?.let {
                    it.resources?.let { resources ->
                        if (info.activityInfo.banner != 0) ret = resources.getDrawable(info.activityInfo.banner)
                    }

                }
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityBanner(intent)
            }
            return ret
        }

        /**
         * Same chain as getActivityBanner(intent). The host's non-null icon covers every case
         * where the plugin path yields nothing.
         */
        override fun getActivityIcon(intent: Intent): Drawable {
            var ret: Drawable? = null
            getMPluginManager()?.findResolveInfo(intent)?.let { info ->
                getMPluginManager()?.getPluginByPackage(info.resolvePackageName)?.let {
                    it.resources?.let { resources ->
                        if (info.activityInfo.icon != 0) ret = resources.getDrawable(info.activityInfo.icon)
                    }

                }
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityIcon(intent)
            }
            return ret


        }

        /**
         * Same chain as getActivityBanner(intent), with the host asked for the logo whenever ret
         * stays null.
         */
        override fun getActivityLogo(intent: Intent): Drawable? {
            var ret: Drawable? = null
            getMPluginManager()?.findResolveInfo(intent)?.let { info ->
                getMPluginManager()?.getPluginByPackage(info.resolvePackageName)?.let {
                    it.resources?.let { resources ->
                        if (info.activityInfo.logo != 0) ret = resources.getDrawable(info.activityInfo.logo)
                    }

                }
            }
            if (ret == null) {
                ret = mHostPackageManager.getActivityLogo(intent)
            }
            return ret
        }

        /**
         * Same default-icon substitution as getApplicationLogo(ApplicationInfo). For example, a
         * plugin with logo 0 gets sym_def_app_icon loaded through its own resources.
         */
        override fun getApplicationLogo(packageName: String): Drawable? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(packageName)
            return if (plugin != null) {
                plugin.resources.getDrawable(if (plugin.applicationInfo.logo != 0) plugin.applicationInfo.logo else android.R.drawable.sym_def_app_icon)
            } else {
                mHostPackageManager.getApplicationLogo(packageName)
            }
        }

        /**
         * Only packageName is used to find the plugin. The plugin's PackageInfo is returned
         * whatever version versionedPackage names.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun getPackageInfo(versionedPackage: VersionedPackage, flags: Int): PackageInfo? {
            val plugin: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(versionedPackage.packageName)
            return if (plugin != null) {
                plugin.getPackageInfo()
            } else {
                mHostPackageManager.getPackageInfo(versionedPackage, flags)
            }
        }

        /**
         * Answers false for every package and permission without asking the host.
         */
        @TargetApi(23)
        override fun isPermissionRevokedByPolicy(packageName: String, permission: String): Boolean {
            return false
        }

        /**
         * Resolves resources by package name, using the same plugin-first order as the
         * ApplicationInfo variant.
         */
        override fun getResourcesForApplication(appPackageName: String): Resources {
            val pluginLoadedApk: LoadedPlugin? = getMPluginManager()?.getPluginByPackage(appPackageName)
            return if (pluginLoadedApk != null) {
                pluginLoadedApk.getResources()
            } else {
                mHostPackageManager.getResourcesForApplication(appPackageName)
            }
        }
    }
}
