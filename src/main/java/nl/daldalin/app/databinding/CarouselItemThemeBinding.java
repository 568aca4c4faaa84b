/*
 * Wraps the carousel_item_theme layout, a ConstraintLayout root with one ThemeSheetOptionView, so
 * callers reach that view as a field instead of searching by id. inflate creates the layout and
 * delegates to bind, which requires the option view to be present and throws a
 * NullPointerException naming its id if it is not.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.sheets.ThemeSheetOptionView;

public final class CarouselItemThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeSheetOptionView themeOptionView;

  private CarouselItemThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeSheetOptionView themeOptionView) {
    this.rootView = rootView;
    this.themeOptionView = themeOptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here and attaching is left to the addView call below, so the
    // root receives the parent's layout params but joins the parent only on request; a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.carousel_item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselItemThemeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.themeOptionView;
      ThemeSheetOptionView themeOptionView = ViewBindings.findChildViewById(rootView, id);
      if (themeOptionView == null) {
        break missingId;
      }

      return new CarouselItemThemeBinding((ConstraintLayout) rootView, themeOptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
