/*
 * City entry filled by Province.parseProvinces; toString returns descEu, so string displays show
 * that text.
 */
package app.norranor.lib.content;

public class City {

    public String key, descEs, descEu;

    @Override
    public String toString() {
        return descEu;
    }
}
