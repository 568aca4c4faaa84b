/*
 * Builds a random string of the requested length from lowercase ASCII letters and digits; a size
 * of zero gives an empty string.
 */
package utils;

import java.util.Random;

public class StringUtil {

    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    public static String getRandomString(int sizeOfRandomString)
    {
        Random random = new Random();

        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for(int i=0;i<sizeOfRandomString;i++)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }
}
