/*
 * Binds the error_fragment layout, a ConstraintLayout root with a NavBarView, an ImageView, a
 * LinearLayout text container and two TextViews for the title and error message. bind looks the
 * five children up one after another and builds the binding only when all exist; the inflate
 * overloads inflate the layout, optionally attach it, and call bind. The snake_case ids
 * title_error_message and title_text_view become the titleErrorMessage and titleTextView fields.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class ErrorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView titleErrorMessage;

  @NonNull
  public final TextView titleTextView;

  private ErrorFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull NavBarView actionBar,
      @NonNull ImageView imageView, @NonNull LinearLayout textContainer,
      @NonNull TextView titleErrorMessage, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.imageView = imageView;
    this.textContainer = textContainer;
    this.titleErrorMessage = titleErrorMessage;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against the parent but not attached to it; attaching happens below
    // only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up under rootView and leaves the block on null, so the
    // five lookups fail fast in declaration order; if title_error_message and title_text_view are
    // both absent, only title_error_message is reported.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textContainer;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title_error_message;
      TextView titleErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleErrorMessage == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the root is cast to ConstraintLayout, so
      // binding a view with a different root type throws ClassCastException here.
      return new ErrorFragmentBinding((ConstraintLayout) rootView, actionBar, imageView,
          textContainer, titleErrorMessage, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
