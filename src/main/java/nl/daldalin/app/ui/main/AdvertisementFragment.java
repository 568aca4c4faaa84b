/*
 * Full-screen advertisement screen: it asks its view model for an advertisement, loads the image
 * with Glide, logs the view, and lets the user close it or tap the image. A fetch error or the
 * close button asks the parent container to hide this fragment. The view model can be handed in
 * through newInstance so a caller can share it; otherwise a fragment-scoped one is created in
 * onCreate.
 */
package nl.daldalin.app.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import models.Advertisement;

import nl.daldalin.app.databinding.AdvertisementFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import utils.MyLogger;

public class AdvertisementFragment extends BaseFragment {

    private AdvertisementViewModel mViewModel;
    private AdvertisementFragmentBinding binding;

    public static AdvertisementFragment newInstance() {
        return new AdvertisementFragment();
    }

    public static AdvertisementFragment newInstance(AdvertisementViewModel model) {
        AdvertisementFragment fragment = new AdvertisementFragment();
        // The passed model is kept in a field, not in the arguments bundle.
        fragment.mViewModel = model;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a fragment-scoped view model only when none was supplied through newInstance.
        if (this.mViewModel == null) {
            this.mViewModel = new ViewModelProvider(this).get(AdvertisementViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = AdvertisementFragmentBinding.inflate(inflater, container, false);

        // The callback may fire at once when the view model already holds an advertisement, or
        // later from the service.
        mViewModel.getAdvertisement(new AdvertisementViewModel.IAdvertisementCallback() {
            @Override
            public void onSuccess(Advertisement advertisement) {
                final String image = advertisement.getImage();
                // With an empty image nothing is shown and nothing is logged; the fragment stays
                // up until it is closed.
                if (TextUtils.isEmpty(image) == false) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // binding is null once onDestroyView has run, so a late result is
                            // dropped instead of touching a released view.
                            if (binding != null) {
                                Glide
                                        .with(binding.addImageView)
                                        .load(image)
                                        .centerInside()
                                        .into(binding.addImageView);
                            }
                        }
                    });
                    // Runs on the callback thread rather than the UI thread, and only when there
                    // is an image to show.
                    mViewModel.logViewed(advertisement);
                }
            }

            @Override
            public void onError(Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The container can be null, in which case the error leaves the fragment
                        // in place.
                        if (getParentContainer() != null) {
                            getParentContainer().hideFragment(AdvertisementFragment.this, false);
                        }
                    }
                });
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentContainer() != null) {
                    getParentContainer().hideFragment(AdvertisementFragment.this, false);
                }
            }
        });

        binding.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again instead of keeping the advertisement here; the view model hands back
                // its cached one, so the tap acts on the advertisement that was shown.
                mViewModel.getAdvertisement(new AdvertisementViewModel.IAdvertisementCallback() {
                    @Override
                    public void onSuccess(Advertisement advertisement) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAdvertiserClicked(advertisement);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception ex) {
                        // A failure on tap is only logged; the fragment stays open.
                        MyLogger.instance.log(this, ex);
                    }
                });
            }
        });

        binding.addImageView.setClickable(true);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so pending callbacks see null and skip the view.
        this.binding = null;
    }
}
