package models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A route the user cycled to its end, and when. The server and Gson use the date form
 * yyyy-MM-dd HH:mm:ss.
 */
public class FinishedRoute {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public int id;
    public String route_id;
    public Date finished_on;

    /**
     * finished_on in the server's date form; empty when it is not set.
     */
    public String dateString() {
        if (finished_on == null) return "";
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(finished_on);
    }

    public static FinishedRoute fromJson(String json) {
        Gson gson = new GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create();
        return gson.fromJson(json, FinishedRoute.class);
    }
}
