/*
 * Binds the layout_change_search_language layout, whose LinearLayout root holds one required
 * button. inflate creates the tree and bind looks the button up by id, then wraps both.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;

public final class LayoutChangeSearchLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonChangeLanguage;

  private LayoutChangeSearchLanguageBinding(@NonNull final LinearLayout rootView,
      @NonNull final Button buttonChangeLanguage) {
    this.rootView = rootView;
    this.buttonChangeLanguage = buttonChangeLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeSearchLanguageBinding inflate(@NonNull final LayoutInflater inflater) {
    // Neither a parent nor attaching is used, so the returned root is shown only once the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeSearchLanguageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.layout_change_search_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeSearchLanguageBinding bind(@NonNull final View rootView) {
    // With a single view to check, the id can be final and no labeled block is needed. The failure
    // is thrown right where the lookup returns null, with the id's resource name in the message.
    final int id = R.id.buttonChangeLanguage;
    final Button buttonChangeLanguage = ViewBindings.findChildViewById(rootView, id);
    if (buttonChangeLanguage == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the root to be a LinearLayout; any other type throws ClassCastException.
    return new LayoutChangeSearchLanguageBinding((LinearLayout) rootView, buttonChangeLanguage);
  }
}
