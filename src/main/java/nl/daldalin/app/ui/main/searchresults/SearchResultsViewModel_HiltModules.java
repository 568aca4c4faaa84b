/*
 * Hilt modules that register SearchResultsViewModel in the ViewModel multibinding map. BindsModule
 * binds the view model under its lazy class key, while KeyModule contributes a boolean true under
 * the same key into a separate map.
 */
package nl.daldalin.app.ui.main.searchresults;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Do not modify this implementation. This class will be replaced by the Dagger compiler.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchResultsViewModel_HiltModules {
  private SearchResultsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SearchResultsViewModel.class)
    public abstract ViewModel binds(SearchResultsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SearchResultsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
