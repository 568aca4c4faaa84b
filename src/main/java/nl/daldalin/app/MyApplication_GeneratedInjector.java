/*
 * Declares one method that injects dependencies into a MyApplication instance.
 */
package nl.daldalin.app;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
