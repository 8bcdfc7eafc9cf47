package app.norranor.lib.utils;

public class NameCleaner {
    // returns the part of the name after the first "(", with every ")" removed
    public static String clean(String dirtyName) {
        // Without "(", indexOf returns -1 and the whole string is kept, minus any ")". "Ane
        // (Bilbo)" gives "Bilbo".
        String afterParenthesis = dirtyName.substring(dirtyName.indexOf("(") + 1);
        return afterParenthesis.replace(")", "");
    }
}
