/*
 * Binds the search_fragment layout. Its RelativeLayout root holds the title and intro labels, a
 * text field with two search buttons, an or label, a no-routes scroll view, an advertisement
 * banner, a premium banner layout and a resume buttons container. Callers either use an inflate
 * overload or pass an already inflated root to bind, and every path ends in bind. bind resolves
 * ten children by id and fails on the first that is absent. The resulting binding does not change:
 * every child field is final and set once by the private constructor.
 */
package nl.daldalin.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.ads.AdvertisementBannerView;
import nl.daldalin.app.ui.main.ResumeButtons;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView IntroLabel;

  @NonNull
  public final ScrollView NoRoutesScrollView;

  @NonNull
  public final TextView OrLabel;

  @NonNull
  public final Button SearchBtn;

  @NonNull
  public final Button SearchLocationBtn;

  @NonNull
  public final EditText SearchTextField;

  @NonNull
  public final TextView TitleLabel;

  @NonNull
  public final AdvertisementBannerView advertisementView;

  @NonNull
  public final LinearLayout premiumBannerLayout;

  @NonNull
  public final ResumeButtons resumeButtonContainer;

  private SearchFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView IntroLabel,
      @NonNull ScrollView NoRoutesScrollView, @NonNull TextView OrLabel, @NonNull Button SearchBtn,
      @NonNull Button SearchLocationBtn, @NonNull EditText SearchTextField,
      @NonNull TextView TitleLabel, @NonNull AdvertisementBannerView advertisementView,
      @NonNull LinearLayout premiumBannerLayout, @NonNull ResumeButtons resumeButtonContainer) {
    this.rootView = rootView;
    this.IntroLabel = IntroLabel;
    this.NoRoutesScrollView = NoRoutesScrollView;
    this.OrLabel = OrLabel;
    this.SearchBtn = SearchBtn;
    this.SearchLocationBtn = SearchLocationBtn;
    this.SearchTextField = SearchTextField;
    this.TitleLabel = TitleLabel;
    this.advertisementView = advertisementView;
    this.premiumBannerLayout = premiumBannerLayout;
    this.resumeButtonContainer = resumeButtonContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from. The root's own
    // layout attributes therefore go unused until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, because attaching would make it return the
    // parent instead of the layout root. Attaching happens in the next step, so bind always
    // receives the root.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from IntroLabel to resumeButtonContainer. If several children are absent, only the
   * earliest in that order is named in the exception.
   */
  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is then reported.
    int id;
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

      id = R.id.OrLabel;
      TextView OrLabel = ViewBindings.findChildViewById(rootView, id);
      if (OrLabel == null) {
        break missingId;
      }

      id = R.id.SearchBtn;
      Button SearchBtn = ViewBindings.findChildViewById(rootView, id);
      if (SearchBtn == null) {
        break missingId;
      }

      id = R.id.SearchLocationBtn;
      Button SearchLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (SearchLocationBtn == null) {
        break missingId;
      }

      id = R.id.SearchTextField;
      EditText SearchTextField = ViewBindings.findChildViewById(rootView, id);
      if (SearchTextField == null) {
        break missingId;
      }

      id = R.id.TitleLabel;
      TextView TitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (TitleLabel == null) {
        break missingId;
      }

      id = R.id.advertisementView;
      AdvertisementBannerView advertisementView = ViewBindings.findChildViewById(rootView, id);
      if (advertisementView == null) {
        break missingId;
      }

      // The field premiumBannerLayout is found under the resource id premium_banner_layout, so
      // renaming either side means updating this lookup too.
      id = R.id.premium_banner_layout;
      LinearLayout premiumBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (premiumBannerLayout == null) {
        break missingId;
      }

      id = R.id.resumeButtonContainer;
      ResumeButtons resumeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (resumeButtonContainer == null) {
        break missingId;
      }

      return new SearchFragmentBinding((RelativeLayout) rootView, IntroLabel, NoRoutesScrollView,
          OrLabel, SearchBtn, SearchLocationBtn, SearchTextField, TitleLabel, advertisementView,
          premiumBannerLayout, resumeButtonContainer);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing search
    // button gives a message ending in :id/SearchBtn. It throws Resources.NotFoundException if the
    // id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
