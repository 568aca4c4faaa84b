/*
 * Feeds a RecyclerView with one search-result row per route, inflating each row and handing its
 * route plus a height limit to SearchResultViewHolder. The route list can be swapped at any time
 * through setRoutes, which redraws every row. A null list is treated as an empty one, both in the
 * constructor and in setRoutes.
 */
package cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import models.route.Route;

import nl.daldalin.app.R;

import view_holders.SearchResultViewHolder;

public class FavoritesAdapter extends RecyclerView.Adapter {

    private List<Route> Routes;

    private boolean isClickable;

    public FavoritesAdapter(List<Route> routes) {
        isClickable = true;
        Routes = routes != null ? routes : new ArrayList<>();
    }

    public void setRoutes(List<Route> routes) {
        Routes = routes != null ? routes : new ArrayList<>();
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.search_result_cell_layout, parent, false);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View v = holder.itemView;
        // Measuring with no constraints gives the row's natural height, which is then capped at
        // 490. For example, a row measuring 600 passes 490, and a row measuring 300 passes 300.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int maxHeight = Math.min(v.getMeasuredHeight(), 490);
        SearchResultViewHolder viewHolder = (SearchResultViewHolder) holder;
        viewHolder.bindData(Routes.get(position), 0, maxHeight);
    }

    public boolean isEnabled(int position)
    {
        // This is false only for an index equal to the list size, so every bound index from 0 to
        // size minus 1 counts as enabled.
        return position != Routes.size();
    }

    @Override
    public int getItemCount() {
        return Routes.size();
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }
}
