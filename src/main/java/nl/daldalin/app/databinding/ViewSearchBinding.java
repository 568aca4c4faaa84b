/*
 * Binds the view_search layout: a ConstraintLayout root with three LinearLayout containers, a
 * nested ConstraintLayout bar, an image view, an edit text, a text view and the app's
 * SearchHistoryView. The inflate overloads inflate the layout and pass the root to bind; bind
 * looks up all eight children in a fixed order and stops at the first one it cannot find. Only a
 * complete set of views produces an instance, and the fields are final, so the binding keeps
 * pointing at the views of the hierarchy it was built from.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.SearchHistoryView;

public final class ViewSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout autocopleteContainer;

  @NonNull
  public final LinearLayout expansionContainer;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final SearchHistoryView locationSearchButton;

  @NonNull
  public final LinearLayout recentContainer;

  @NonNull
  public final TextView recentTextView;

  @NonNull
  public final ConstraintLayout searchBarContainer;

  /**
   * Private; bind is the only caller and checks each argument for null before this point.
   */
  private ViewSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout autocopleteContainer, @NonNull LinearLayout expansionContainer,
      @NonNull ImageView iconImageView, @NonNull EditText inputEditText,
      @NonNull SearchHistoryView locationSearchButton, @NonNull LinearLayout recentContainer,
      @NonNull TextView recentTextView, @NonNull ConstraintLayout searchBarContainer) {
    this.rootView = rootView;
    this.autocopleteContainer = autocopleteContainer;
    this.expansionContainer = expansionContainer;
    this.iconImageView = iconImageView;
    this.inputEditText = inputEditText;
    this.locationSearchButton = locationSearchButton;
    this.recentContainer = recentContainer;
    this.recentTextView = recentTextView;
    this.searchBarContainer = searchBarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params; the caller attaches the root later if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens in the next step,
    // and only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // findChildViewById is generic and takes its type from the variable it is assigned to, so a
      // view with this id but of another class fails with ClassCastException here instead of
      // returning null.
      id = R.id.autocopleteContainer;
      LinearLayout autocopleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (autocopleteContainer == null) {
        break missingId;
      }

      id = R.id.expansionContainer;
      LinearLayout expansionContainer = ViewBindings.findChildViewById(rootView, id);
      if (expansionContainer == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.inputEditText;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.locationSearchButton;
      // The layout must declare the app's SearchHistoryView for this id; the inflater has already
      // built that view, and this lookup only finds it.
      SearchHistoryView locationSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchButton == null) {
        break missingId;
      }

      id = R.id.recentContainer;
      LinearLayout recentContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentContainer == null) {
        break missingId;
      }

      id = R.id.recentTextView;
      TextView recentTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentTextView == null) {
        break missingId;
      }

      id = R.id.searchBarContainer;
      // findChildViewById searches below rootView, so this id has to belong to a nested layout and
      // not to the root itself, even though both are ConstraintLayouts.
      ConstraintLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      // The root cast runs last, so for a root of the wrong class with every child present the
      // failure is a ClassCastException, not the missing-view error.
      return new ViewSearchBinding((ConstraintLayout) rootView, autocopleteContainer,
          expansionContainer, iconImageView, inputEditText, locationSearchButton, recentContainer,
          recentTextView, searchBarContainer);
    }
    // Example: if only recentTextView is missing, six lookups succeed, id is left at
    // R.id.recentTextView when the break jumps out, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
