/*
 * Loads emojione.tsv once, when the class is first used, into a map from short name to emoji text,
 * and shortnameToUnicode rewrites :name: tokens in a string through that map. Each data line holds
 * the name in its first tab-separated column and hyphen-separated hex code points in its second.
 * Lines starting with # are skipped.
 */
package jp.zensanor.videochat.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji short names (without colons) and the unicode strings they stand for, read from
 * emojione.tsv beside this class.
 */
public class Emojione {
    /**
     * Filled by load() during class initialization, so an unreadable resource makes the class
     * itself fail to initialize.
     */
    public static final Map<String, String> _shortNameToUnicode = load();
    /**
     * Group 1 is the name between the colons and may hold word characters, hyphens and plus signs,
     * so ":+1:" gives "+1".
     */
    private static final Pattern SHORT_NAME = Pattern.compile(":([-+\\w]+):");

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = Emojione.class.getResourceAsStream("emojione.tsv");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t");
                StringBuilder unicode = new StringBuilder();
                // A field such as "1f600-fe0f" appends 0x1F600, written as a surrogate pair, and
                // then 0xFE0F, giving a three-char string.
                for (String codePoint : parts[1].split("-")) {
                    unicode.appendCodePoint(Integer.parseInt(codePoint, 16));
                }
                map.put(parts[0], unicode.toString());
            }
        } catch (IOException e) {
            throw new IllegalStateException("emojione.tsv unreadable", e);
        }
        return map;
    }

    /** Replaces each known :short_name: in text by its emoji; unknown ones stay as written. */
    public static String shortnameToUnicode(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = SHORT_NAME.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String unicode = _shortNameToUnicode.get(matcher.group(1));
            // quoteReplacement keeps a $ or \ in the emoji or the original token from being read
            // as a group reference; an unknown token is written back as matched.
            matcher.appendReplacement(result, Matcher.quoteReplacement(unicode != null ? unicode : matcher.group()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
