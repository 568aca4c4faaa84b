/*
 * Declares the method FragmentC implements to inject RegisterCompleteFragment.
 */
package nl.daldalin.app;

public interface RegisterCompleteFragment_GeneratedInjector {
  void injectRegisterCompleteFragment(RegisterCompleteFragment registerCompleteFragment);
}
