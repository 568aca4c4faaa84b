package view_holders;

import android.widget.TextView;

/**
 * Views of one row in the turn-by-turn list, kept in the row's tag.
 */
public class TurnByTurnTextViewHolder {
    public TextView distanceTextView;
    public TextView instructionsTextView;
}
