package app.norranor.lib.content.configdata;

/**
 * The "GA" marker of the config. The app reads none of its fields.
 */
public class Ga {

}
