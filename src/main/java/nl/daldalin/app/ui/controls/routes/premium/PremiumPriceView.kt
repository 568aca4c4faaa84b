/*
 * Shows the premium route price in a rounded, primary-coloured badge next to a premium label. At
 * construction it reads the default product from the premium route service and hides the badge
 * when a subscription is active. A later showPrice call overrides that choice and also shifts the
 * label's start margin.
 */
package nl.daldalin.app.ui.controls.routes.premium

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import helpers.DrawableHelper
import lib.utils.getDp
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewPremiumRoutePriceBinding
import services.Iap.PremiumRouteService
import services.SubscriptionService

class PremiumPriceView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attributeSet, defStyle)
{
    private var binding = ViewPremiumRoutePriceBinding.inflate(LayoutInflater.from(context), this, true)
    init
    {
        binding.priceTextView.background = DrawableHelper.getBackgroundDrawable(context.getColor(R.color.colorPrimary), 3.0F, context)

        val product = PremiumRouteService.getInstance().defaultProduct
        if (product != null)
            // If the product exists but has no one-time offer, the text becomes null; if there is
            // no product at all, the layout's own text stays.
            binding.priceTextView.text = product.oneTimePurchaseOfferDetails?.formattedPrice
        binding.priceTextView.visibility = if (SubscriptionService().hasActiveSubscription()) View.GONE else View.VISIBLE
    }
    fun showPrice(show: Boolean)
    {
        binding.priceTextView.visibility = if (show) View.VISIBLE else View.GONE
        val params = binding.premiumTextView.layoutParams
        if (params is ConstraintLayout.LayoutParams)
            // Only applied when the label sits in a constraint layout; with the badge hidden, the
            // label moves flush to the start.
            params.marginStart = if (show) 12.getDp else 0
    }
}
