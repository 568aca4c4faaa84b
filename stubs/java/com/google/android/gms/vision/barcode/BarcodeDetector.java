// Stand-in for com.google.android.gms.vision.barcode.BarcodeDetector (play-services-vision): detects only the barcodes a test hands in.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.util.ArrayList;
import java.util.List;

public class BarcodeDetector extends Detector<Barcode> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Detectors built and not yet released.
     */
    private static final List<BarcodeDetector> liveDetectors = new ArrayList<>();
    /**
     * Barcodes handed in while no live detector had a processor.
     */
    private static final List<Barcode> pending = new ArrayList<>();

    private BarcodeDetector() {
        synchronized (liveDetectors) {
            liveDetectors.add(this);
        }
    }

    /**
     * Test code only: the camera "sees" this barcode. Every live detector with a processor gets it
     * as a frame with one detection, posted to the main looper. When there is none yet, it waits
     * for the next detector that gets a processor.
     */
    public static void handInForTest(Barcode barcode) {
        List<BarcodeDetector> targets = new ArrayList<>();
        synchronized (liveDetectors) {
            for (BarcodeDetector detector : liveDetectors) {
                if (detector.getProcessor() != null) targets.add(detector);
            }
            if (targets.isEmpty()) {
                pending.add(barcode);
                return;
            }
        }
        mainHandler.post(() -> {
            for (BarcodeDetector detector : targets) detector.deliver(frameOf(barcode));
        });
    }

    @Override
    public void setProcessor(Processor<Barcode> processor) {
        super.setProcessor(processor);
        List<Barcode> waiting;
        synchronized (liveDetectors) {
            if (processor == null || pending.isEmpty()) return;
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        mainHandler.post(() -> {
            for (Barcode barcode : waiting) deliver(frameOf(barcode));
        });
    }

    @Override
    public void release() {
        synchronized (liveDetectors) {
            liveDetectors.remove(this);
        }
        super.release();
    }

    private static SparseArray<Barcode> frameOf(Barcode barcode) {
        SparseArray<Barcode> items = new SparseArray<>();
        items.append(0, barcode);
        return items;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
