/*
 * Creates PurchaseCompleteViewModel, which takes no constructor arguments, so this factory holds
 * no providers. create returns one shared factory instance kept in a nested holder class. get
 * calls newInstance, which builds a new view model on every call.
 */
package nl.daldalin.app.ui.main.iap;

import dagger.internal.Factory;

public final class PurchaseCompleteViewModel_Factory implements Factory<PurchaseCompleteViewModel> {
  @Override
  public PurchaseCompleteViewModel get() {
    return newInstance();
  }

  public static PurchaseCompleteViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PurchaseCompleteViewModel newInstance() {
    return new PurchaseCompleteViewModel();
  }

  private static final class InstanceHolder {
    private static final PurchaseCompleteViewModel_Factory INSTANCE = new PurchaseCompleteViewModel_Factory();
  }
}
