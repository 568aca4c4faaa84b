package helpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nl.daldalin.app.MyApplication;

public class stylejson {
    private static final String STYLE_ASSET = "style.json";

    /**
     * The MapLibre style JSON from the app's assets, or null when it can't be read.
     */
    public static String readJsonStylefromAssets() {
        try (InputStream inputStream = MyApplication.getInstance().getAssets().open(STYLE_ASSET)) {
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
