/*
 * Shows a list of language codes as rows, each with a localized name and a flag icon, for a
 * ListView-style widget. getView reuses recycled rows by keeping a LanguageViewHolder in each
 * row's tag. That way the label and image views are looked up only when a row is first inflated.
 * The list passed to the constructor is held directly, not copied.
 */
package cells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.daldalin.app.R;

import view_holders.LanguageViewHolder;

public class LanguagesAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> items = new ArrayList<>();

    private Context context;

    public LanguagesAdapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id points to the same language only while the
        // list order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageViewHolder holder = null;

        if (convertView == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.list_row_language, parent, false);

            holder = new LanguageViewHolder();
            holder.labelTextView = (TextView) convertView.findViewById(R.id.labelTextView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);

        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }

        String item = items.get(position);

        // Only "nl", "en" and "de" set the text and icon. Any other code leaves the row showing
        // whatever a recycled view last held. A null item makes the String switch throw
        // NullPointerException.
        switch (item) {
            case "nl":
                holder.labelTextView.setText(context.getString(R.string.language_dutch));
                holder.imageView.setImageResource(R.drawable.icon_nl);
                break;
            case "en":
                holder.labelTextView.setText(context.getString(R.string.language_english));
                holder.imageView.setImageResource(R.drawable.icon_en);
                break;
            case "de":
                holder.labelTextView.setText(context.getString(R.string.language_german));
                holder.imageView.setImageResource(R.drawable.icon_de);
                break;
        }

        return convertView;
    }
}
