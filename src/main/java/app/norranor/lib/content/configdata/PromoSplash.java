package app.norranor.lib.content.configdata;

/**
 * The "promo_splash" entry of the config. The app reads none of its fields.
 */
public class PromoSplash {

}
