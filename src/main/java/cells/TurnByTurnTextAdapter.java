/*
 * Lists the legs of a route as read-only rows, each showing the leg's instruction text and a
 * formatted distance. setItems replaces the whole leg list and tells the attached list to redraw.
 * Like the constructor, it keeps the caller's list reference rather than a copy, so later changes
 * to that list appear after the next refresh.
 */
package cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import helpers.followroute.FollowRouteHelper;

import java.util.ArrayList;
import java.util.List;

import models.route.plan.RouteLeg;

import nl.daldalin.app.R;

import view_holders.TurnByTurnTextViewHolder;

public class TurnByTurnTextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RouteLeg> legs;

    public TurnByTurnTextAdapter(Context context, List<RouteLeg> turnByTurn) {
        legs = new ArrayList<>();
        legs = turnByTurn;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<RouteLeg> turnByTurn) {
        legs = turnByTurn;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return legs.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list does not treat rows as clickable or
        // selectable.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return legs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TurnByTurnTextViewHolder holder = null;

        if (convertView == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.list_row_turn_by_turn_text, parent, false);

            holder = new TurnByTurnTextViewHolder();

            holder.distanceTextView = (TextView) convertView.findViewById(R.id.distanceTextView);
            holder.instructionsTextView = (TextView) convertView.findViewById(R.id.instructionTextView);
            convertView.setTag(holder);

        } else {
            holder = (TurnByTurnTextViewHolder) convertView.getTag();
        }

        holder.instructionsTextView.setText(legs.get(position).instruction);

        // The distance is divided by 1000 before FollowRouteHelper formats it, so a leg distance
        // of 3000 is passed in as 3.
        holder.distanceTextView.setText(FollowRouteHelper.distanceToString(legs.get(position).distance/1000));


        return convertView;
    }

}
