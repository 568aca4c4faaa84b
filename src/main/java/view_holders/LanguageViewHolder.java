package view_holders;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row in the language list, kept in the row's tag.
 */
public class LanguageViewHolder {
    public TextView labelTextView;
    public ImageView imageView;
}
