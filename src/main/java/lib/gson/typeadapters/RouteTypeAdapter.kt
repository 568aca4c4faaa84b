/*
 * Reads a Route from a JSON object and writes a short form of it. read walks the keys in any order
 * and copies scalar values directly. It hands the nested images, plan and geometry values to new
 * default Gson instances. Unknown keys are skipped, and absent ones keep Route's defaults.
 */
package lib.gson.typeadapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import models.route.Route
import models.route.plan.RoutePlan
import models.route.RoutestackMedia
import models.routestack.RoutestackGeometry

class RouteTypeAdapter : TypeAdapter<Route>() {
    /**
     * Only id and uuid are written, and every other Route field is left out of the output.
     */
    override fun write(out: JsonWriter, value: Route) {
        out.beginObject()

        out.name("id").value(value.id)
        out.name("uuid").value(value.uuid)

        out.endObject()
    }

    override fun read(jsonReader: JsonReader): Route {
        val route = Route()

        jsonReader.beginObject()

        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "subtitle" -> {
                    route.subtitle = jsonReader.nextString()
                }
                "description" -> {
                    route.description = jsonReader.nextString()
                }
                "images" ->  {
                    // The anonymous TypeToken subclass keeps the List element type at runtime, so
                    // Gson builds RoutestackMedia items rather than generic maps.
                    route.images = Gson().fromJson(
                    jsonReader, object: TypeToken<List<RoutestackMedia>>(){}.type)
                }
                "is_unlocked" -> {
                    route.isUnlocked = jsonReader.nextBoolean()
                }
                "highlight" -> {
                    // The highlight flag is stored in isPremium.
                    route.isPremium = jsonReader.nextBoolean()
                }
                "finished" -> {
                    route.finished = jsonReader.nextBoolean()
                }
                "_id" -> {
                    // The id arrives under the key _id.
                    route.id =  jsonReader.nextString()
                }
                "plan" -> {
                    route.plan = Gson().fromJson(jsonReader, RoutePlan::class.java)
                }
                "uuid" -> {
                    route.uuid = jsonReader.nextString()
                }
                "title" -> {
                    route.title = jsonReader.nextString()
                }
                "favorite" -> {
                    route.favorite = jsonReader.nextBoolean()
                }
                "geometry" -> {
                    route.geometry =  Gson().fromJson<RoutestackGeometry>(
                        jsonReader, object: TypeToken<RoutestackGeometry>() {}.type)
                }
                else -> {
                    // Skipping the value whole means the next nextName call lands on a name.
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        return route
    }
}
