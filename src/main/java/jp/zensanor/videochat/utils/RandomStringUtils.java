/*
 * Builds random strings of ASCII letters and digits from one shared SecureRandom.
 */
package jp.zensanor.videochat.utils;

import java.security.SecureRandom;

public class RandomStringUtils {
    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A string of count letters and digits, each picked at random. */
    public static String randomAlphanumeric(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            // nextInt(62) picks each of the 62 symbols with equal chance; a count of 0 gives "", a
            // negative one throws from the StringBuilder constructor.
            builder.append(ALPHANUMERIC.charAt(RANDOM.nextInt(ALPHANUMERIC.length())));
        }
        return builder.toString();
    }
}
