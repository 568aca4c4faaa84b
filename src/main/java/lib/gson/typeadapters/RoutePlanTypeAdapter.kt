/*
 * Converts a RoutePlan to and from a JSON object with Gson's streaming API. write emits the five
 * fields in a fixed order. read starts from a blank RoutePlan and fills only the keys it finds, in
 * any order, so absent keys keep the object's defaults.
 */
package lib.gson.typeadapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import models.route.plan.Leg
import models.route.plan.RoutePlan

/**
 * Writes duration, weight, legs, distance and geometry as one object.
 */
class RoutePlanTypeAdapter : TypeAdapter<RoutePlan>() {

    override fun write(out: JsonWriter, value: RoutePlan) {
        out.beginObject()
        out.name("duration").value(value.duration)
        out.name("weight").value(value.weight)
        out.name("legs")
        // A new default Gson turns the legs list into a tree and streams it into the same writer,
        // so it becomes the value of the "legs" name written just above.
        Gson().toJson(Gson().toJsonTree(value.legs), out)
        out.name("distance").value(value.distance)
        out.name("geometry").value(value.geometry)
        out.endObject()
    }

    override fun read(jsonReader: JsonReader): RoutePlan {
        val routePlan = RoutePlan()

        jsonReader.beginObject()

        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "duration" -> {
                    routePlan.duration = jsonReader.nextDouble()
                }
                "weight" -> {
                    // nextString also accepts a JSON number and returns its text, so a weight of
                    // 12.5 is stored as "12.5".
                    routePlan.weight = jsonReader.nextString()
                }
                "legs" -> {
                    jsonReader.beginArray()

                    val legs = ArrayList<Leg>()

                    // Each fromJson call consumes exactly one element. An empty array ends the
                    // loop at once and stores an empty list.
                    while (jsonReader.peek() !== JsonToken.END_ARRAY) {
                        legs.add(Gson().fromJson(jsonReader, Leg::class.java))
                    }
                    routePlan.legs = legs

                    jsonReader.endArray()
                }
                "distance" -> {
                    routePlan.distance = jsonReader.nextDouble()
                }
                "geometry" -> {
                    routePlan.geometry = jsonReader.nextString()
                }
                else -> {
                    // Skipping the whole value of an unknown key leaves the reader on the next
                    // name.
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()

        return routePlan
    }
}
