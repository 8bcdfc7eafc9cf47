package app.norranor.lib.content.configdata;

/**
 * The "Pixel" marker of the config. The app reads none of its fields.
 */
public class Pixel {

}
