/*
 * Binds the navigation_header_layout layout, with a ConstraintLayout root, to typed fields for its
 * action bar, three JunctionPinViews, loading bar, guidance button and distance labels. inflate
 * builds the tree and passes its root to bind. bind looks up each view by ID in a fixed order.
 * Sixteen of these lookups are required, and the first one that fails stops bind with a
 * NullPointerException naming that ID. fromJunctionContainer and navContainer are searched without
 * a check, so they may be null in a finished binding and callers must test them first.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.SimpleLoadingBarView;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;
import nl.daldalin.app.ui.controls.views.pins.JunctionPinView;

public final class NavigationHeaderLayoutBinding implements ViewBinding {
  /**
   * The root view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NavBarView actionBar;

  /**
   * Null when the inflated layout has no element with this ID; bind does not fail in that case.
   */
  @Nullable
  public final RelativeLayout fromJunctionContainer;

  /**
   * Looked up under the ID from_junction_view, not under this field's name.
   */
  @NonNull
  public final JunctionPinView fromJunctionView;

  @NonNull
  public final Button guidanceButton;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final SimpleLoadingBarView loadingBar;

  @NonNull
  public final RelativeLayout loadingBarContainer;

  /**
   * May be null like fromJunctionContainer, because bind stores the lookup result without checking
   * it.
   */
  @Nullable
  public final ConstraintLayout navContainer;

  /**
   * Looked up under the ID next_junction_view.
   */
  @NonNull
  public final JunctionPinView nextJunctionView;

  @NonNull
  public final TextView textViewDistanceCycled;

  @NonNull
  public final TextView textViewDistanceCycledLabel;

  @NonNull
  public final TextView textViewDistanceLeft;

  @NonNull
  public final TextView textViewDistanceLeftLabel;

  @NonNull
  public final TextView textViewDistanceToNextJunction;

  @NonNull
  public final TextView textViewDistanceToNextJunctionLabel;

  /**
   * Looked up under the ID to_junction_view; its container is looked up under
   * to_junction_view_container.
   */
  @NonNull
  public final JunctionPinView toJunctionView;

  @NonNull
  public final ConstraintLayout toJunctionViewContainer;

  private NavigationHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NavBarView actionBar, @Nullable RelativeLayout fromJunctionContainer,
      @NonNull JunctionPinView fromJunctionView, @NonNull Button guidanceButton,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull SimpleLoadingBarView loadingBar, @NonNull RelativeLayout loadingBarContainer,
      @Nullable ConstraintLayout navContainer, @NonNull JunctionPinView nextJunctionView,
      @NonNull TextView textViewDistanceCycled, @NonNull TextView textViewDistanceCycledLabel,
      @NonNull TextView textViewDistanceLeft, @NonNull TextView textViewDistanceLeftLabel,
      @NonNull TextView textViewDistanceToNextJunction,
      @NonNull TextView textViewDistanceToNextJunctionLabel,
      @NonNull JunctionPinView toJunctionView,
      @NonNull ConstraintLayout toJunctionViewContainer) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.fromJunctionContainer = fromJunctionContainer;
    this.fromJunctionView = fromJunctionView;
    this.guidanceButton = guidanceButton;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.loadingBar = loadingBar;
    this.loadingBarContainer = loadingBarContainer;
    this.navContainer = navContainer;
    this.nextJunctionView = nextJunctionView;
    this.textViewDistanceCycled = textViewDistanceCycled;
    this.textViewDistanceCycledLabel = textViewDistanceCycledLabel;
    this.textViewDistanceLeft = textViewDistanceLeft;
    this.textViewDistanceLeftLabel = textViewDistanceLeftLabel;
    this.textViewDistanceToNextJunction = textViewDistanceToNextJunction;
    this.textViewDistanceToNextJunctionLabel = textViewDistanceToNextJunctionLabel;
    this.toJunctionView = toJunctionView;
    this.toJunctionViewContainer = toJunctionViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root gets no layout params from a
    // parent and the caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the manual add below requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationHeaderLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before searching, so a break leaves id at the first required
    // ID that failed; if actionBar and guidanceButton are both absent, only actionBar is reported.
    missingId: {
      id = R.id.actionBar;
      NavBarView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants
      id = R.id.fromJunctionContainer;
      // No null check follows, so a missing element becomes a null field instead of a break; id is
      // overwritten by the next step, so this ID is never named in the error.
      RelativeLayout fromJunctionContainer = ViewBindings.findChildViewById(rootView, id);

      // The ID name differs from the field name; a layout rename must be matched on this line.
      id = R.id.from_junction_view;
      JunctionPinView fromJunctionView = ViewBindings.findChildViewById(rootView, id);
      if (fromJunctionView == null) {
        break missingId;
      }

      id = R.id.guidanceButton;
      Button guidanceButton = ViewBindings.findChildViewById(rootView, id);
      if (guidanceButton == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      SimpleLoadingBarView loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.loading_bar_container;
      RelativeLayout loadingBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingBarContainer == null) {
        break missingId;
      }

      // Optional: may be absent in some layout variants
      id = R.id.navContainer;
      // Like fromJunctionContainer, the result is stored unchecked and may be null.
      ConstraintLayout navContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.next_junction_view;
      JunctionPinView nextJunctionView = ViewBindings.findChildViewById(rootView, id);
      if (nextJunctionView == null) {
        break missingId;
      }

      id = R.id.textViewDistanceCycled;
      TextView textViewDistanceCycled = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceCycled == null) {
        break missingId;
      }

      id = R.id.textViewDistanceCycledLabel;
      TextView textViewDistanceCycledLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceCycledLabel == null) {
        break missingId;
      }

      id = R.id.textViewDistanceLeft;
      TextView textViewDistanceLeft = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceLeft == null) {
        break missingId;
      }

      id = R.id.textViewDistanceLeftLabel;
      TextView textViewDistanceLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceLeftLabel == null) {
        break missingId;
      }

      id = R.id.textViewDistanceToNextJunction;
      TextView textViewDistanceToNextJunction = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceToNextJunction == null) {
        break missingId;
      }

      id = R.id.textViewDistanceToNextJunctionLabel;
      TextView textViewDistanceToNextJunctionLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewDistanceToNextJunctionLabel == null) {
        break missingId;
      }

      id = R.id.to_junction_view;
      JunctionPinView toJunctionView = ViewBindings.findChildViewById(rootView, id);
      if (toJunctionView == null) {
        break missingId;
      }

      id = R.id.to_junction_view_container;
      // Last required lookup; reaching the constructor means all sixteen required views were
      // found.
      ConstraintLayout toJunctionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (toJunctionViewContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup, so a root of another
      // type throws ClassCastException even though all views were found.
      return new NavigationHeaderLayoutBinding((ConstraintLayout) rootView, actionBar,
          fromJunctionContainer, fromJunctionView, guidanceButton, layout1, layout2, loadingBar,
          loadingBarContainer, navContainer, nextJunctionView, textViewDistanceCycled,
          textViewDistanceCycledLabel, textViewDistanceLeft, textViewDistanceLeftLabel,
          textViewDistanceToNextJunction, textViewDistanceToNextJunctionLabel, toJunctionView,
          toJunctionViewContainer);
    }
    // Runs only after a break; getResourceName gives the full package:type/entry name of the first
    // missing required ID, such as an entry of from_junction_view when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
