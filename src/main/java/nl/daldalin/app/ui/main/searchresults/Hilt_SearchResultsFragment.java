package nl.daldalin.app.ui.main.searchresults;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import nl.daldalin.app.ui.main.base.BaseFragment;

/**
 * Base class for SearchResultsFragment. Hilt_BaseFragment calls inject() from onAttach; this override injects
 * SearchResultsFragment's fields, the BaseFragment ones included, through its own injector.
 */
public abstract class Hilt_SearchResultsFragment extends BaseFragment {
  private boolean injected = false;

  Hilt_SearchResultsFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag limits injection to one run per instance.
    if (!injected) {
      injected = true;
      ((SearchResultsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSearchResultsFragment(UnsafeCasts.<SearchResultsFragment>unsafeCast(this));
    }
  }
}
