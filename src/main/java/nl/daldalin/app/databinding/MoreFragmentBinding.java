/*
 * Binds the more_fragment layout, a LinearLayout holding an AppVersionTextView and a
 * SimpleSectionedListLayout, to typed fields. inflate builds the tree and passes its root to bind.
 * bind finds both views by ID, then calls the private constructor. If either view is missing, bind
 * throws a NullPointerException naming the first ID not found, so no binding is returned.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.more.AppVersionTextView;
import nl.daldalin.app.ui.controls.profile.SimpleSectionedListLayout;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppVersionTextView VersionTextView;

  @NonNull
  public final SimpleSectionedListLayout listView;

  private MoreFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppVersionTextView VersionTextView,
      @NonNull SimpleSectionedListLayout listView) {
    this.rootView = rootView;
    this.VersionTextView = VersionTextView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the root, so it only gets parent's layout
    // params; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.more_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id records the ID of each lookup before it runs, so after a break it is the ID reported in
    // the error.
    missingId: {
      id = R.id.VersionTextView;
      // The lookup's result is cast to AppVersionTextView when it is assigned; an element with
      // this ID of another type throws ClassCastException rather than breaking out.
      AppVersionTextView VersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (VersionTextView == null) {
        break missingId;
      }

      id = R.id.listView;
      SimpleSectionedListLayout listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MoreFragmentBinding((LinearLayout) rootView, VersionTextView, listView);
    }
    // Only runs after a break; the message gives the missing ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
