/*
 * Holds the ad-server settings from the configuration JSON, reached through InfoGeneral's
 * "AdServer" key: one base URL string and several numeric ids. Gson fills the private fields by
 * their @SerializedName keys, and callers read them through plain getters. The setters store
 * values without any check.
 */
package app.norranor.lib.content.configdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdServer {

    @SerializedName("smartAdserverBaseUrl")
    @Expose
    private String smartAdserverBaseUrl;
    /**
     * The ids are boxed Integer rather than int, so a key missing from the JSON yields null.
     * Unboxing a getter's null result into an int throws NullPointerException, so a caller must
     * check for null first.
     */
    @SerializedName("smartAdserverSiteId")
    @Expose
    private Integer smartAdserverSiteId;
    @SerializedName("smartAdserverPageId")
    @Expose
    private Integer smartAdserverPageId;
    @SerializedName("smartAdserverBannerFormatId")
    @Expose
    private Integer smartAdserverBannerFormatId;
    @SerializedName("smartAdserverInterstitialFormatId")
    @Expose
    private Integer smartAdserverInterstitialFormatId;
    @SerializedName("smartAdserverMpuFormatId")
    @Expose
    private Integer smartAdserverMpuFormatId;
    @SerializedName("smartAdserverVideoFormatId")
    @Expose
    private Integer smartAdserverVideoFormatId;

    public String getSmartAdserverBaseUrl() {
        return smartAdserverBaseUrl;
    }

    public void setSmartAdserverBaseUrl(String smartAdserverBaseUrl) {
        this.smartAdserverBaseUrl = smartAdserverBaseUrl;
    }

    public Integer getSmartAdserverSiteId() {
        return smartAdserverSiteId;
    }

    public void setSmartAdserverSiteId(Integer smartAdserverSiteId) {
        this.smartAdserverSiteId = smartAdserverSiteId;
    }

    public Integer getSmartAdserverPageId() {
        return smartAdserverPageId;
    }

    public void setSmartAdserverPageId(Integer smartAdserverPageId) {
        this.smartAdserverPageId = smartAdserverPageId;
    }

    public Integer getSmartAdserverBannerFormatId() {
        return smartAdserverBannerFormatId;
    }

    public void setSmartAdserverBannerFormatId(Integer smartAdserverBannerFormatId) {
        this.smartAdserverBannerFormatId = smartAdserverBannerFormatId;
    }

    public Integer getSmartAdserverInterstitialFormatId() {
        return smartAdserverInterstitialFormatId;
    }

    public void setSmartAdserverInterstitialFormatId(Integer smartAdserverInterstitialFormatId) {
        this.smartAdserverInterstitialFormatId = smartAdserverInterstitialFormatId;
    }

    public Integer getSmartAdserverMpuFormatId() {
        return smartAdserverMpuFormatId;
    }

    public void setSmartAdserverMpuFormatId(Integer smartAdserverMpuFormatId) {
        this.smartAdserverMpuFormatId = smartAdserverMpuFormatId;
    }

    public Integer getSmartAdserverVideoFormatId() {
        return smartAdserverVideoFormatId;
    }

    public void setSmartAdserverVideoFormatId(Integer smartAdserverVideoFormatId) {
        this.smartAdserverVideoFormatId = smartAdserverVideoFormatId;
    }

}
