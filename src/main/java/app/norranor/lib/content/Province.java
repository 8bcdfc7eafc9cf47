/*
 * Holds a province with its key, two descriptions and its cities; toString returns descEu.
 * parseProvinces builds the list by hand from a JsonObject whose keys are province keys. Each
 * value has desc_es, desc_eu and an optional items object whose keys are city keys.
 */
package app.norranor.lib.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Province {

    public String key, descEs, descEu;
    public List<City> cities;

    @Override
    public String toString() {
        return descEu;
    }

    /**
     * A province or city missing desc_es or desc_eu makes get return null, and getAsString then
     * throws. Example: {"01":{"desc_es":"A","desc_eu":"B"}} yields one Province with key "01" and
     * no cities.
     */
    public static List<Province> parseProvinces(JsonObject jsonObject) {
        List<Province> resultado = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            Province item = new Province();
            JsonObject rootObject = entry.getValue().getAsJsonObject();
            item.key = entry.getKey();
            item.descEs = rootObject.get("desc_es").getAsString();
            item.descEu = rootObject.get("desc_eu").getAsString();
            // cities is set before the items check, so every returned Province has a non-null
            // list, which is empty when items is absent.
            item.cities = new ArrayList<>();
            if (rootObject.get("items") != null) {
                for (Map.Entry<String, JsonElement> itemsEntry : rootObject.get("items").getAsJsonObject().entrySet()) {
                    City itemCiudad = new City();
                    JsonObject itemCiudadObject = itemsEntry.getValue().getAsJsonObject();
                    itemCiudad.key = itemsEntry.getKey();
                    itemCiudad.descEs = itemCiudadObject.get("desc_es").getAsString();
                    itemCiudad.descEu = itemCiudadObject.get("desc_eu").getAsString();
                    item.cities.add(itemCiudad);
                }
            }
            resultado.add(item);
        }
        return resultado;
    }
}
