package game.monster;

/**
 * Settings the launcher works out at start.
 */
public final class AppConstants {
    /**
     * The data folder under the user's home; the launcher replaces it when it can name it.
     */
    public static String dataFolder = "vdtt/";
}
