/*
 * Renders the app's map pin views into bitmaps and keeps them in a process-wide LRU memory cache,
 * so repeated requests reuse one bitmap while it stays cached. Each getter builds a cache key from
 * the values that change the pin's look and returns the cached bitmap on a hit. On a miss it
 * configures a pin view with dp sizes converted to pixels, draws it through drawToBitmap and
 * stores the result. registerBaseBitmaps pushes a fixed set of these bitmaps into a Mapbox style
 * under named image ids on the main thread. One shared instance is reached through getInstance.
 */
package utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import helpers.route.MapRouteItem;

import lib.locations.LocationType;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.search.map.RouteSearchAnnotationView;
import nl.daldalin.app.ui.controls.views.pins.AdvertiserPinView;
import nl.daldalin.app.ui.controls.views.pins.BikehubPinView;
import nl.daldalin.app.ui.controls.views.pins.ExtraLocationPinView;
import nl.daldalin.app.ui.controls.views.pins.ImagePinView;
import nl.daldalin.app.ui.controls.views.pins.JunctionPinView;
import nl.daldalin.app.ui.controls.views.pins.PinView;
import nl.daldalin.app.ui.controls.views.pins.PoiPinView;
import nl.daldalin.app.ui.controls.views.pins.RentalPinView;
import nl.daldalin.app.ui.controls.views.pins.RepairPinView;
import nl.daldalin.app.ui.controls.views.pins.ToGoPinView;
import nl.daldalin.app.ui.controls.views.pins.UserLocationPinView;

/**
 * Extending ContextWrapper lets the instance itself serve as the Context passed to pin view
 * constructors and to the resource and dp lookups below.
 */
public class BitmapUtil extends ContextWrapper {
    /**
     * Image ids under which registerBaseBitmaps adds bitmaps to the map style; they differ from
     * the memory-cache keys the getters use, such as "poi_marker".
     */
    public static final String POI_IMAGE_NAME = "poi_image";
    public static final String ADVERTISER_IMAGE_NAME = "advertiser_image";
    public static final String BIKEHUB_IMAGE_NAME = "bikehub_image";
    public static final String REPAIR_IMAGE_NAME = "repair_image";
    public static final String TO_GO_IMAGE_NAME = "to_go_image";
    public static final String ROUTE_IMAGE_IMAGE = "route_image";

    public static final String USER_LOCATION_IMAGE = "user_location_image";
    /**
     * Ids for the lat/lng pin in its two states, rendered by getLatLongBitmap(false) and
     * getLatLongBitmap(true).
     */
    public static final String LAT_LNG_BITMAP = "lat_lng_image";
    public static final String LAT_LNG_BITMAP_REACHED = "lat_lng_reached_image";


    /**
     * Picks the pin size for location-type bitmaps: Normal uses LocationIconSize (45dp), Small
     * uses SmallLocationIconSize (35dp); the name also goes into the cache key.
     */
    public enum Scale {
        Normal,
        Small
    }

    /**
     * Created by the first getInstance call and kept for the life of the process, together with
     * the context it was built with.
     */
    private static BitmapUtil _instance;

    /**
     * Keyed by strings that encode the options affecting a pin's look; capacity and entry weights
     * are both measured in kilobytes.
     */
    private LruCache<String, Bitmap> memoryCache;

    public BitmapUtil(Context base) {
        super(base);

        // maxMemory() is in bytes, so dividing by 1024 gives the heap limit in kilobytes, matching
        // the units sizeOf returns; a 256 MB heap gives 262144 KB and so a 32768 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // Entries are weighed by byte count divided by 1024 with integer division: a 135x135
        // bitmap at 4 bytes per pixel is 72900 bytes and weighs 71 KB, while a bitmap under 1 KB
        // weighs 0.
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };


    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static BitmapUtil getInstance(Context context) {
        if (_instance == null) {
            _instance = new BitmapUtil(context);
        }

        return _instance;
    }

    /**
     * Pin dimensions in dp: size is the square edge, strokeWith the outline width and fontSize the
     * label size; each is turned into pixels with ConverterUtil.dpToPx before use.
     */
    private class PinViewBitmapSize {
        public int size;
        public int strokeWith;
        public int fontSize;

        public PinViewBitmapSize(int size, int strokeWith, int fontSize) {
            this.size = size;
            this.strokeWith = strokeWith;
            this.fontSize = fontSize;
        }
    }

    /**
     * Junction pins are 45dp with a 4dp stroke, node pins 28dp with no stroke, and route pins the
     * largest at 70dp; several getters read only the size field.
     */
    private PinViewBitmapSize JunctionIconSize = new PinViewBitmapSize(45, 4, 18);
    private PinViewBitmapSize NodeIconSize = new PinViewBitmapSize(28, 0, 16);
    private PinViewBitmapSize LocationIconSize = new PinViewBitmapSize(45, 1, 19);
    private PinViewBitmapSize SmallLocationIconSize = new PinViewBitmapSize(35, 1, 19);
    private PinViewBitmapSize UserPinIconSize = new PinViewBitmapSize(35, 0, 19);
    private PinViewBitmapSize RouteIconSize = new PinViewBitmapSize(70, 3, 19);

    /**
     * The first bitmap stored under a key is kept: while that entry is still cached a later put
     * for the same key is ignored, though the caller still holds and returns its own bitmap.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    /**
     * Posting to the main looper runs the view rendering and style edits on the UI thread
     * whichever thread calls this; the work is deferred, so the images are not yet added when the
     * method returns, and if the map has no style at that moment nothing is added.
     */
    public void registerBaseBitmaps(MapboxMap mapboxMap) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            Style style = mapboxMap.getStyle();
            if (style == null) return;
            style.addImage(ADVERTISER_IMAGE_NAME, getAdvertiserBitmap());
            style.addImage(POI_IMAGE_NAME, getPoiBitmap());
            style.addImage(BIKEHUB_IMAGE_NAME, getBikehubBitmap());
            style.addImage(REPAIR_IMAGE_NAME, getRepairBitmap());
            style.addImage(TO_GO_IMAGE_NAME, getToGoBitmap());
            style.addImage(ROUTE_IMAGE_IMAGE, getRouteBitmap());
            // The user-location image is registered with bearing 0.
            style.addImage(USER_LOCATION_IMAGE, getUserLocationBitmap(0));

            // Every LocationType is added under its own id at Normal scale, so a type's pin can be
            // found in the style by that id.
            for (LocationType loc : LocationType.getEntries()) {
                style.addImage(loc.getId(), getBitmapForType(loc));
            }

            style.addImage(LAT_LNG_BITMAP, getLatLongBitmap(false));
            style.addImage(LAT_LNG_BITMAP_REACHED, getLatLongBitmap(true));
        });
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Each combination of name, bigger and done is rendered and cached separately; name "12" with
     * bigger true and done false gives the key "junction_12_true_false".
     */
    public Bitmap getJunctionBitmap(String name, boolean bigger, boolean done) {
        String key = "junction_" + name + "_" + bigger + "_" + done;
        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        JunctionPinView json = new JunctionPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, JunctionIconSize.size);
        // bigger only turns on the underlined label; the pin keeps the JunctionIconSize
        // dimensions.
        json.setUnderlineText(bigger);
        json.setText(name);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, JunctionIconSize.strokeWith));
        json.setFontSize(ConverterUtil.dpToPx(this, JunctionIconSize.fontSize));
        // Done junctions switch the outer ring to colorPoiHeader; otherwise the view keeps its own
        // default outer color.
        if (done) json.setOuterColor(this.getResources().getColor(R.color.colorPoiHeader));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        // Passing the exact pixel size makes drawToBitmap measure and lay the view out at exactly
        // that square.
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache(key, result);
        return result;
    }

    /**
     * The key holds only the trimmed distance text and one status suffix, so routes with equal
     * distance text and status share a single cached bitmap.
     */
    public Bitmap getRouteBitmap(MapRouteItem item) {
        // Suffix priority is finished, then favorite, then premium: a route that is both finished
        // and favorite gets "fin", and a route with none of them gets an empty suffix, so its key
        // ends in "_".
        String customSufix = item.route.finished ? "fin" : item.route.favorite ? "fav" : item.route.isPremium() ? "prem" : "";
        String key = "search_route_" + item.route.distanceInKm().trim() + "_" + customSufix;

        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        RouteSearchAnnotationView json = new RouteSearchAnnotationView(this);
        json.setInfo(item.route);
        // WRAP_CONTENT together with the -1 size passed below lets the annotation take its own
        // content size instead of a fixed square.
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        json.measure(0, 0);
        // Non-positive sizes send drawToBitmap down its measured-size path.
        Bitmap result = drawToBitmap(json, -1, -1);
        addBitmapToMemoryCache(key, result);
        return result;
    }

    public Bitmap getToGoBitmap() {
        Bitmap cached = getBitmapFromMemCache("togo_marker");
        if (cached != null) return cached;

        ToGoPinView json = new ToGoPinView(this);
        // Reads only the size from LocationIconSize; no stroke width is set on this pin.
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("togo_marker", result);
        return result;
    }

    public Bitmap getRouteBitmap() {
        Bitmap cached = getBitmapFromMemCache("route_marker");
        if (cached != null) return cached;

        // Rendered at the 70dp RouteIconSize; the cache key "route_marker" is separate from the
        // style id ROUTE_IMAGE_IMAGE.
        ImagePinView json = new ImagePinView(this, R.drawable.icon_route, false);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, RouteIconSize.size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("route_marker", result);
        return result;
    }

    public Bitmap getLatLongBitmap(boolean reached) {
        // Only two variants exist: key suffix "r" when reached, "u" otherwise.
        String key = "lat_lng_bitmap_" + (reached ? "r" : "u");

        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        PinView json = new PinView(this);
        // Outer and inner rings get the same color, colorLight when unreached and premium when
        // reached.
        int color = this.getResources().getColor(R.color.colorLight);
        if (reached) {
            color = this.getResources().getColor(R.color.premium);
        }

        json.setOuterColor(color);
        json.setInnerColor(color);


        // The pin is a 10dp square; at display density 3.0 that is 30 pixels.
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, new PinViewBitmapSize(10, 1, 12).size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache(key, result);
        return result;
    }

    /**
     * Node pins use junctionColor on both rings and white text; the key is "node_" plus the name,
     * so a name maps to one bitmap while it stays cached.
     */
    public Bitmap getNodeBitmap(String name) {
        String key = "node_" + name;
        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        JunctionPinView json = new JunctionPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, NodeIconSize.size);
        json.setText(name);
        // NodeIconSize.strokeWith is 0, so the stroke converts to 0 pixels.
        json.setStrokeWidth(ConverterUtil.dpToPx(this, NodeIconSize.strokeWith));
        json.setFontSize(ConverterUtil.dpToPx(this, NodeIconSize.fontSize));
        json.setOuterColor(this.getResources().getColor(R.color.junctionColor));
        json.setTextColor(this.getResources().getColor(R.color.WhiteColor));
        json.setInnerColor(this.getResources().getColor(R.color.junctionColor));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache(key, result);
        return result;
    }

    public Bitmap getPoiBitmap() {
        Bitmap cached = getBitmapFromMemCache("poi_marker");
        if (cached != null) return cached;

        PoiPinView json = new PoiPinView(this);
        // Gives the 45dp POI pin a 1dp outline.
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("poi_marker", result);
        return result;
    }

    public Bitmap getBitmapForType(LocationType type) {
        return getBitmapForType(type, Scale.Normal);
    }

    public Bitmap getBitmapForType(LocationType type, Scale scale) {
        // Both scales of a type are cached side by side: a type with id "x" gives
        // "location_x_Small" and "location_x_Normal".
        String key = "location_" + type.getId() + "_" + scale.toString();
        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        ExtraLocationPinView json = new ExtraLocationPinView(this);
        json.iconDrawable = type.getDrawable();
        PinViewBitmapSize size = LocationIconSize;
        // Any scale other than Small keeps the default LocationIconSize.
        switch (scale) {
            case Small:
                size = SmallLocationIconSize;
                break;
            default:
                break;
        }
        json.setStrokeWidth(ConverterUtil.dpToPx(this, size.strokeWith));
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, size.size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache(key, result);
        return result;
    }

    /**
     * Advertiser, bikehub, extra-location, rental and repair pins share one recipe: 45dp
     * LocationIconSize with a 1dp stroke under a fixed key, so each is rendered once while it
     * stays cached.
     */
    public Bitmap getAdvertiserBitmap() {
        Bitmap cached = getBitmapFromMemCache("advertiser_marker");
        if (cached != null) return cached;

        AdvertiserPinView json = new AdvertiserPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("advertiser_marker", result);
        return result;
    }

    public Bitmap getBikehubBitmap() {
        // Cached under "parking_marker", which is separate from the style id BIKEHUB_IMAGE_NAME.
        Bitmap cached = getBitmapFromMemCache("parking_marker");
        if (cached != null) return cached;

        BikehubPinView json = new BikehubPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("parking_marker", result);
        return result;
    }

    public Bitmap getExtraLocationBitmap() {
        Bitmap cached = getBitmapFromMemCache("exta_location_marker");
        if (cached != null) return cached;

        // No iconDrawable is assigned here, unlike getBitmapForType, so this pin is drawn without
        // a type icon.
        ExtraLocationPinView json = new ExtraLocationPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("exta_location_marker", result);
        return result;
    }

    public Bitmap getRentalBitmap() {
        Bitmap cached = getBitmapFromMemCache("rental_marker");
        if (cached != null) return cached;

        RentalPinView json = new RentalPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("rental_marker", result);
        return result;
    }

    public Bitmap getRepairBitmap() {
        Bitmap cached = getBitmapFromMemCache("repair_marker");
        if (cached != null) return cached;

        RepairPinView json = new RepairPinView(this);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, LocationIconSize.size);
        json.setStrokeWidth(ConverterUtil.dpToPx(this, LocationIconSize.strokeWith));
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache("repair_marker", result);
        return result;
    }

    /**
     * The bearing becomes the view rotation and part of the key through float-to-string, so 0
     * gives "user_location_0.0" and each distinct bearing, such as 45.0 and 45.5, adds its own
     * cache entry.
     */
    public Bitmap getUserLocationBitmap(float bearing) {
        String key = "user_location_" + bearing;
        Bitmap cached = getBitmapFromMemCache(key);
        if (cached != null) return cached;

        UserLocationPinView json = new UserLocationPinView(this);
        json.setRotation(bearing);
        int sizeInPixels = (int) ConverterUtil.dpToPx(this, UserPinIconSize.size);
        json.setLayoutParams(
                new ViewGroup.LayoutParams(
                        sizeInPixels,
                        sizeInPixels));
        json.measure(0, 0);
        Bitmap result = drawToBitmap(json, sizeInPixels, sizeInPixels);
        addBitmapToMemoryCache(key, result);
        return result;
    }


    /**
     * Render a view to a bitmap.
     *
     * @param view   The view to render.
     * @param width  The width of the rendering surface.
     * @param height The height of the rendering surface.
     * @return The rendered bitmap.
     */
    public static Bitmap drawToBitmap(View view, int width, int height) {
        Bitmap bmp = null;

        // The previous drawing-cache setting is remembered so every exit path can restore it;
        // caching is switched on because the bitmap is read from the view's drawing cache.
        final boolean cacheEnabled = view.isDrawingCacheEnabled();
        if (!cacheEnabled) {
            view.setDrawingCacheEnabled(true);
        }

        // With a positive size the view is measured EXACTLY at that size and laid out at its
        // measured size, for example 135x135 for a 45dp pin at density 3.0.
        if (width > 0 && height > 0) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            );
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            // Only a view with no size yet is measured with UNSPECIFIED specs, and its natural
            // content size becomes the bitmap size; a view that already has a size leaves width
            // and height as passed, so they stay non-positive and the fallback below is taken.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                view.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                );
                width = view.getMeasuredWidth();
                height = view.getMeasuredHeight();
            }

            if (width <= 0 || height <= 0) {
                // No usable size: fall back to a copy of the drawing cache.
                Bitmap cache = view.getDrawingCache();

                if (cache != null) {
                    // A copy is taken because the drawing cache is recycled when caching is
                    // switched back off below.
                    bmp = Bitmap.createBitmap(cache);
                }

                if (!cacheEnabled) {
                    view.setDrawingCacheEnabled(false);
                }

                return bmp;
            }

            // Lays the view out at the natural size just measured, before its drawing cache is
            // read.
            view.layout(0, 0, width, height);
        }

        Bitmap cache = view.getDrawingCache();

        // extractThumbnail scales and centre-crops the cache to exactly width by height.
        bmp = ThumbnailUtils.extractThumbnail(cache, width, height);

        // The drawing cache belongs to the view and is recycled when caching is switched off, so
        // if extractThumbnail handed back the cache itself it is copied into a separate bitmap.
        if (null != bmp && bmp == cache) {
            bmp = Bitmap.createBitmap(bmp);
        }

        // Restores the caller's setting; when caching was off beforehand this also releases the
        // view's cache.
        if (!cacheEnabled) {
            view.setDrawingCacheEnabled(false);
        }

        return bmp;
    }

}
