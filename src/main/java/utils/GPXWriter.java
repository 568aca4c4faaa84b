/*
 * Builds a GPX 1.1 document from a route and saves it in the app's private files directory.
 * getWriterFromRoute turns junctions, advertiser locations and points of interest into named
 * waypoints, turns the route legs into one track segment, and sets the file name from the route
 * title. writeToFile assembles the XML through getGPXFileString, which emits the waypoints before
 * the track, and returns the saved file's absolute path, or an empty string when the path is
 * rejected or writing fails. Both lists must be set before writing, since the writers loop over
 * them without null checks.
 */
package utils;

import android.content.Context;
import android.text.format.DateFormat;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lib.maps.LatLng;

import models.Junction;
import models.route.Route;
import models.routestack.RoutestackLocation;

public class GPXWriter {

    /**
     * Named GPX waypoint whose timestamp is the moment it was constructed.
     */
    static class Waypoint {

        public String name;
        public Double latitude;
        public Double longitude;
        public Date dateTime;

        public Waypoint(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.dateTime = new Date();
        }

        /**
         * Formats in UTC with a US locale, so the output uses ASCII digits and matches the literal
         * Z suffix.
         */
        public String dateString() {
            String isoFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            SimpleDateFormat df = new SimpleDateFormat(isoFormat, Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            return df.format(this.dateTime);
        }
    }

    /**
     * Elevation starts at 0 and getWriterFromRoute never changes it, so each exported point is
     * written with ele 0.0.
     */
    static class TrackPoint {

        public Double latitude;
        public Double longitude;
        public Float element;
        public Date dateTime;

        public TrackPoint(Double latitude, Double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.element = 0f;
            this.dateTime = new Date();
        }

        /**
         * Uses Android's DateFormat helper rather than SimpleDateFormat, with the same pattern
         * text as Waypoint.
         */
        public String dateString() {
            DateFormat df = new DateFormat();
            String isoFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
            return df.format(isoFormat, this.dateTime).toString();
        }
    }

    /**
     * Holds the ordered points of one trkseg element.
     */
    static class TrackSegement {
        public List<TrackPoint> points;

        public TrackSegement() {
            this.points = new ArrayList<>();
        }
    }

    private List<Waypoint> waypoints;

    private List<TrackSegement> segements;

    private String fileName = "example.gpx";

    /**
     * A null route returns a writer with no lists or custom name set. Waypoints keep source order:
     * junctions, then advertisers, then points of interest. GeoUtils flattens the route legs into
     * one coordinate list, which becomes the single track segment.
     */
    public static GPXWriter getWriterFromRoute(Route route) {
        GPXWriter gpxWriter = new GPXWriter();
        if (route == null) {
            return gpxWriter;
        }
        List<Waypoint> waypoints = new ArrayList<>();
        for (Junction junction : route.junctions) {
            Waypoint waypoint = new Waypoint(junction.latitude, junction.longitude);
            waypoint.name = junction.name;
            waypoints.add(waypoint);
        }
        for (RoutestackLocation location : route.getAdvertisers()) {
            Waypoint waypoint = new Waypoint(location.getLatitude(), location.getLongitude());
            waypoint.name = location.name;
            waypoints.add(waypoint);
        }
        for (RoutestackLocation location : route.getPois()) {
            Waypoint waypoint = new Waypoint(location.getLatitude(), location.getLongitude());
            waypoint.name = location.name;
            waypoints.add(waypoint);
        }
        TrackSegement segement = new TrackSegement();
        List<LatLng> latLngs = GeoUtils.INSTANCE.routeLegsToLatLng(route.routeLegs, false);
        for (LatLng latLng : latLngs) {
            TrackPoint point = new TrackPoint(latLng.getLatitude(), latLng.getLongitude());
            segement.points.add(point);
        }
        gpxWriter.setSegements(Arrays.asList(segement));
        gpxWriter.setWaypoints(waypoints);
        // setFileName replaces spaces, so a title "Loop North" becomes Loop_North.gpx.
        gpxWriter.setFileName(route.title+".gpx");
        return gpxWriter;
    }
    

    public String writeToFile(Context context) {
        String fileContents = getGPXFileString();
        File baseDir = context.getFilesDir();
        File file = new File(baseDir + File.separator + this.fileName);
        MyLogger.instance.log(this, "Full Path: " + file.getAbsolutePath());
        try {
            // The canonical path must stay inside the files directory; a name such as ../other.gpx
            // resolves outside it, and the method returns an empty string without writing
            // anything.
            if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return "";
            }
            // Creates any subdirectories named in fileName before the file itself.
            file.getParentFile().mkdirs();
            // An existing export with the same name is removed and replaced.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Wraps the stream for Sentry file I/O instrumentation; try-with-resources closes it
            // even when write throws.
            try (OutputStream fileOutputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file)) {
                // String.getBytes uses the platform default charset, which on Android is UTF-8,
                // matching the encoding declared in the header.
                fileOutputStream.write(fileContents.getBytes());
            }
            System.out.println("file created: " + file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    private String getGPXFileString() {
        String string = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                "<gpx xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                "xmlns=\"http://www.topografix.com/GPX/1/1\" " +
                "xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\" " +
                "version=\"1.1\" " +
                "creator=\"Fietsnetwerk\">";
        // The GPX schema lists wpt elements before trk, so this order must be kept.
        string += writeWaypoints();
        string += writeTrack();
        string += "</gpx>";
        return string;
    }

    /**
     * Emits one trk element with one trkseg per segment; an empty segment list still yields an
     * empty trk element. Coordinates are written with Double's default string form.
     */
    private String writeTrack() {
        StringBuilder trackBuilder = new StringBuilder();
        trackBuilder.append("<trk>");
        for (TrackSegement s : this.segements) {
            StringBuilder segementBuilder = new StringBuilder();
            segementBuilder.append("<trkseg>");
            for (TrackPoint point : s.points) {
                String string1 = "<trkpt lat=\"" + point.latitude + "\" lon=\"" + point.longitude + "\">\n" +
                        "\t\t\t\t<ele>" + point.element + "</ele>\n" +
                        "\t\t\t\t<time>" + point.dateString() + "</time>\n" +
                        "\t\t\t</trkpt>";
                segementBuilder.append(string1);
            }
            segementBuilder.append("</trkseg>");
            trackBuilder.append(segementBuilder);
        }
        trackBuilder.append("</trk>");
        return trackBuilder.toString();
    }

    /**
     * Returns an empty string when there are no waypoints; only the name is escaped, because the
     * other values are numbers or formatted dates.
     */
    private String writeWaypoints() {
        StringBuilder waypointsStringBuilder = new StringBuilder();
        for (Waypoint point : this.waypoints) {
            String wayPointString = "<wpt lat=\"" + point.latitude + "\" lon=\"" + point.longitude + "\">\n" +
                    "\t\t<time>" + point.dateString() + "</time>\n" +
                    "\t\t<name>" + escapeXml(point.name) + "</name>\n" +
                    "\t</wpt>";
            waypointsStringBuilder.append(wayPointString);
        }

        return waypointsStringBuilder.toString();
    }

    // Replaces characters that are not allowed in XML text.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand is replaced first so the ampersands of the entities added afterwards are
        // not escaped again; for example "A & <B>" becomes "A &amp; &lt;B&gt;".
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public void setWaypoints(List<Waypoint> waypoints) {
        this.waypoints = waypoints;
    }

    public void setSegements(List<TrackSegement> segements) {
        this.segements = segements;
    }

    /**
     * Spaces become underscores; other characters, including path separators, pass through and are
     * checked in writeToFile.
     */
    public void setFileName(String fileName) {
        String finalName = fileName;
        this.fileName = finalName.replace(" ", "_");

    }
}
