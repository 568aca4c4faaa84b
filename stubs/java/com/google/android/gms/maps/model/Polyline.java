// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps): a line the map keeps, with its points and stroke, until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    /**
     * Called by the map stand-in when a polyline leaves it.
     */
    public interface Owner {
        void onRemove(Polyline polyline);
    }

    private final Owner owner;
    private final String id;
    private final List<LatLng> points;
    /**
     * Clickability is fixed at creation here; the real Polyline also has setClickable, and
     * setPoints to change its points.
     */
    private final boolean clickable;
    private int color = 0xff000000;
    private float width = 10f;
    private int jointType = JointType.DEFAULT;
    private List<PatternItem> pattern;
    private float zIndex;
    private boolean removed;

    public Polyline(Owner owner, String id, PolylineOptions options) {
        this.owner = owner;
        this.id = id;
        this.points = new ArrayList<>(options.getPoints());
        this.clickable = options.isClickable();
    }

    public String getId() {
        return id;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public boolean isClickable() {
        return clickable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getJointType() {
        return jointType;
    }

    public void setJointType(int jointType) {
        this.jointType = jointType;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern == null ? null : new ArrayList<>(pattern);
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Takes the line off its map; removing it again does nothing.
     */
    public void remove() {
        if (removed) return;
        removed = true;
        owner.onRemove(this);
    }

    @Override
    public String toString() {
        return "Polyline{id=" + id + ", points=" + points.size() + "}";
    }
}
