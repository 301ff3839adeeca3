/*
 * Holds one value of a type chosen by an integer kind and runs whichever interface method or
 * helper fits that value, casting it on each call. The constructors set both the kind and the
 * value, and most methods cast the value straight to the type they expect, so calling a method
 * that does not match the holder's value throws ClassCastException. A Bundle holder answers
 * notification parameter lookups, and getRawParam is the base that every typed getter and the
 * localized lookup build on. An EnumMap holder stores consent statuses, which toString and
 * fromString turn into text and back. Other values cover menu popups, content providers, content
 * info builders, remote calls, sign-in results and billing results.
 */
package app.messaging

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import appevents.EventLogger
import clock.TimeSource
import clock.TimeSources
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.p_2
import com.brinevo.controller.MainActivity
import com.brinevo.controller.R
import contentcompat.PlatformContentInfo
import contentinfo.ContentInfoApi
import contentinfo.ContentInfoBuilder
import contentinfo.ContentInfoWrapper
import credentialerrors.CredentialCancelledException
import credentialerrors.CredentialException
import credentials.CredentialResponse
import credentials.CustomCredentialData
import credentials.StatusCallback
import dialogs.GamingAction
import dialogs.UriUtils
import emoji.EmojiViewHelper
import enumhelpers.EnumOrdinals
import fontquery.ProviderQuery
import gmsapi.ApiHandle
import gmsapiinternal.ApiBinding
import gmsclient.ArgChecks
import gmsrequests.FeatureRequest
import gmsrequests.ModuleRequest
import gmsservice.FeatureClient
import gmsservice.FeatureService
import gmsservice.ModuleClient
import gmsservice.ModuleService
import gmsservice.ParcelCodec
import gmsservice.ResultCallback
import gmstasks.TaskSource
import googleid.IdTokenCredential
import inject.ValueSupplier
import inputcontent.InputContentPlatform
import inputcontentlegacy.InputContentBase
import measurement.ConsentSource
import measurement.ConsentType
import measurement.DeferredRunnable
import measurement.LogLevelSwitch
import measurement.MeasurementService
import menu.CascadingPopup
import menu.MenuEntry
import menu.MenuModel
import menu.MenuModelCallback
import menu.MenuPresenterCallback
import menu.ShownMenuInfo
import menu.SubMenuModel
import menuwidget.MenuItemHoverCallback
import menuwidget.OverflowPresenter
import menuwidget.ScrollCallback
import org.json.JSONArray
import org.json.JSONException
import preconditions.Requirements
import priority.JobPriority
import remotecall.ClientCall
import runnables.DoubleBoundRunnable
import runnables.SingleBoundRunnable
import scheduling.JobFlag
import scheduling.PriorityConfig
import scheduling.SchedulingConfig
import sdksettings.SdkSettings
import sdksettings.UserSettings
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.MissingFormatArgumentException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * The kind chosen by a constructor stays fixed. Only toString, writeBinderToParcel and the
 * single-argument constructor check it; every other member relies on the value's runtime type.
 */
class ComponentHolder(
    val kind: Int,
    var value: Any?
) : ProviderQuery,
    ClientCall, ContentInfoBuilder, StatusCallback, ValueSupplier,
    ScrollCallback, MenuPresenterCallback, MenuItemHoverCallback, MenuModelCallback, ActivityResultCallback<Any?> {

    /**
     * Picks a default value for the kind: a concurrent map for 8, an empty consent map for 10, the
     * default time source for 16, and an empty HashSet for every other kind. unmodifiableView
     * expects that HashSet.
     */
    constructor(kind: Int) : this(kind, when (kind) {
        8  -> ConcurrentHashMap<Any, Any>()
        10 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        16 -> TimeSources.defaultSource
        else -> HashSet<Any>()
    })

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 6 wraps a platform content info builder. The setExtras, setLinkUri and setFlags calls
     * change this builder, so they must come before buildContent for their changes to show.
     */
    constructor(data: ClipData, position: Int) : this(6, ContentInfoApi.createBuilder(data, position))
    constructor(context: Context) : this(26, EventLogger(context, null))
    /**
     * Kind 3 acquires an unstable provider client, which is null when no provider matches the uri.
     * The client stays held until close() releases it.
     */
    constructor(context: Context, uri: Uri) : this(3, context.contentResolver.acquireUnstableContentProviderClient(uri))
    constructor(context: Context, sourceName: String?) : this(26, EventLogger(context, sourceName))
    /**
     * From N_MR1 on the platform-backed input content type is used, and on older releases the base
     * type is used.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(9, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) InputContentPlatform(uri, description, linkUri) else InputContentBase(uri, description, linkUri, 5))
    /**
     * Copies the caller's bundle, so later changes the caller makes to its own bundle do not reach
     * the parameter lookups.
     */
    constructor(bundle: Bundle) : this(1, Bundle(bundle))
    /**
     * A null TextView fails the requirement check with the given message before the emoji helper
     * is built.
     */
    constructor(textView: TextView) : this(13, EmojiViewHelper(textView.also { Requirements.requireNonNull(it, "textView cannot be null") }))
    /**
     * Missing parameters become an empty Bundle, so buildDialogUri always receives a bundle.
     */
    constructor(action: String, parameters: Bundle?) : this(7, buildDialogUri(action, parameters ?: Bundle()))
    /**
     * Copies the entries into a fresh map, so the holder never shares the caller's map.
     */
    constructor(emptyResultMap: EnumMap<ConsentType, ConsentSource>) : this(10, EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).also { it.putAll(emptyResultMap) })
    constructor(api: ApiHandle, binding: ApiBinding, kind: Int) : this(kind, binding)

    /**
     * Starts from a full copy and removes each key that neither starts with "google.c.a." nor
     * equals "from". It loops over the original's key set, so removing keys from the copy does not
     * disturb the loop. For example, keys "from", "google.c.a.e" and "title" leave only the first
     * two.
     */
    fun filteredCopy(): Bundle {
        val orig = value as Bundle
        val dest = Bundle(orig)
        for (key in orig.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                dest.remove(key)
            }
        }
        return dest
    }

    fun logAtLevel(level: Int, tag: String, args: List<Any?>, isAnalytics: Boolean, isCrashlytics: Boolean) {
        // The level is turned into an ordinal and then into a case number. Case 1 selects info, 2
        // error, 3 warning and 4 debug, and any other case falls back to verbose.
        val levelCase = LogLevelSwitch.mapping[EnumOrdinals.ordinalOf(level)]
        val service = value as MeasurementService
        val logger = when (levelCase) {
            1 -> service.logger().infoLogger
            // For both error and warning, isAnalytics takes priority and picks the monitored
            // logger. When isAnalytics is false and isCrashlytics is false the unreported logger
            // is used, and when isAnalytics is false and isCrashlytics is true the plain logger is
            // used.
            2 -> {
                val levels = service.logger()
                if (isAnalytics) {
                    levels.monitoredErrorLogger
                } else if (!isCrashlytics) {
                    levels.unreportedErrorLogger
                } else {
                    levels.errorLogger
                }
            }
            3 -> {
                val levels = service.logger()
                if (isAnalytics) {
                    levels.monitoredWarningLogger
                } else if (!isCrashlytics) {
                    levels.unreportedWarningLogger
                } else {
                    levels.warningLogger
                }
            }
            4 -> service.logger().debugLogger
            else -> service.logger().verboseLogger
        }
        // Only one to three arguments are passed on. With zero arguments, or four or more, only
        // the tag is logged and every argument is dropped. With three arguments the tag goes
        // first, unlike the shorter forms.
        when (args.size) {
            1 -> logger.logOneArg(args[0], tag)
            2 -> logger.logTwoArgs(args[0], args[1], tag)
            3 -> logger.logThreeArgs(tag, args[0], args[1], args[2])
            else -> logger.logMessage(tag)
        }
    }

    fun setConsentFromCode(key: ConsentType, code: Int) {
        // Codes 0 and -20 both map to API. Any code not listed, such as 5, is stored as UNSET
        // instead of being rejected.
        val status = when (code) {
             30 -> ConsentSource.INITIALIZATION
            -10 -> ConsentSource.MANIFEST
             0  -> ConsentSource.API
            -20 -> ConsentSource.API
            -30 -> ConsentSource.TCF
            else -> ConsentSource.UNSET
        }
        (value as EnumMap<ConsentType, ConsentSource>)[key] = status
    }

    /**
     * Overwrites any status already stored for the key. The holder must be of kind 10 or built
     * from a map, because the value is cast to the consent map.
     */
    fun putStatus(key: ConsentType, status: ConsentSource) {
        (value as EnumMap<ConsentType, ConsentSource>)[key] = status
    }

    override fun onDeviceEvent(i: Int) { }

    /**
     * When a submenu closes, the root of its parent menu is also closed, passing false. The
     * presenter's callback is then told about the original menu, if a callback is set.
     */
    override fun onMenuClosed(oldMenu: MenuModel, isMenuPopupClosing: Boolean) {
        if (oldMenu is SubMenuModel) {
            oldMenu.parentMenu.rootMenu().close(false)
        }
        (value as OverflowPresenter).callback?.onMenuClosed(oldMenu, isMenuPopupClosing)
    }

    /**
     * Every pending callback is dropped first, because the null token matches all of them, so at
     * most one delayed open is waiting at a time.
     */
    override fun postDelayedMenuOpen(parent: MenuModel, item: MenuEntry) {
        val popup = value as CascadingPopup
        popup.handler.removeCallbacksAndMessages(null)
        val shownMenus = popup.shownMenus
        // Nothing is posted when the parent is not among the shown menus.
        val index = shownMenus.indexOfFirst { parent === (it as ShownMenuInfo).menu }
        if (index == -1) {
            return
        }
        // The entry after the parent is null when the parent is the last shown menu.
        val nextItem = shownMenus.getOrNull(index + 1) as ShownMenuInfo?
        val delegate = DeferredRunnable(this, nextItem, item, parent, 6)
        // The parent is used as the token, which lets cancelMenuOpen(parent) remove this post. The
        // runnable fires 200 ms after the current uptime.
        popup.handler.postAtTime(delegate, parent, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * Releases the client acquired by the uri constructor. The call does nothing when no client
     * was acquired.
     */
    override fun close() {
        (value as ContentProviderClient?)?.release()
    }

    /**
     * The presenter's own root menu is never opened as a submenu. For any other menu the callback
     * decides, and the answer is false when no callback is set.
     */
    override fun canOpenSubMenu(subMenu: MenuModel): Boolean {
        val presenter = value as OverflowPresenter
        if (subMenu === presenter.menu) {
            return false
        }
        (subMenu as SubMenuModel).item
        return presenter.callback?.canOpenSubMenu(subMenu) ?: false
    }

    /**
     * Builds from the builder's current state, so each call reflects every setter called before
     * it.
     */
    override fun buildContent(): ContentInfoWrapper {
        val info = (value as ContentInfo.Builder).build()
        return ContentInfoWrapper(PlatformContentInfo(info))
    }

    /**
     * The selection is fixed to "query = ?", so selectionArgs must supply the one value that fills
     * the placeholder. A missing client gives null, and so does a RemoteException, which is logged
     * as a warning.
     */
    override fun queryProvider(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = value as ContentProviderClient? ?: return null
        return try {
            client.query(uri, projection, "query = ?", selectionArgs,  null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun onMenuItemClick(menu: MenuModel, item: MenuItem): Boolean {
        return false
    }

    /**
     * Returns a scheduling config built from the supplied time source and a map with one entry for
     * each of three priorities. DEFAULT gets 30 000 ms and 86 400 000 ms with no flags.
     */
    override fun get(): Any {
        val timeSource = (value as ValueSupplier).get() as TimeSource?
        val configMap = HashMap<JobPriority, PriorityConfig>()

        val defaultFlags: Set<JobFlag>? = Collections.emptySet()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        configMap[JobPriority.DEFAULT] = PriorityConfig(
                TimeUnit.SECONDS.toMillis(30), TimeUnit.DAYS.toMillis(1), defaultFlags)

        val highestFlags: Set<JobFlag>? = Collections.emptySet()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        // HIGHEST gets 1000 ms and 86 400 000 ms, also with no flags.
        configMap[JobPriority.HIGHEST] = PriorityConfig(
                TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(1), highestFlags)

        val veryLowDefaultFlags: Set<JobFlag>? = Collections.emptySet()
        if (veryLowDefaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        // Very low priority jobs require the device to be idle.
        val veryLowRequiredFlags: Set<JobFlag>? = Collections.unmodifiableSet(HashSet(listOf(JobFlag.DEVICE_IDLE)))
        if (veryLowRequiredFlags == null) {
            throw NullPointerException("Null flags")
        }
        // VERY_LOW gets 86 400 000 ms for both values and requires the DEVICE_IDLE flag.
        configMap[JobPriority.VERY_LOW] = PriorityConfig(TimeUnit.DAYS.toMillis(1), TimeUnit.DAYS.toMillis(1), veryLowRequiredFlags)

        // A null time source fails here, after the map has already been built.
        if (timeSource == null) {
            throw NullPointerException("missing required property: clock")
        }
        // The map holds exactly three keys, so a JobPriority enum with more than three constants
        // makes every call throw.
        if (configMap.keys.size < JobPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        return SchedulingConfig(timeSource, configMap)
    }

    override fun onStateChanged(i: Int) { }

    override fun setExtras(extras: Bundle) {
        ContentInfoApi.setExtras(value as ContentInfo.Builder, extras)
    }

    override fun setLinkUri(linkUri: Uri) {
        ContentInfoApi.setLinkUri(value as ContentInfo.Builder, linkUri)
    }

    override fun onScaleChanged(i: Int, f: Float) { }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(value as ContentInfo.Builder, flags)
    }

    /**
     * Kind 4 sends a feature request with callback mode 0 and transaction code 2. Every other kind
     * sends a module request with mode 1 and code 1.
     */
    override fun writeBinderToParcel(client: Any, source: Any) {
        when (kind) {
            4 -> {
                val featureClient = client as FeatureClient
                val taskSource = source as TaskSource
                val binder = ResultCallback(taskSource, 0)
                val service = featureClient.getRemoteService() as FeatureService
                val request = value as FeatureRequest
                ArgChecks.checkNotNull(request)
                val parcel = service.obtainParcel()
                // The binder is written before the request, and the receiving side reads them back
                // in that same order. The request is null-checked before the parcel is filled.
                parcel.writeStrongBinder(binder)
                ParcelCodec.writeParcelable(parcel, request)
                service.transact(parcel, 2)
            }
            else -> {
                val moduleClient = client as ModuleClient
                val taskSource = source as TaskSource
                val binder = ResultCallback(taskSource, 1)
                val service = moduleClient.getRemoteService() as ModuleService
                val request = value as ModuleRequest
                ArgChecks.checkNotNull(request)
                val parcel = service.obtainParcel()
                parcel.writeStrongBinder(binder)
                ParcelCodec.writeParcelable(parcel, request)
                service.transact(parcel, 1)
            }
        }
    }

    /**
     * Menus are refreshed only when there is no presenter or when the overflow is not showing.
     * Each menu provider's activity invalidates its menu.
     */
    override fun dismissPopups(menu: MenuModel) {
        val toolbar: Toolbar = value as Toolbar
        val presenter = toolbar.menuView.presenter
        if (presenter == null || !presenter.isOverflowShowing()) {
            toolbar.menuHost.menuProviders.forEach {
                it.activity.invalidateMenu()
            }
        }
    }

    /**
     * Removes only the runnables posted with this menu as the token, that is, those from
     * postDelayedMenuOpen for the same parent.
     */
    override fun cancelMenuOpen(menu: MenuModel, item: MenuEntry) {
        (value as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Retrieves a boolean parameter value from the provided key.
     *
     * Both "1" and "true" (in any case) count as true.
     */
    fun getBooleanParam(key: String): Boolean {
        // A missing key gives null, which parses as false. The same happens for any other text,
        // such as "yes".
        val strValue = getRawParam(key)
        return "1" == strValue || java.lang.Boolean.parseBoolean(strValue)
    }

    /**
     * Retrieves an integer parameter value from the provided key. Returns null
     * if the key is not present or the value couldn't be parsed as an int.
     */
    fun getIntParam(key: String): Int? {
        // An empty or missing value returns null without logging. A value such as "12a" logs a
        // warning with the key's prefix stripped and then returns null.
        val intString = getRawParam(key)
        if (!TextUtils.isEmpty(intString)) {
            try {
                return Integer.parseInt(intString)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams",
                        "Couldn't parse value of ${stripNotificationPrefix(key)}($intString) into an int")
            }
        }
        return null
    }

    /**
     * Retrieves a JSONArray parameter value from the provided key. Returns null if the key is not
     * present or the value couldn't be parsed into a JSONArray.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val arrayString = getRawParam(key)
        if (!TextUtils.isEmpty(arrayString)) {
            try {
                return JSONArray(arrayString)
            } catch (e: JSONException) {
                Log.w("NotificationParams",
                        "Malformed JSON for key ${stripNotificationPrefix(key)}: $arrayString, falling back to default")
            }
        }
        return null
    }

    /**
     * Retrieves a localized string resource from the provided key. The raw value is returned when
     * present; otherwise the "_loc_key" resource is looked up and formatted with the "_loc_args"
     * values, if any.
     *
     * @return The appropriate string or null if localization failed or the key isn't defined in
     * the bundle.
     */
    fun getLocalizedParam(
        resources: Resources, packageName: String?, keyBase: String
    ): String? {
        // With keyBase "gcm.n.title", this first tries "gcm.n.title" and its "gcm.notification."
        // form. It then looks for the resource name under "gcm.n.title_loc_key" and for the format
        // arguments under "gcm.n.title_loc_args".
        val rawParam = getRawParam(keyBase)
        // Prefer to return the raw param if present.
        if (!TextUtils.isEmpty(rawParam)) {
            return rawParam
        }

        val locResKey = getRawParam("${keyBase}_loc_key")
        if (TextUtils.isEmpty(locResKey)) {
            return null
        }
        // The resource is looked up by its name as a string resource in the given package. A
        // result of 0 means no such resource exists.
        val locresId = resources.getIdentifier(locResKey, "string", packageName)
        if (locresId == 0) {
            Log.w("NotificationParams",
                "${stripNotificationPrefix("${keyBase}_loc_key")} resource not found: $keyBase Default value will be used.")
            return null
        }
        // optString turns each array element into text, so a number such as 3 becomes "3". When
        // the args key is missing or its JSON is malformed, the resource is returned unformatted.
        val locArgs: Array<String>? = getJsonArrayParam("${keyBase}_loc_args")
            ?.let { Array(it.length()) { i -> it.optString(i) } }
        if (locArgs == null) {
            return resources.getString(locresId)
        } else {
            try {
                // If the resource needs more arguments than were given,
                // MissingFormatArgumentException is logged and null is returned.
                return resources.getString(locresId, *locArgs)
            } catch (e: MissingFormatArgumentException) {
                Log.w("NotificationParams",
                        "Missing format argument for ${stripNotificationPrefix(keyBase)}: ${Arrays.toString(locArgs)} " +
                                "Default value will be used.", e)
            }
        }
        return null
    }

    /**
     * Kind 10 is written as the version character "1" followed by one code character per consent
     * type, in declaration order. A missing entry is written as the UNSET code, so the length is
     * always one more than the number of types.
     */
    override fun toString(): String {
        return when (kind) {
            10 -> {
                val sb = StringBuilder("1")
                ConsentType.values().forEach { key ->
                    val entry = ((value as EnumMap<ConsentType, ConsentSource>)[key] ?: ConsentSource.UNSET)
                    sb.append(entry.code)
                }
                sb.toString()
            }
            else -> super.toString()
        }
    }

    /**
     * The returned view wraps the live set, so later changes to the set show through it. The lock
     * is held only while the view is created, not while the view is read.
     */
    fun unmodifiableView(): Set<Any> {
        val value = value as HashSet<Any>
        synchronized (value) {
            return Collections.unmodifiableSet(value)
        }
    }

    /**
     * Attempts to find the raw value for a given key in the notification params, falling back to
     * the "gcm.notification." form of a "gcm.n." key.
     *
     * @param keyBase The key to fetch.
     * @return The appropriate value or null if it isn't defined.
     */
    fun getRawParam(keyBase: String): String? {
        // When the key is absent and starts with "gcm.n.", the long "gcm.notification." form is
        // used if present. For example, "gcm.n.body" falls back to "gcm.notification.body". If
        // neither key exists, the original key is read and gives null.
        val bundle = value as Bundle
        var key = keyBase
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val second = if (!key.startsWith("gcm.n.")) {
                key
            } else {
                key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(second)) {
                key = second
            }
        }
        return bundle.getString(key)
    }

    /**
     * When auto logging is turned off in user settings, the event is dropped without notice.
     */
    fun logEvent(event: String?, extras: Bundle?) {
        if (UserSettings.isAutoLogEnabled()) {
            (value as EventLogger).logEvent(event, extras)
        }
    }

    /**
     * A cancellation posts a runnable to the UI thread and shows no error. Any other failure shows
     * the sign-in failure text with the exception's localized message in parentheses.
     */
    override fun onSignInFailure(error: Any) {
        val exception = error as CredentialException
        val activity = value as MainActivity
        if (exception is CredentialCancelledException) {
            activity.runOnUiThread(SingleBoundRunnable(10, this))
        } else {
            val errorMsg = activity.getString(R.string.sign_in_failed) + " (" + exception.localizedMessage + ")"
            activity.showError(errorMsg)
        }
    }

    /**
     * Only a custom credential with the Google ID token type string is accepted. A token that
     * parses is handed to the UI thread, and the early return skips showError. A parse failure and
     * a credential of any other type each show their own error text.
     */
    override fun onCredentialResult(response: Any) {
        val credential = (response as CredentialResponse).credential
        val activity = value as MainActivity
        var errorMsg: String
        if (credential is CustomCredentialData && "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL" == credential.type as String?) {
            try {
                val idToken = IdTokenCredential.fromBundle(credential.data as Bundle).idToken
                activity.runOnUiThread(DoubleBoundRunnable(11, activity, idToken))
                return
            } catch (e: Exception) {
                errorMsg = activity.getString(R.string.sign_in_failed) + " (Received an invalid google id token response)"
            }
        } else {
            errorMsg = activity.getString(R.string.sign_in_failed) + " (Unexpected type of credential)"
        }
        activity.showError(errorMsg)
    }

    /**
     * The response code taken from the result data is sent, with the data's extras, to the
     * activity's receiver when one is set. The activity is finished in every case.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val context = value as ProxyBillingActivityV2
        val data = activityResult.data
        val responseCode = p_2.b(data, "ProxyBillingActivityV2").b
        val receiver = context.E
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        // Runs when the result code is not RESULT_OK or when the response code is not 0.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            p_2.e("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $responseCode")
        }
        context.finish()
    }

    companion object {
        /**
         * Volatile so that a holder stored by one thread is seen by other threads that read the
         * field.
         */
        @JvmField @Volatile
        var instance: ComponentHolder? = null

        /**
         * Removes the gcm prefix 'gcm.n.' from the param value if present.
         *
         * <p>This is used for printing user friendly logs.
         */
        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Index 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title". Keys without
            // that prefix are returned unchanged.
            return if (key.startsWith("gcm.n.")) key.substring(startIndex = 6) else key
        }

        /**
         * Returns a new consent status map deserialized from the input. The first character is the
         * version; an unexpected input yields an empty map.
         */
        @JvmStatic
        fun fromString(s: String): ComponentHolder {
            // Rejects text that is too short or whose version character is not '1' by returning an
            // empty map of kind 10. For example, with three consent types the text needs at least
            // four characters.
            val map = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            if (s.length < ConsentType.values().size + 1 || s[0] != '1') {
                return ComponentHolder(10)
            }
            var i = 1 // starting index skipping the version
            ConsentType.values().forEach {
                // Reads one character for each consent type, in declaration order. Unknown
                // characters become UNSET, and characters after the last type are ignored.
                val serializedStatus = s[i++]
                val status = ConsentSource.values().firstOrNull { status -> status.code == serializedStatus } ?: ConsentSource.UNSET
                map[it] = status
            }
            return ComponentHolder(map)
        }

        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // Checks the short key and its "gcm.notification." form, and only the exact text "1"
            // in either one counts as set.
            return "1" == bundle.getString("gcm.n.e") ||
                "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        /**
         * Builds the dialog URI for the given action.
         * @param action The dialog action.
         * @param parameters Parameters included in the query string.
         *
         * @return a URI.
         */
        @JvmStatic
        private fun buildDialogUri(action: String, parameters: Bundle): Uri {
            // Actions that match a gaming action's raw value get a fixed gaming host with the path
            // "/dialog/<action>". Every other action uses the dialog authority, and its path is
            // the API version followed by "/dialog/<action>".
            return if (GamingAction.values().map { it.rawValue }.contains(action)) {
                UriUtils.buildUri("fb.gg", "/dialog/" + action, parameters)
            } else {
                UriUtils.buildUri(UriUtils.dialogAuthority(), SdkSettings.apiVersion() + "/dialog/" + action, parameters)
            }
        }
    }
}
