package nl.daldalin.app.ui.controls.views.followroute.listview.layoutmanager

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical list of the follow-route rows; the fragment scrolls the active junction to the top with
 * scrollToPositionWithOffset.
 */
class FollowRouteListViewLayoutManager(context: Context) :
    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
