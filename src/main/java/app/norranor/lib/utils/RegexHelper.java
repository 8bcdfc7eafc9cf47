/*
 * Counts how many times a pattern matches in a string, with shortcuts for ASCII lowercase letters,
 * uppercase letters and digits.
 */
package app.norranor.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexHelper {

    /**
     * These are ASCII ranges only, so accented letters such as ñ or á are not counted.
     */
    public static final String LOWERCASE = "[a-z]";
    public static final String UPPERCASE = "[A-Z]";
    public static final String DIGIT = "[0-9]";

    public static int lowercaseCount(String word) {
        return regexCount(LOWERCASE, word);
    }

    public static int uppercaseCount(String word) {
        return regexCount(UPPERCASE, word);
    }

    public static int digitCount(String word) {
        return regexCount(DIGIT, word);
    }

    public static int regexCount(String regex, String text) {
        return countMatches(regex, text);
    }

    private static int countMatches(String regex, String text) {
        // The pattern is compiled on every call. find() resumes after each match, so matches never
        // overlap; for example, digitCount("a1b22") is 3.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int count = 0;
        while (matcher.find()) count++;
        return count;
    }
}
