// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker the map keeps until it is removed.
package com.google.android.gms.maps.model;

public final class Marker {
    /**
     * Called by the map stand-in when a marker leaves it.
     */
    public interface Owner {
        void onRemove(Marker marker);
    }

    private final Owner owner;
    private final String id;
    private LatLng position;
    private BitmapDescriptor icon;
    /**
     * Title, anchor and z-index are fixed at creation here; the real Marker also has setTitle,
     * setAnchor and setZIndex.
     */
    private final String title;
    private final float anchorU;
    private final float anchorV;
    private final float zIndex;
    private float rotation;
    private Object tag;
    private boolean removed;

    public Marker(Owner owner, String id, MarkerOptions options) {
        this.owner = owner;
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null) throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        this.position = latlng;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        this.icon = iconDescriptor;
    }

    /**
     * Read-back for tests: the current icon.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Takes the marker off its map; removing it again does nothing.
     */
    public void remove() {
        if (removed) return;
        removed = true;
        owner.onRemove(this);
    }

    @Override
    public String toString() {
        return "Marker{id=" + id + ", position=" + position + ", tag=" + tag + "}";
    }
}
