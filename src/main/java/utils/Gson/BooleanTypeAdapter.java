/*
 * Gson deserializer that accepts a Boolean either as the text true or false or as the numbers 0
 * and 1.
 */
package utils.Gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Boolean val = null;
        String jsonStr = json.getAsString();

        if (jsonStr.equals("true")) {
            return true;
        } else if(jsonStr.equals("false")) {
            return false;
        }

        // Anything else is read as an int; integers other than 0 and 1 leave val null, so null is
        // returned.
        int parseInt = json.getAsInt();
        switch (parseInt) {
            case 0:
                val = false;
                break;

            case 1:
                val = true;
                break;
        }

        return val;
    }

}
