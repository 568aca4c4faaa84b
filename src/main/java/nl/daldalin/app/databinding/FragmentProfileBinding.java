/*
 * Wraps the inflated profile layout and holds typed references to its root LinearLayout and to
 * sixteen required child views, so callers need no repeated lookups. An instance comes only from
 * inflate or bind. Inflate builds the tree from R.layout.fragment_profile and hands it to bind.
 * Bind resolves each child by ID and fails at once if any is absent. All references are final and
 * set once in the private constructor, so a binding always describes one fixed view tree.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.more.AppVersionTextView;
import nl.daldalin.app.ui.controls.profile.ProfileHeaderView;
import nl.daldalin.app.ui.controls.profile.SimpleSectionedListLayout;
import nl.daldalin.app.ui.controls.profile.preferences.ProfileInputView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * This is the view that bind received. It is exposed only through getRoot, and its type is
   * LinearLayout because bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppVersionTextView VersionTextView;

  @NonNull
  public final ProfileInputView bicyleInput;

  @NonNull
  public final ProfileInputView birthyearInput;

  @NonNull
  public final ProfileInputView cycleStyleInput;

  @NonNull
  public final ProfileInputView emailInput;

  @NonNull
  public final ProfileInputView firstNameInput;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final ProfileInputView lastNameInput;

  @NonNull
  public final SimpleSectionedListLayout listViewA;

  @NonNull
  public final SimpleSectionedListLayout listViewB;

  @NonNull
  public final ProfileInputView membershipInput;

  @NonNull
  public final CheckBox newsletterCheckbox;

  @NonNull
  public final LinearLayout preferencesContainer;

  @NonNull
  public final ProfileHeaderView profileHeaderview;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ProfileInputView themeInput;

  private FragmentProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppVersionTextView VersionTextView, @NonNull ProfileInputView bicyleInput,
      @NonNull ProfileInputView birthyearInput, @NonNull ProfileInputView cycleStyleInput,
      @NonNull ProfileInputView emailInput, @NonNull ProfileInputView firstNameInput,
      @NonNull TextView labelTextView, @NonNull ProfileInputView lastNameInput,
      @NonNull SimpleSectionedListLayout listViewA, @NonNull SimpleSectionedListLayout listViewB,
      @NonNull ProfileInputView membershipInput, @NonNull CheckBox newsletterCheckbox,
      @NonNull LinearLayout preferencesContainer, @NonNull ProfileHeaderView profileHeaderview,
      @NonNull ScrollView scrollView, @NonNull ProfileInputView themeInput) {
    this.rootView = rootView;
    this.VersionTextView = VersionTextView;
    this.bicyleInput = bicyleInput;
    this.birthyearInput = birthyearInput;
    this.cycleStyleInput = cycleStyleInput;
    this.emailInput = emailInput;
    this.firstNameInput = firstNameInput;
    this.labelTextView = labelTextView;
    this.lastNameInput = lastNameInput;
    this.listViewA = listViewA;
    this.listViewB = listViewB;
    this.membershipInput = membershipInput;
    this.newsletterCheckbox = newsletterCheckbox;
    this.preferencesContainer = preferencesContainer;
    this.profileHeaderview = profileHeaderview;
    this.scrollView = scrollView;
    this.themeInput = themeInput;
  }

  /**
   * Returns the top of the tree that bind received; every public child field lies beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * and stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent goes to the inflater only so the root's layout params suit that container. The call
   * always passes attachToRoot false, so the inflater returns the new root rather than parent.
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching by hand keeps root pointing at the inflated layout, which bind needs, rather than
    // at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order inside a labeled block and keeps every hit in a
   * local. Any miss breaks out with id still holding the ID that failed. rootView must be a
   * LinearLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and names the missing view.
    int id;
    missingId: {
      id = R.id.VersionTextView;
      // ViewBindings.findChildViewById searches beneath rootView and returns null when no view has
      // the ID; null counts as a missing required view.
      AppVersionTextView VersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (VersionTextView == null) {
        break missingId;
      }

      id = R.id.bicyleInput;
      ProfileInputView bicyleInput = ViewBindings.findChildViewById(rootView, id);
      if (bicyleInput == null) {
        break missingId;
      }

      id = R.id.birthyearInput;
      ProfileInputView birthyearInput = ViewBindings.findChildViewById(rootView, id);
      if (birthyearInput == null) {
        break missingId;
      }

      id = R.id.cycleStyleInput;
      ProfileInputView cycleStyleInput = ViewBindings.findChildViewById(rootView, id);
      if (cycleStyleInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      ProfileInputView emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      ProfileInputView firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      ProfileInputView lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.listViewA;
      SimpleSectionedListLayout listViewA = ViewBindings.findChildViewById(rootView, id);
      if (listViewA == null) {
        break missingId;
      }

      id = R.id.listViewB;
      SimpleSectionedListLayout listViewB = ViewBindings.findChildViewById(rootView, id);
      if (listViewB == null) {
        break missingId;
      }

      id = R.id.membershipInput;
      ProfileInputView membershipInput = ViewBindings.findChildViewById(rootView, id);
      if (membershipInput == null) {
        break missingId;
      }

      id = R.id.newsletterCheckbox;
      CheckBox newsletterCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (newsletterCheckbox == null) {
        break missingId;
      }

      id = R.id.preferencesContainer;
      LinearLayout preferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferencesContainer == null) {
        break missingId;
      }

      id = R.id.profileHeaderview;
      ProfileHeaderView profileHeaderview = ViewBindings.findChildViewById(rootView, id);
      if (profileHeaderview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.themeInput;
      ProfileInputView themeInput = ViewBindings.findChildViewById(rootView, id);
      if (themeInput == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. Eight arguments are ProfileInputView and
      // two are SimpleSectionedListLayout, so a swap among them would compile yet bind the wrong
      // view; keep this order matched to the constructor.
      return new FragmentProfileBinding((LinearLayout) rootView, VersionTextView, bicyleInput,
          birthyearInput, cycleStyleInput, emailInput, firstNameInput, labelTextView,
          lastNameInput, listViewA, listViewB, membershipInput, newsletterCheckbox,
          preferencesContainer, profileHeaderview, scrollView, themeInput);
    }
    // Example: if emailInput is absent, the first five lookups pass, id holds R.id.emailInput, and
    // getResourceName yields a package-qualified name ending in id/emailInput for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
