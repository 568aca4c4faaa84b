/*
 * Declares the one method a component implements to fill QRScannerActivity's injected fields.
 */
package nl.daldalin.app.ui.main.qr;

public interface QRScannerActivity_GeneratedInjector {
  void injectQRScannerActivity(QRScannerActivity qrScannerActivity);
}
