/*
 * Hilt injector interface whose one method injects dependencies into a MyRoutesFragment.
 */
package nl.daldalin.app.ui.main.myroutes;

public interface MyRoutesFragment_GeneratedInjector {
  void injectMyRoutesFragment(MyRoutesFragment myRoutesFragment);
}
