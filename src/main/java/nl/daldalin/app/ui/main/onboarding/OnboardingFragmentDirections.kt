/*
 * Supplies the directions that lead from onboarding to the subscription flow, through a companion
 * factory only.
 */
package nl.daldalin.app.ui.main.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import nl.daldalin.app.R

class OnboardingFragmentDirections private constructor() {
    companion object {
        /**
         * Takes no arguments, so the directions carry only the action id.
         */
        fun actionOnboardingFragmentToSubscriptionFlowNavigation(): NavDirections =
                ActionOnlyNavDirections(R.id.action_onboardingFragment_to_subscription_flow_navigation)
    }
}
