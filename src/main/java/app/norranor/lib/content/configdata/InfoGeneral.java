/*
 * Gathers the settings under "info_general" and hands each nested object to its own class:
 * Publicidad, AdServer, PromoSplash, Marcadores, Minikomunitatea, Literalak, AdingabeaLinka and
 * PasahitzaData. Two plain URL strings sit alongside them. Gson builds each child from its own
 * JSON object, so a missing key leaves that child null rather than empty. Callers walk from here
 * into the child getters, and none of the accessors compute or validate anything.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoGeneral {

    @SerializedName("publicidad")
    @Expose
    private Publicidad publicidad;
    @SerializedName("AdServer")
    @Expose
    private AdServer adServer;
    /**
     * Both URLs are stored exactly as given, with no parsing or format check.
     */
    @SerializedName("url_app_android_nahieran")
    @Expose
    private String urlAppAndroidNahieran;
    @SerializedName("url_app_ios_nahieran")
    @Expose
    private String urlAppIosNahieran;
    @SerializedName("promo_splash")
    @Expose
    private PromoSplash promoSplash;
    @SerializedName("marcadores")
    @Expose
    private Marcadores marcadores;
    @SerializedName("minikomunitatea")
    @Expose
    private Minikomunitatea minikomunitatea;
    @SerializedName("literalak")
    @Expose
    private Literalak literalak;
    @SerializedName("adingabea_linka")
    @Expose
    private AdingabeaLinka adingabeaLinka;
    /**
     * This "pasahitza" key maps to PasahitzaData, a different type from the Pasahitza used under
     * the same key inside Literalak. Each is bound to its own JSON level, so the two do not clash.
     */
    @SerializedName("pasahitza")
    @Expose
    private PasahitzaData pasahitza;

    public Publicidad getPublicidad() {
        return publicidad;
    }

    public void setPublicidad(Publicidad publicidad) {
        this.publicidad = publicidad;
    }

    public AdServer getAdServer() {
        return adServer;
    }

    public void setAdServer(AdServer adServer) {
        this.adServer = adServer;
    }

    public String getUrlAppAndroidNahieran() {
        return urlAppAndroidNahieran;
    }

    public void setUrlAppAndroidNahieran(String urlAppAndroidNahieran) {
        this.urlAppAndroidNahieran = urlAppAndroidNahieran;
    }

    public String getUrlAppIosNahieran() {
        return urlAppIosNahieran;
    }

    public void setUrlAppIosNahieran(String urlAppIosNahieran) {
        this.urlAppIosNahieran = urlAppIosNahieran;
    }

    public PromoSplash getPromoSplash() {
        return promoSplash;
    }

    public void setPromoSplash(PromoSplash promoSplash) {
        this.promoSplash = promoSplash;
    }

    public Marcadores getMarcadores() {
        return marcadores;
    }

    public void setMarcadores(Marcadores marcadores) {
        this.marcadores = marcadores;
    }

    public Minikomunitatea getMinikomunitatea() {
        return minikomunitatea;
    }

    public void setMinikomunitatea(Minikomunitatea minikomunitatea) {
        this.minikomunitatea = minikomunitatea;
    }

    public Literalak getLiteralak() {
        return literalak;
    }

    public void setLiteralak(Literalak literalak) {
        this.literalak = literalak;
    }

    public AdingabeaLinka getAdingabeaLinka() {
        return adingabeaLinka;
    }

    public void setAdingabeaLinka(AdingabeaLinka adingabeaLinka) {
        this.adingabeaLinka = adingabeaLinka;
    }

    public PasahitzaData getPasahitza() {
        return pasahitza;
    }

    public void setPasahitza(PasahitzaData pasahitza) {
        this.pasahitza = pasahitza;
    }
}
