package lib.carousel

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import nl.daldalin.app.R

/**
 * Gives the first item of a carousel a leading margin, so it lines up with the content above the
 * list while later items scroll to the edge.
 */
class FirstItemDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = view.resources.getDimensionPixelSize(R.dimen.standard_margin)
        }
    }
}
