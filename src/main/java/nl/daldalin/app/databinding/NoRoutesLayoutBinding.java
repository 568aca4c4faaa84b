/*
 * Wraps the views of the no_routes_layout resource in one object with typed fields. inflate builds
 * the view tree and passes its root to bind. bind looks up five required children by ID and either
 * constructs the binding or throws, naming the first child not found. The root must be a
 * LinearLayout, since bind casts it. Callers read the public fields after bind returns and use
 * getRoot as the view to show or attach.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.OutlineButton;
import nl.daldalin.app.ui.controls.search.SearchView;

public final class NoRoutesLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView IntroLabel;

  @NonNull
  public final ScrollView NoRoutesScrollView;

  @NonNull
  public final OutlineButton SearchBtn;

  @NonNull
  public final SearchView SearchTextField;

  @NonNull
  public final TextView TitleLabel;

  private NoRoutesLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView IntroLabel,
      @NonNull ScrollView NoRoutesScrollView, @NonNull OutlineButton SearchBtn,
      @NonNull SearchView SearchTextField, @NonNull TextView TitleLabel) {
    this.rootView = rootView;
    this.IntroLabel = IntroLabel;
    this.NoRoutesScrollView = NoRoutesScrollView;
    this.SearchBtn = SearchBtn;
    this.SearchTextField = SearchTextField;
    this.TitleLabel = TitleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoRoutesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoRoutesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps it from
    // attaching; the attach happens separately below, so the root is added only once.
    View root = inflater.inflate(R.layout.no_routes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoRoutesLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block and skips the return, leaving id at that view's
    // ID; for example, R.id.SearchBtn if the first two views were found and it was not.
    missingId: {
      id = R.id.IntroLabel;
      TextView IntroLabel = ViewBindings.findChildViewById(rootView, id);
      if (IntroLabel == null) {
        break missingId;
      }

      id = R.id.NoRoutesScrollView;
      ScrollView NoRoutesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (NoRoutesScrollView == null) {
        break missingId;
      }

      id = R.id.SearchBtn;
      OutlineButton SearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (SearchBtn == null) {
        break missingId;
      }

      id = R.id.SearchTextField;
      SearchView SearchTextField = ViewBindings.findChildViewById(rootView, id);
      if (SearchTextField == null) {
        break missingId;
      }

      id = R.id.TitleLabel;
      TextView TitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (TitleLabel == null) {
        break missingId;
      }

      return new NoRoutesLayoutBinding((LinearLayout) rootView, IntroLabel, NoRoutesScrollView,
          SearchBtn, SearchTextField, TitleLabel);
    }
    // getResourceName returns the package-qualified type/entry name, so the message identifies the
    // view as written in the layout resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
