/*
 * Backs the profile screen: it holds the current user and copies its editable fields into separate
 * LiveData values, supplies the option sheets for cycle style, bike type and themes, and builds
 * the account menu lists. When the ViewModel is created for a logged-in user, the cached user's
 * fields are copied into LiveData and a refresh through userService starts. Each successful
 * refresh or save posts the returned user and copies its fields out again through loadFromUser.
 * save works the other way, writing the LiveData back into the user object before sending it.
 * Every network call shows the loading view and hides it again on both success and failure.
 */
package nl.daldalin.app.ui.main.profile

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import enums.FilterTheme
import helpers.interfaces.ICallback
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.handlers.ErrorService
import lib.handlers.LoadingHandler
import lib.preferences.enums.BikeType
import lib.preferences.enums.CycleStyle
import lib.utils.ImageFileUtil
import models.User
import nl.daldalin.app.BuildConfig
import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.sheets.SheetConfig
import nl.daldalin.app.ui.controls.sheets.SheetOption
import nl.daldalin.app.ui.main.more.MoreOptions
import nl.daldalin.app.ui.main.tabbar.MainViewModel
import objects.MenuItem
import services.api.User.UserService

open class ProfileViewModel @Inject constructor(
    val myApplication: Application,
    val errorService: ErrorService,
    val loadingHandler: LoadingHandler
) : MainViewModel() {
    /**
     * Field-injected, so it is only set after the constructor and init block have run;
     * setAvatarFromInputStream depends on it being set.
     */
    @Inject
    lateinit var imageFileUtil: ImageFileUtil

    /**
     * Starts from the user userService already holds, which may be null; all the field LiveData
     * below are derived from this value.
     */
    val user = MutableLiveData(userService.getUser())

    /**
     * Editable copies of the user's fields: loadFromUser fills them and save reads them back into
     * the user.
     */
    val firstName = MutableLiveData<String>()
    val lastName = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    /**
     * Held as a list here but stored on the user as one comma-joined string; loadFromUser splits
     * it and save joins it.
     */
    val bikeType = MutableLiveData<List<String>>()
    val birthyear = MutableLiveData<String>()
    val themes = MutableLiveData<List<String>>()
    val newsletter = MutableLiveData<Boolean>()
    val cycleStyle = MutableLiveData<List<String>>()

    /**
     * Titles and subtitles are resolved once from the application when the ViewModel is built, and
     * each option's value comes from CycleStyle.
     */
    val cycleStyleConfig = SheetConfig(
        title = myApplication.getString(R.string.cycle_style_sheet_title),
        subtitle = myApplication.getString(R.string.cycle_style_sheet_sub_title),
        options = arrayListOf(
            SheetOption(
                icon = R.drawable.icon_day_option,
                label = R.string.cycle_style_option_day,
                value = CycleStyle.DAY.value
            ),
            SheetOption(
                icon = R.drawable.icon_weekend_option,
                label = R.string.cycle_style_option_weekend,
                value = CycleStyle.WEEKEND.value
            ),
            SheetOption(
                icon = R.drawable.icon_holiday_option,
                label = R.string.cycle_style_option_holiday,
                value = CycleStyle.HOLIDAY.value
            )
        )
    )

    val bikeTypeConfig = SheetConfig(
        title = myApplication.getString(R.string.bike_type_sheet_title),
        subtitle = myApplication.getString(R.string.bike_type_sheet_sub_title),
        options = arrayListOf(
            SheetOption(
                icon = R.drawable.icon_account_fietstype_regular_select,
                label = R.string.bike_type_option_regular,
                value = BikeType.REGULAR.value
            ),
            SheetOption(
                icon = R.drawable.icon_account_fietstype_ebike_select,
                label = R.string.bike_type_option_ebike,
                value = BikeType.EBIKE.value
            ),
            SheetOption(
                icon = R.drawable.icon_account_fietstype_gravelbike_select,
                label = R.string.bike_type_option_gravelbike,
                value = BikeType.GRAVELBIKE.value
            )
        )
    )

    val themeConfig = SheetConfig(
        title = myApplication.getString(R.string.pref_theme_sheet_title),
        subtitle = myApplication.getString(R.string.pref_theme_sheet_sub_title),
        options = arrayListOf(
            SheetOption(
                icon = R.drawable.mill,
                label = R.string.filter_mills,
                value = FilterTheme.Molens.value
            ),
            SheetOption(
                icon = R.drawable.cow,
                label = R.string.filter_rural,
                value = FilterTheme.Landelijk.value
            ),
            SheetOption(
                icon = R.drawable.temple,
                label = R.string.filter_cultural,
                value = FilterTheme.Cultureel.value
            ),
            SheetOption(
                icon = R.drawable.church,
                label = R.string.filter_historic,
                value = FilterTheme.Historisch.value
            ),
            SheetOption(
                icon = R.drawable.food,
                label = R.string.filter_delicious,
                value = FilterTheme.Lekker.value
            ),
            SheetOption(
                icon = R.drawable.nature,
                label = R.string.filter_natural,
                value = FilterTheme.Natuurlijk.value
            ),
            SheetOption(
                icon = R.drawable.village,
                label = R.string.filter_villages,
                value = FilterTheme.Dorpen.value
            ),
            SheetOption(
                icon = R.drawable.castle,
                label = R.string.filter_castles,
                value = FilterTheme.Kastelen.value
            ),
            SheetOption(
                icon = R.drawable.unesco,
                label = R.string.filter_unesco,
                value = FilterTheme.UNESCO.value
            ),
            SheetOption(
                icon = R.drawable.vogels,
                label = R.string.filter_vogels,
                value = FilterTheme.Vogels.value
            ),
            SheetOption(
                icon = R.drawable.family,
                label = R.string.filter_family,
                value = FilterTheme.Familie.value
            )
        )
    )

    // Avatar
    var newAvatar = MutableLiveData<Bitmap?>(null)

    /**
     * Menu lists filled by loadItems; menuItemsB is only posted when a user is logged in, so
     * otherwise it keeps its earlier value or stays unset.
     */
    val menuItemsA = MutableLiveData<List<MenuItem>>()
    val menuItemsB = MutableLiveData<List<MenuItem>>()

    init {
        // Fields are filled from the cached user first, so the screen has values before
        // refreshUser's network result arrives.
        if (userService.loggedIn()) {
            loadFromUser()
            refreshUser()
        }
    }

    /**
     * Empty hook that refreshUser calls after a successful fetch; subclasses can override it to
     * react to fresh data.
     */
    open fun dataLoaded(){

    }

    /**
     * Starts all five syncs in parallel on the IO dispatcher, waits for all of them, then
     * publishes the stored user and rebuilds the menus on the main thread.
     */
    fun reload(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            var jobs = listOf(
                async { refreshUser() },
                async { syncFavorites() },
                async { syncCycled() },
                async { syncPurchases() },
                async { syncPremiumRoutes() }
            )

            // Each isActive check stops the remaining steps once viewModelScope has been
            // cancelled, so nothing is posted after the ViewModel is cleared.
            if (isActive) {
                jobs.awaitAll()

                if (isActive) {
                    // Reads the user again from userService after the syncs, since they may have
                    // changed the stored user.
                    user.postValue(userService.getUser())

                    if (isActive) {
                        // loadItems takes a Context for string lookups and is run on the main
                        // thread here.
                        withContext(Dispatchers.Main) {
                            loadItems(context)
                        }
                    }
                }
            }
        }
    }

    fun loadItems(context: Context) {
        val itemsA = arrayListOf(
            MenuItem(
                ContextCompat.getString(context, R.string.account_item_premium),
                R.drawable.icon_account_upgrade_premium,
                MoreOptions.Premium.value,
                0
            ),
            MenuItem(
                ContextCompat.getString(context, R.string.account_item_code),
                R.drawable.icon_account_code,
                MoreOptions.InputCode.value,
                0
            )
        )

        // Removes the premium item, which is at index 0, for a release build whose user has a
        // running in-app purchase: the list then holds only the code item. Debug builds always
        // keep both items.
        if (user.value !=null && !BuildConfig.DEBUG && user.value?.hasRunningIAP() == true) {
            itemsA.removeAt(0)
        }

        menuItemsA.postValue(itemsA)

        if (userService.loggedIn()) {
            menuItemsB.postValue(arrayListOf(
                MenuItem(
                    ContextCompat.getString(context, R.string.more_logout),
                    R.drawable.icon_account_logout,
                    MoreOptions.Logout.value,
                    0
                )
            ))
        }
    }

    /**
     * bitmap is built in the caller's coroutine context; only the LiveData update and the upload
     * are moved to the main thread.
     */
    suspend fun setAvatarFromInputStream(inputStream: InputStream, uri: Uri) {
        val bitmap = imageFileUtil.fixRotation(inputStream, uri)

        withContext(Dispatchers.Main) {
            // Assigning value rather than posting makes the bitmap visible right away to
            // saveAvatar, which reads newAvatar.value.
            newAvatar.value = bitmap
            saveAvatar()
        }
    }

    // Get current user and load in data
    internal fun refreshUser() {
        // Every callback path below hides this loading view again.
        loadingHandler.showLoadView()

        userService.updateUserOrLogout(object : UserService.IGetUser {
            override fun userRetrieved(user: User) {
                // Posted because the callback may arrive off the main thread.
                this@ProfileViewModel.user.postValue(user)
                loadFromUser()
                loadingHandler.hideLoadView()
                dataLoaded()
            }

            override fun failedGettingUser(ex: Exception?) {
                // A null exception hides the loader without showing an error.
                if (ex != null) {
                    errorService.showError(ex)
                }

                loadingHandler.hideLoadView()
            }
        })
    }

    // Load live data from user
    private fun loadFromUser() {
        // LiveData.value may only be assigned on the main thread; launching on Main lets callbacks
        // from any thread call this method.
        CoroutineScope(Dispatchers.Main).launch {
            firstName.value = user.value?.first_name
            lastName.value = user.value?.last_name
            // email falls back to an empty string, while the other fields become null when there
            // is no user.
            email.value = user.value?.email ?: ""
            // Splits the stored string, so "a,b" becomes ["a","b"]; a null bikeType gives a null
            // list.
            bikeType.value = user.value?.bikeType?.split(",")
            birthyear.value = user.value?.birthYear
            themes.value = user.value?.themes
            newsletter.value = user.value?.newsletter
            cycleStyle.value = user.value?.cycleStyle?.split(",")
        }
    }

    // Save/update avatar
    fun saveAvatar() {
        loadingHandler.showLoadView()

        // With no new avatar, nothing is uploaded and the loader shown above is hidden at once.
        newAvatar.value?.let {
            userService.updateAvatar(it, object : UserService.IGetUser {
                override fun userRetrieved(user: User) {
                    loadingHandler.hideLoadView()
                }

                override fun failedGettingUser(ex: Exception?) {
                    if (ex != null) {
                        errorService.showError(ex)
                    }

                    loadingHandler.hideLoadView()
                }
            })
        } ?: loadingHandler.hideLoadView()
    }

    // Save current user
    fun save(callback: ICallback? = null) {
        // Changes this same user instance in place, so the object held in the user LiveData
        // changes before the server answers.
        val user = user.value

        // With no user, nothing is sent and callback is not called.
        if (user != null) {
            user.first_name = firstName.value
            user.last_name = lastName.value
            user.email = email.value
            // Joins the list back into one string, so ["a","b"] becomes "a,b"; a null list stores
            // null.
            user.bikeType = bikeType.value?.joinToString(",")
            user.birthYear = birthyear.value
            user.themes = themes.value
            // A newsletter value that was never set is saved as false.
            user.newsletter = newsletter.value ?: false
            user.cycleStyle = cycleStyle.value?.joinToString(",")

            loadingHandler.showLoadView()

            // The server's returned user replaces the local one, and loadFromUser then copies its
            // fields into the LiveData.
            userService.alterUser(user, object : UserService.IGetUser {
                override fun userRetrieved(user: User) {
                    this@ProfileViewModel.user.postValue(user)
                    loadFromUser()
                    // callback runs only on success; on failure only the error is shown.
                    callback?.accept()
                    loadingHandler.hideLoadView()
                }

                override fun failedGettingUser(ex: Exception?) {
                    if (ex != null) {
                        errorService.showError(ex)
                    }

                    loadingHandler.hideLoadView()
                }
            })
        }
    }

}
