/*
 * Copies a KeyboardUtil from a Provider into a SearchView's keyboardUtil field. injectMembers
 * fetches one instance per call and hands it to the static injectKeyboardUtil, which does the
 * plain field write.
 */
package nl.daldalin.app.ui.controls.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.utils.KeyboardUtil;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchView_MembersInjector implements MembersInjector<SearchView> {
  private final Provider<KeyboardUtil> keyboardUtilProvider;

  public SearchView_MembersInjector(Provider<KeyboardUtil> keyboardUtilProvider) {
    this.keyboardUtilProvider = keyboardUtilProvider;
  }

  public static MembersInjector<SearchView> create(Provider<KeyboardUtil> keyboardUtilProvider) {
    return new SearchView_MembersInjector(keyboardUtilProvider);
  }

  @Override
  public void injectMembers(SearchView instance) {
    // get() runs on each injection, so whether views share one KeyboardUtil depends on the
    // provider's scope.
    injectKeyboardUtil(instance, keyboardUtilProvider.get());
  }

  public static void injectKeyboardUtil(SearchView instance, KeyboardUtil keyboardUtil) {
    // Writes the field directly, so keyboardUtil must be visible from this package and stays null
    // until injection runs.
    instance.keyboardUtil = keyboardUtil;
  }
}
