/*
 * Holds the "GA" and "Pixel" objects of InfoGeneral's "marcadores" entry. Both keys are
 * capitalised, and Gson's case-sensitive matching leaves a field null if the JSON spells them
 * differently.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Marcadores {

    @SerializedName("GA")
    @Expose
    private Ga ga;
    @SerializedName("Pixel")
    @Expose
    private Pixel pixel;

    public Pixel getPixel() {
        return pixel;
    }

    public void setPixel(Pixel pixel) {
        this.pixel = pixel;
    }

    public Ga getGa() {
        return ga;
    }

    public void setGa(Ga ga) {
        this.ga = ga;
    }

}
