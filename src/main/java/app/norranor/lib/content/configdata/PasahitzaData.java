/*
 * Holds the password rules read by Gson from the config JSON under the Spanish keys shown. The
 * fields are only set by Gson and only read through the getters. A key missing from the JSON
 * leaves its count at 0 and the special-character pattern null.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Password rules: length bounds, the least number of lowercase, uppercase, digit and special
 * characters, and the pattern that matches one special character.
 */
public class PasahitzaData {

    /**
     * Together with maximo, this bounds the password length.
     */
    @SerializedName("minimo")
    @Expose
    private int minimo;
    @SerializedName("maximo")
    @Expose
    private int maximo;
    @SerializedName("minusculas")
    @Expose
    private int minusculas;
    @SerializedName("mayusculas")
    @Expose
    private int mayusculas;
    @SerializedName("numeros")
    @Expose
    private int numeros;
    @SerializedName("especiales")
    @Expose
    private int especiales;
    /**
     * The field keeps the spelling of its getter, getCarecteresEspeciales, which is the name
     * callers use.
     */
    @SerializedName("caracteres_especiales")
    @Expose
    private String carecteresEspeciales;

    public int getMinimo() {
        return minimo;
    }

    public int getMaximo() {
        return maximo;
    }

    public int getMinusculas() {
        return minusculas;
    }

    public int getMayusculas() {
        return mayusculas;
    }

    public int getNumeros() {
        return numeros;
    }

    public int getEspeciales() {
        return especiales;
    }

    public String getCarecteresEspeciales() {
        return carecteresEspeciales;
    }

}
