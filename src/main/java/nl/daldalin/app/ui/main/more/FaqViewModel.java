/*
 * Holds the FAQ content and the set of open rows in a view model, so both survive when the
 * fragment's view is recreated.
 */
package nl.daldalin.app.ui.main.more;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.List;

import nl.daldalin.app.R;

import objects.FaqItem;

public class FaqViewModel extends AndroidViewModel {
    /**
     * Holds eight fixed items in display order, each with an id plus header and content string
     * resource ids. FaqFragment builds one row per entry.
     */
    public ArrayList<FaqItem> FaqItems = new ArrayList<>();
    /**
     * Holds the tags of open rows, which FaqFragment.handleRowClick adds and removes.
     */
    public List<String> openedViews = new ArrayList<>();

    public FaqViewModel(Application application) {
        super(application);

        FaqItems.add(new FaqItem("step-1", R.string.faq_header_1, R.string.faq_content_1));
        FaqItems.add(new FaqItem("step-2", R.string.faq_header_2, R.string.faq_content_2));
        FaqItems.add(new FaqItem("step-3", R.string.faq_header_3, R.string.faq_content_3));
        FaqItems.add(new FaqItem("step-4", R.string.faq_header_4, R.string.faq_content_4));
        FaqItems.add(new FaqItem("step-5", R.string.faq_header_5, R.string.faq_content_5));
        FaqItems.add(new FaqItem("step-6", R.string.faq_header_6, R.string.faq_content_6));
        FaqItems.add(new FaqItem("step-7", R.string.faq_header_7, R.string.faq_content_7));
        FaqItems.add(new FaqItem("step-8", R.string.faq_header_8, R.string.faq_content_8));
    }
}
