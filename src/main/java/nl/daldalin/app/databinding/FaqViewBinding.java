/*
 * Binds the faq_view layout, a RelativeLayout root with an ImageButton, a TextView and a
 * RelativeLayout for the header, a plain View and a WebTextView. bind looks up all five children
 * by id and builds the binding only when each is found, throwing a NullPointerException with the
 * missing id's resource name otherwise; the inflate overloads inflate the layout, attach it on
 * request and defer to bind.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.WebTextView;

public final class FaqViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton headerBtn;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final View lineView;

  @NonNull
  public final WebTextView webTextView;

  /**
   * The constructor is private, so instances come only from bind, whose checks ensure none of the
   * five fields is null.
   */
  private FaqViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton headerBtn,
      @NonNull TextView headerTextView, @NonNull RelativeLayout headerView,
      @NonNull View lineView, @NonNull WebTextView webTextView) {
    this.rootView = rootView;
    this.headerBtn = headerBtn;
    this.headerTextView = headerTextView;
    this.headerView = headerView;
    this.lineView = lineView;
    this.webTextView = webTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the root stays detached, and the caller must add getRoot to a
    // parent itself.
    View root = inflater.inflate(R.layout.faq_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerBtn;
      ImageButton headerBtn = ViewBindings.findChildViewById(rootView, id);
      if (headerBtn == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // Because the lookups are generic, a view of the wrong class under a matching id fails with
      // ClassCastException at the assignment; lineView is typed as plain View, so any view class
      // with that id is accepted.
      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.webTextView;
      WebTextView webTextView = ViewBindings.findChildViewById(rootView, id);
      if (webTextView == null) {
        break missingId;
      }

      return new FaqViewBinding((RelativeLayout) rootView, headerBtn, headerTextView, headerView,
          lineView, webTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
