/*
 * Wraps a premium banner item view with no lookups or bound data.
 */
package view_holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PremiumBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
