/*
 * Scans camera frames for barcodes and returns the first route id found in a scanned URL to the
 * calling activity. Each onResume rebuilds the detector, the camera source and the surface
 * callback, and onPause releases the camera source. The camera starts in one of two ways: when the
 * surface is created and the permission is granted, or right away if the surface already exists
 * and the permission is already held. The detector's processor reads the routeId query parameter
 * from the first barcode's URL. On the first non-empty value, it sets that value as the RESULT_OK
 * data, logs an analytics event and finishes.
 */
package nl.daldalin.app.ui.main.qr;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.util.Arrays;

import nl.daldalin.app.databinding.ActivityQrScannerBinding;
import nl.daldalin.app.ui.main.base.BaseActivity;

import services.AnalyticsService;

import utils.MyLogger;

@AndroidEntryPoint
public class QRScannerActivity extends Hilt_QRScannerActivity {
    private static final int REQUEST_CAMERA_PERMISSION = 201;
    public static final int REQUEST_QR_CODE = 231;
    ActivityQrScannerBinding binding;
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    /**
     * Kept so the previous callback can be removed from the holder before the next resume adds a
     * new one.
     */
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * Becomes true after the first route is returned, so detections that arrive before finish()
     * takes effect are ignored. Being volatile makes that write visible to whichever thread runs
     * the processor.
     */
    private volatile boolean routeReturned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityQrScannerBinding.inflate(getLayoutInflater());
        RelativeLayout root = binding.getRoot();
        // Closing here finishes without calling setResult, so the caller receives the default
        // cancelled result.
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRScannerActivity.this.finish();
            }
        });
        this.setContentView(root);
    }

    /**
     * Runs on each onResume and replaces the detector and camera source built on the previous
     * resume, whose camera source onPause already released.
     */
    private void initialiseDetectorsAndSources() {
        Toast.makeText(getApplicationContext(), "QR scanner started", Toast.LENGTH_SHORT).show();

        // ALL_FORMATS lets every barcode type through; the processor later keeps only barcodes
        // that carry a URL with a routeId.
        barcodeDetector =
                new BarcodeDetector.Builder(this)
                        .setBarcodeFormats(Barcode.ALL_FORMATS)
                        .build();

        // Frames from this camera source go into barcodeDetector. The 1920x1080 value is only a
        // requested preview size.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1920, 1080)
                .setAutoFocusEnabled(true)
                .build();

        // Without this removal, each resume would attach one more callback, and every attached
        // callback would request the permission and try to start the camera on surfaceCreated.
        if (surfaceCallback != null)
            binding.surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The permission is requested each time the surface is created. onAccept receives
                // only a permission name, so it checks the grant again with checkSelfPermission
                // before starting the camera.
                QRScannerActivity.this.requestPermissionsWithCallback(Arrays.asList(Manifest.permission.CAMERA), 842, new BaseActivity.IPermissionRequestCallback() {
                    @Override
                    public void onAccept(@org.jetbrains.annotations.Nullable String permission) {
                        if (QRScannerActivity.this.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                cameraSource.start(binding.surfaceView.getHolder());
                            } catch (IOException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onReject(@org.jetbrains.annotations.Nullable String permission) {

                    }
                });
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Stops the preview when the surface goes away; the camera source is released
                // separately in onPause.
                cameraSource.stop();
            }
        };
        binding.surfaceView.getHolder().addCallback(surfaceCallback);
        // surfaceCreated does not fire again for a surface that already exists, so on such a
        // resume the camera has to be started here. If the permission is not yet held, starting is
        // left to the surfaceCreated path.
        if (binding.surfaceView.getHolder().getSurface() != null && binding.surfaceView.getHolder().getSurface().isValid()
                && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                cameraSource.start(binding.surfaceView.getHolder());
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }


        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Only the first detected barcode is examined; any others in the same frame are
                // ignored.
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();

                // Only codes that carry a URL can hold a route id
                if (barcodes.size() != 0 && barcodes.valueAt(0).url != null) {
                    MyLogger.instance.log(this, barcodes.valueAt(0).url.url);
                    // Example: a scanned URL with the query routeId=42 yields the route id "42",
                    // while a URL without that parameter is skipped.
                    Uri barcode = Uri.parse(barcodes.valueAt(0).url.url);

                    if (barcode != null && barcode.getQueryParameterNames().contains("routeId")) {
                        String routeId = barcode.getQueryParameter("routeId");
                        // Empty values are ignored, as is every detection after the first accepted
                        // route.
                        if (routeId != null && !routeId.equals("") && !routeReturned) {
                            // Set immediately, so detections that arrive before the activity
                            // finishes fail the check above.
                            routeReturned = true;
                            Intent intent = new Intent();
                            // The result's data Uri holds only the route id string, for example
                            // "42", not the scanned URL.
                            intent.setData(Uri.parse(routeId));
                            QRScannerActivity.this.setResult(RESULT_OK, intent);

                            AnalyticsService.getInstance()
                                    .logRouteEvent("route geopend met qr", null, null, routeId);

                            QRScannerActivity.this.finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null only if onResume has not run yet. Releasing the source frees the camera, so the
        // next onResume must build a new detector and camera source.
        if (cameraSource != null)
            cameraSource.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on every resume pairs with the release in onPause, so each resume scans with
        // a fresh camera source.
        initialiseDetectorsAndSources();
    }
}
