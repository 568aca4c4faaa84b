package nl.daldalin.app.ui.controls.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class for SearchView. Each constructor injects the view right after super(), so its fields are
 * set before SearchView's own initializers run. The view component hangs off the activity that the
 * view's context leads to (no fragment bindings).
 */
public abstract class Hilt_SearchView extends LinearLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_SearchView(Context context) {
    super(context);
    inject();
  }

  Hilt_SearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  Hilt_SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inject();
  }

  Hilt_SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false /* hasFragmentBindings */);
  }

  @Override
  public final ViewComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SearchView_GeneratedInjector) this.generatedComponent()).injectSearchView(UnsafeCasts.<SearchView>unsafeCast(this));
    }
  }
}
