/*
 * Request body carrying a map of legacy ids; toJson serializes it with Gson into a JSONObject
 * whose only key is legacy_ids. A null map yields an empty object, since Gson leaves out null
 * fields by default.
 */
package services.api.requests.finishedroute;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLegacyFinishedRoutes {

    @SerializedName("legacy_ids") public Map<String, String> legacyIds;
    public PostLegacyFinishedRoutes(Map<String, String> legacyIds)
    {
        this.legacyIds = legacyIds;
    }

    public JSONObject toJson() throws JSONException {
        Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject(gson.toJson(this));
        return jsonObject;
    }
}
