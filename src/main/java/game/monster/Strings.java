package game.monster;

/**
 * The labels shown over monsters, in the client's language (Vietnamese).
 */
public final class Strings {
    /**
     * Mutable static labels: one per monster rank shown above it, and a suffix appended to an
     * owned monster's name.
     */
    public static String eliteLabel = "Tinh Anh";
    public static String bossLabel = "Trùm";
    public static String rareLabel = "Quý";
    public static String epicLabel = "Sử Thi";
    public static String legendaryLabel = "Huyền Thoại";
    public static String ownerSuffix = " (thú nuôi)";
}
