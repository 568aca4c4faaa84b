/*
 * Binds the faq_fragment layout: a LinearLayout root containing a NavBarView action bar, a
 * ScrollView and a LinearLayout with the FaqLayout id. bind finds the three children by id in turn
 * and constructs the binding only if all are present, otherwise it throws a NullPointerException
 * naming the first missing id; the inflate overloads supply bind with a freshly inflated root. The
 * capitalized ids FaqLayout and MainScrollView keep their case as field names.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

public final class FaqFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout FaqLayout;

  @NonNull
  public final ScrollView MainScrollView;

  @NonNull
  public final NavBarView actionBar;

  private FaqFragmentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout FaqLayout,
      @NonNull ScrollView MainScrollView, @NonNull NavBarView actionBar) {
    this.rootView = rootView;
    this.FaqLayout = FaqLayout;
    this.MainScrollView = MainScrollView;
    this.actionBar = actionBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.faq_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaqFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order FaqLayout, MainScrollView, actionBar decides which id is reported: if the layout
      // lacks both the scroll view and the action bar, the message names MainScrollView.
      id = R.id.FaqLayout;
      LinearLayout FaqLayout = ViewBindings.findChildViewById(rootView, id);
      if (FaqLayout == null) {
        break missingId;
      }

      id = R.id.MainScrollView;
      ScrollView MainScrollView = ViewBindings.findChildViewById(rootView, id);
      if (MainScrollView == null) {
        break missingId;
      }

      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new FaqFragmentBinding((LinearLayout) rootView, FaqLayout, MainScrollView, actionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
