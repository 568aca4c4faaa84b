/*
 * Holds one route in progress and the junctions reached on it. The junctions are kept as a JSON
 * string so that ActiveRouteRepository can store them in a single text column.
 */
package objects;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import models.Junction;

import org.json.JSONArray;
import org.json.JSONException;

public class ActiveRoute {

    public int id;
    public String routeId;
    public String reachedJunctionJsonString;

    public void setReachedJunctions(List<Junction> reachedJunctions) {
        Gson gson = new Gson();
        this.reachedJunctionJsonString = gson.toJson(reachedJunctions);
    }

    public List<Junction> getReachedJunctions() {
        List<Junction> reachedJunctions = new ArrayList<>();
        try {
            // A null or empty string gives an empty list without any parsing.
            if (this.reachedJunctionJsonString == null || this.reachedJunctionJsonString.equals("")) {
                return reachedJunctions;
            }

            JSONArray arr = new JSONArray(this.reachedJunctionJsonString);
            for (int i = 0; i < arr.length(); i++) {
                reachedJunctions.add(Junction.fromJson(arr.getString(i)));
            }

        } catch (JSONException e) {
            // On malformed JSON, the junctions parsed before the error are kept and returned.
            e.printStackTrace();
        }

        // Each remove(null) call drops one null and returns true, so this loop clears every null
        // that Junction.fromJson left in the list.
        while (reachedJunctions.remove(null)) {
            // keep removing until no null entries remain
        }
        return reachedJunctions;

    }

}
