// Stand-in for com.google.android.gms.vision.Detector (play-services-vision-common): passes what it detects to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }

    private Processor<T> processor;
    private boolean released;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    protected Processor<T> getProcessor() {
        return processor;
    }

    /**
     * Hands items to the processor as one frame's detections; nothing happens once released or
     * without a processor.
     *
     * @return whether a processor received them
     */
    protected boolean deliver(SparseArray<T> items) {
        Processor<T> current = processor;
        if (released || current == null) return false;
        current.receiveDetections(new Detections<>(items));
        return true;
    }

    public void release() {
        if (released) return;
        released = true;
        Processor<T> current = processor;
        if (current != null) current.release();
    }
}
