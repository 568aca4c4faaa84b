/*
 * Shows the FAQ as a list of expandable FaqView rows, one per view model item, and keeps the tags
 * of open rows in the view model so those rows reopen when the view is rebuilt. onCreate gets the
 * view model, and onCreateView builds the rows and reopens the saved ones. handleRowClick toggles
 * a row and updates openedViews, and onDestroyView drops the rows and the binding.
 */
package nl.daldalin.app.ui.main.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FaqFragmentBinding;
import nl.daldalin.app.ui.controls.views.FaqView;
import nl.daldalin.app.ui.main.base.BaseFragment;

import objects.FaqItem;

public class FaqFragment extends BaseFragment {

    private FaqViewModel mViewModel;
    private FaqFragmentBinding binding;

    /**
     * Holds the rows of the current view hierarchy in item order.
     */
    private List<FaqView> faqViews = new ArrayList<>();

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(FaqViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FaqFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));

        // setSections must run before the reopen loop below, because that loop looks rows up in
        // faqViews. For example, a tag saved before rotation toggles the matching new row open
        // again.
        setSections();
        setNavTitle(R.string.more_how_it_works);

        //rebind opened views
        for (String tag : mViewModel.openedViews) {
            for (FaqView faqView : faqViews) {
                if (tag.equals(faqView.getTag())) {
                    faqView.toggleVissibility();
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing is needed because setSections appends to faqViews on every onCreateView.
        // Without it, clicks and reopening would also reach rows of the destroyed view.
        faqViews.clear();
        binding = null;
    }

    private void setSections() {
        for (FaqItem item : mViewModel.FaqItems) {

            FaqView view = new FaqView(getActivity(), item.getId(), item.getHeader(), item.getContent(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleRowClick(view);
                }
            });

            faqViews.add(view);
            binding.FaqLayout.addView(view);
        }
        binding.FaqLayout.invalidate();
    }

    public void handleRowClick(View v) {
        for (FaqView faqView : faqViews) {
            if (v.getTag() == faqView.getTag()) {
                // Opening a row records its tag, and closing removes the tag only if present, so
                // openedViews matches the rows that are currently open.
                boolean isVissible = faqView.toggleVissibility();

                if (isVissible) {
                    mViewModel.openedViews.add((String)v.getTag());
                } else if (mViewModel.openedViews.contains(v.getTag())) {
                    mViewModel.openedViews.remove(v.getTag());
                }
            }
        }
    }
}
