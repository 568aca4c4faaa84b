/*
 * Error screen that shows a title and message with a refresh button, and tells an optional
 * listener whether the user retried or cancelled. newInstance stores the texts in public fields,
 * which onActivityCreated copies into the views once the binding exists. Refresh calls the
 * listener first and then goes back through the parent container; the nav bar back action calls
 * onCancel.
 */
package nl.daldalin.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import helpers.FontHelper;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.ErrorFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

public class ErrorFragment extends BaseFragment {

    public String title;
    public String message;
    public ErrorFragmentListener listener;
    //widgets
    ErrorFragmentBinding binding;

    private ErrorViewModel mViewModel;

    /**
     * The texts live in plain fields, not in the arguments bundle.
     */
    public static ErrorFragment newInstance(String title, String message) {
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.title = title;
        errorFragment.message = message;
        return errorFragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = ErrorFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set colors
        binding.titleTextView.setTextColor(getResources().getColor(R.color.TextColor));
        binding.titleErrorMessage.setTextColor(getResources().getColor(R.color.TextColor));
        binding.imageView.setColorFilter(getResources().getColor(R.color.TextColor));
        binding.imageRefresh.setColorFilter(getResources().getColor(R.color.TextColor));
        binding.titleTextView.setTypeface(FontHelper.getSemibold());
        binding.titleErrorMessage.setTypeface(FontHelper.getLight());
        binding.imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
                // Goes back whether or not a listener is set.
                getParentContainer().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onNavBarBackPressed() {
        super.onNavBarBackPressed();
        // onCancel is sent only on the nav bar back path, after the base handling.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ErrorViewModel.class);
        // The binding was already inflated in onCreateView, so the views exist when the texts are
        // set here.
        binding.titleTextView.setText(title);
        binding.titleErrorMessage.setText(message);
    }

    public interface ErrorFragmentListener {
        void onRefresh();
        void onCancel();
    }
}
