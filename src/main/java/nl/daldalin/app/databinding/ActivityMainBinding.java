/*
 * Gives typed access to the main activity layout: a LinearLayout root holding a display toggle
 * button, a fragment container, a QR button, tabs, a title and a ViewPager. Both inflate overloads
 * pass the new tree to bind. bind requires all six children and throws, naming the first one it
 * cannot find.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.buttons.ToggleNavBarButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleNavBarButton displayToggleButton;

  @NonNull
  public final FrameLayout fragmentContainerViewTag;

  @NonNull
  public final ImageButton qrButton;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleNavBarButton displayToggleButton,
      @NonNull FrameLayout fragmentContainerViewTag, @NonNull ImageButton qrButton,
      @NonNull TabLayout tabs, @NonNull TextView title, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.displayToggleButton = displayToggleButton;
    this.fragmentContainerViewTag = fragmentContainerViewTag;
    this.qrButton = qrButton;
    this.tabs = tabs;
    this.title = title;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout attributes are not applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView instead of the inflater, so the returned root is this
    // layout's LinearLayout; true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the fields' order and stop at the first null; id keeps the id last tried,
    // which is the missing one when the block is left by break.
    missingId: {
      id = R.id.displayToggleButton;
      ToggleNavBarButton displayToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (displayToggleButton == null) {
        break missingId;
      }

      id = R.id.fragment_container_view_tag;
      FrameLayout fragmentContainerViewTag = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerViewTag == null) {
        break missingId;
      }

      id = R.id.qrButton;
      ImageButton qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      // The assignment checks the view's type: a view with this id that is not a TabLayout throws
      // ClassCastException rather than breaking out.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, displayToggleButton,
          fragmentContainerViewTag, qrButton, tabs, title, viewPager);
    }
    // For example, a missing view pager gives a message ending in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
