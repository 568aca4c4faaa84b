/*
 * A dialog that asks for a star rating. Ratings of three or less open the support screen, and
 * higher ratings lead to a review. The review path uses Google Play's in-app review flow only when
 * an activity was given and useReviewManager was set. Otherwise it opens the store listing through
 * a market link. The in-app path is asynchronous: it requests review info, launches the flow on
 * success and dismisses the dialog when the flow completes. Each failure route falls back to the
 * store listing.
 */
package nl.daldalin.app.ui.controls.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import helpers.ViewHelper;

import io.sentry.Sentry;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.DialogReviewBinding;
import nl.daldalin.app.ui.activities.SupportActivity;

import services.AnalyticsService;

import utils.MyLogger;

public class ReviewDialog extends Dialog {
    /**
     * Only the constructor that takes an activity sets this. With the other constructors it stays
     * null, and the review path always goes to the store.
     */
    private Activity activity;
    private DialogReviewBinding binding;
    /**
     * Defaults to false, which means the store link is used. It must be set before Send is tapped
     * to enable the in-app review flow.
     */
    public boolean useReviewManager = false;

    public ReviewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ReviewDialog(@NonNull Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    protected ReviewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding exists only after onCreate, which runs when the dialog is first shown. The
        // click handlers below rely on it.
        binding = DialogReviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both buttons get the same bordered background, built from the primary color with the
        // same width and radius.
        binding.buttonCancel.setBackground(ViewHelper.GetBorder(getContext().getResources().getColor(R.color.colorPrimary), 1, getContext().getResources().getColor(R.color.colorPrimary), 20.0f, getContext()));
        binding.buttonSend.setBackground(ViewHelper.GetBorder(getContext().getResources().getColor(R.color.colorPrimary), 1, getContext().getResources().getColor(R.color.colorPrimary), 20.0f, getContext()));

        binding.buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewDialog.this.dismiss();
            }
        });

        binding.buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of exactly 3.0 goes to support, and 3.5 goes to the review path. The
                // support path dismisses the dialog at once. The review path dismisses it later,
                // from openAppStore or when the review flow completes.
                if (binding.ratingBar.getRating() <= 3f) {
                    openSupportPage();
                    ReviewDialog.this.dismiss();
                } else {
                    openInAppReview();
                }
            }
        });
    }

    private void openSupportPage() {
        Intent i = new Intent(getContext(), SupportActivity.class);
        getContext().startActivity(i);
    }

    private void openInAppReview() {
        //Check if we should be using the internal InAppReview system by Google (which includes stars inside playstore and not a link towards the playstore)
        if (activity == null || !useReviewManager) {
            openAppStore();
            return;
        }

        ReviewManager ia = ReviewManagerFactory.create(getContext());
        Task<ReviewInfo> request = ia.requestReviewFlow();
        // This listener handles both success and failure. The case where the task failed with an
        // exception is left to the failure listener below, so the store is not opened twice.
        request.addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = ia.launchReviewFlow(activity, reviewInfo);
                // The dialog is dismissed once the flow completes, whatever the user did in it.
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        AnalyticsService.getInstance().logEvent("review_manager show dialog completed", null, null, null);
                        ReviewDialog.this.dismiss();
                    }
                });
            } else if (task.getException() == null) {
                AnalyticsService.getInstance().logEvent("review_manager failed showing dialog", null, null, null);
                openAppStore();
            }
        });
        // A failed request is reported to Sentry, to analytics with its message, and to the app
        // log before falling back to the store.
        request.addOnFailureListener((exception) -> {
            Sentry.captureException(exception);
            AnalyticsService.getInstance().logEvent("review_manager error showing dialog", null, null, exception.getLocalizedMessage());
            MyLogger.instance.log(this, exception);
            openAppStore();
        });
    }

    private void openAppStore() {
        // The market scheme with this app's package name points the store app at this app's
        // listing.
        Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException exception) {
            MyLogger.instance.log(this, exception);
        }
        ReviewDialog.this.dismiss();
    }
}
