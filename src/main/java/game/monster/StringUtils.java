/*
 * Static helpers over one shared Random, plus number formatting, distance, literal string
 * splitting and a check of the game window's hidden state.
 */
package game.monster;

import game.client.app.context.GameContext;

import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * Helpers shared by the game: chance, arithmetic, text and logging.
 */
public final class StringUtils {
    private static final Random RANDOM = new Random();

    public static boolean randomBoolean() {
        return RANDOM.nextBoolean();
    }

    /**
     * 0 to n - 1.
     */
    public static int random(int n) {
        return RANDOM.nextInt(n);
    }

    /**
     * min to max - 1.
     */
    public static int randomBetween(int min, int max) {
        // Needs max greater than min or nextInt throws; randomBetween(3, 5) returns 3 or 4.
        return min + RANDOM.nextInt(max - min);
    }

    /**
     * An index, each picked with a chance in proportion to its weight.
     */
    public static int weightedRandom(int... weights) {
        int total = 0;
        for (int i = 0; i < weights.length; ++i) {
            total += weights[i];
        }
        // Weights 1 and 3 give total 4; a pick of 0 falls on index 0, picks 1 to 3 on index 1. A
        // zero total makes nextInt throw.
        int pick = RANDOM.nextInt(total);
        for (int i = 0; i < weights.length; ++i) {
            pick -= weights[i];
            if (pick < 0) {
                return i;
            }
        }
        return weights.length - 1;
    }

    public static int abs(int n) {
        return n < 0 ? -n : n;
    }

    public static int absDiff(int a, int b) {
        return abs(a - b);
    }

    /**
     * The straight line between the two positions.
     */
    public static int distance(Entity a, Entity b) {
        int dx = a.cx - b.cx;
        int dy = a.cy - b.cy;
        // The root is truncated: dx 1, dy 1 gives 1.
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Groups of three digits split by commas: 1,234,567.
     */
    public static String formatNumber(long n) {
        // Locale.US keeps the comma separator whatever the default locale is.
        return String.format(Locale.US, "%,d", n);
    }

    public static void logError(Exception e) {
        e.printStackTrace();
    }

    /**
     * True while the game's window is hidden, so nothing is drawn.
     */
    public static boolean isRenderPaused() {
        // False when no marker is set.
        return GameContext.getInstance().marker != null && GameContext.getInstance().marker.isWindowHidden();
    }

    /**
     * Splits on the literal separator, keeping empty pieces.
     */
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int at;
        // indexOf matches the separator as plain text; split("a,,b", ",") gives a, an empty piece,
        // b, and a trailing separator leaves a trailing empty piece.
        while ((at = text.indexOf(separator, start)) >= 0) {
            pieces.add(text.substring(start, at));
            start = at + separator.length();
        }
        pieces.add(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
