/*
 * Packs a string identifier into a JSON object under the identifier key for annotation data and
 * reads it back; null or non-object data yields null.
 */
package utils.MapLibre;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AnnotationIdentifierUtil {


    public static final String IDENTIFIER = "identifier";

    public static JsonElement getIdentifierData(String identifier) {
        JsonObject _new = new JsonObject();
        _new.addProperty(IDENTIFIER, identifier);
        return _new;
    }

    public static String getIdentifierFromData(JsonElement _data) {
        if (_data == null) {
            return null;
        }
        if (_data instanceof JsonObject) {
            return ((JsonObject) _data).get(IDENTIFIER).getAsString();
        }
        return null;
    }
}
