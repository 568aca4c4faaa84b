/*
 * Builds the fixed onboarding sequences as lists of OnboardingPage, resolving every text through
 * the Context and wiring each button to a method of the IPageListener. Nothing is cached, so every
 * call creates new pages, buttons and icon views. The click handlers only call the listener when
 * pressed, which leaves navigation and permission handling entirely to the listener. getRoutePages
 * reuses the first page of getCompassPages as its own opening page.
 */
package lib.onboarding

import android.content.Context
import android.view.View

import java.util.Arrays

import nl.daldalin.app.R
import nl.daldalin.app.ui.controls.views.followroute.onboarding.BatteryOnboardingView
import nl.daldalin.app.ui.controls.views.followroute.onboarding.DisplayOnboardingView
import nl.daldalin.app.ui.controls.views.followroute.onboarding.LocationOnboardingView
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel

/**
 * context serves both for string lookups and as the context passed to the icon views, while
 * listener receives every button click from every page built here.
 */
class PageFactory(val context: Context, val listener: IPageListener) {

    /**
     * Returns four pages in order: the first has only a next button, the second and third have
     * next and prev, and the fourth has a single location button. That last button calls
     * requestPermission rather than onNextPageClick, so anything that happens after the final page
     * is left to the listener.
     */
    fun getIntroPages() : List<OnboardingPage> {
        // Strings are resolved when this runs, so pages built before a locale change keep the old
        // texts until they are rebuilt. contentTwo is set to an empty string rather than left at
        // the null default, and filled buttons pass borderColor null instead of the transparant
        // default.
        return arrayListOf(
            //Welkom bij Daldalin
            OnboardingPage(
                title = context.getString(R.string.onboard_intro_title),
                contentOne = context.getString(R.string.onboard_intro_text),
                contentTwo = "",
                imageResource = R.drawable.onboarding_screen1,
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ))
            ),
            OnboardingPage(
                title = context.getString(R.string.onboard_intro_2_title),
                contentOne = context.getString(R.string.onboard_intro_2_text),
                contentTwo = "",
                imageResource = R.drawable.onboarding_screen2,
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ), OnboardingButton(
                    title = context.getString(R.string.onboard_button_prev),
                    backgroundColor = R.color.transparant,
                    titleColor = R.color.colorPrimary,
                    borderColor = R.color.colorPrimary,
                    onClickListener = View.OnClickListener { listener.onPrevPageClick() }
                ))
            ),
            OnboardingPage(
                title = context.getString(R.string.onboard_intro_3_title),
                contentOne = context.getString(R.string.onboard_intro_3_text),
                contentTwo = "",
                imageResource = R.drawable.onboarding_screen3,
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ), OnboardingButton(
                    title = context.getString(R.string.onboard_button_prev),
                    backgroundColor = R.color.transparant,
                    titleColor = R.color.colorPrimary,
                    borderColor = R.color.colorPrimary,
                    onClickListener = View.OnClickListener { listener.onPrevPageClick() }
                ))
            ),
            //Locatie toegang
            OnboardingPage(
                title = context.getString(R.string.onboard_intro_4_title),
                contentOne = context.getString(R.string.onboard_intro_4_text),
                contentTwo = "",
                imageResource = R.drawable.onboarding_screen5,
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_location),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.requestPermission(OnboardingViewModel.LOCATION_PERMISSIONS) }
                ))
            )
        )
    }

    /**
     * Returns three pages: the compass location page, then the pages built from the
     * onboard_route_eco and onboard_route_poi strings, each of which adds one icon view and next
     * and prev buttons.
     */
    fun getRoutePages() : List<OnboardingPage> {
        // arrayListOf yields a mutable ArrayList, and that is what lets also insert the compass
        // page at index 0 after the list is built. The result holds three pages with the location
        // page first, so the route flow opens on a page that offers only a next button.
        return arrayListOf(
            //Je eco-score
            OnboardingPage(
                title = context.getString(R.string.onboard_route_eco_title),
                contentOne = context.getString(R.string.onboard_route_eco_text),
                contentTwo = "",
                imageResource = R.drawable.start_route_battery,
                icons = arrayListOf(
                    BatteryOnboardingView(context = context)
                ),
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ), OnboardingButton(
                    title = context.getString(R.string.onboard_button_prev),
                    backgroundColor = R.color.transparant,
                    titleColor = R.color.colorPrimary,
                    borderColor = R.color.colorPrimary,
                    onClickListener = View.OnClickListener { listener.onPrevPageClick() }
                ))
            ),
            //Points of interest
            OnboardingPage(
                title = context.getString(R.string.onboard_route_poi_title),
                contentOne = context.getString(R.string.onboard_route_poi_text),
                contentTwo = "",
                imageResource = R.drawable.start_route_poi,
                icons = arrayListOf(
                    DisplayOnboardingView(context = context)
                ),
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ), OnboardingButton(
                    title = context.getString(R.string.onboard_button_prev),
                    backgroundColor = R.color.transparant,
                    titleColor = R.color.colorPrimary,
                    borderColor = R.color.colorPrimary,
                    onClickListener = View.OnClickListener { listener.onPrevPageClick() }
                ))
            )
        ).also { it.add(0, getCompassPages().first()) }
    }

    /**
     * Returns a one-page list, and getRoutePages takes its first element. Adding pages after it
     * here leaves the route flow unchanged, but placing a different page first would change how
     * that flow opens.
     */
    fun getCompassPages() : List<OnboardingPage> {
        // A new LocationOnboardingView is created on every call, so the page returned here and the
        // one inside getRoutePages never share a View instance.
        return arrayListOf(
            //Start een route
            OnboardingPage(
                title = context.getString(R.string.onboard_route_location_title),
                contentOne = context.getString(R.string.onboard_route_location_text),
                contentTwo = "",
                imageResource = R.drawable.start_route_location,
                icons = arrayListOf(LocationOnboardingView(context)),
                buttons = Arrays.asList(OnboardingButton(
                    title = context.getString(R.string.onboard_button_next),
                    backgroundColor = R.color.colorPrimary,
                    titleColor = R.color.WhiteColor,
                    borderColor = null,
                    onClickListener = View.OnClickListener { listener.onNextPageClick() }
                ))
            ))
    }

    /**
     * Callbacks invoked by the page buttons; the factory only reports clicks, so implementations
     * decide how next, previous and permission requests move through the pages.
     */
    interface IPageListener {
        /**
         * Called by every next button, including the only button on the compass page.
         */
        fun onNextPageClick()
        /**
         * Called by every prev button; the first intro page and the compass page have none.
         */
        fun onPrevPageClick()
        /**
         * Receives OnboardingViewModel.LOCATION_PERMISSIONS from the only button on the last intro
         * page.
         */
        fun requestPermission(permission: String)
        fun openPremium()
    }
}
