package app.norranor.lib.utils;

public class NameCleaner {
    // returns the part of the name after the first "(", with every ")" removed
    public static String clean(String dirtyName) {
        // Without "(", indexOf returns -1 and the whole string is kept, minus any ")". "Ane
        // (Bilbo)" gives "Bilbo".
        String step1 = dirtyName.substring(dirtyName.indexOf("(") + 1);
        String step2 = step1.replace(")", "");
        return step2;
    }
}
