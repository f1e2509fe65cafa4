/*
 * A timed effect on a monster: tick counts it down, drains hit points every period-th tick when
 * period is positive, and removes it from its owner's effects list once time runs out, while the
 * template lookup decides whether an icon is shown.
 */
package game.monster;

/**
 * A status on a monster. Each tick its time drops; every period ticks (period > 0) it takes value
 * hp; at 0 it leaves its owner's effects.
 */
public final class Status {
    public short effectId;
    public long value;
    private int timeLeft;
    private final int period;
    private final Monster owner;
    private int elapsed;

    /**
     * Arguments come as id, duration, value, period, owner, not in field order: new Status(30,
     * 100, 60, 1, m) lasts 100 ticks and takes 60 hp every tick.
     */
    public Status(short effectId, int timeLeft, long value, int period, Monster owner) {
        this.effectId = effectId;
        this.timeLeft = timeLeft;
        this.value = value;
        this.period = period;
        this.owner = owner;
    }

    public final void tick(Monster m) {
        --this.timeLeft;
        // elapsed only advances when period is positive; with period 3 the drain lands on ticks 3,
        // 6, 9.
        if (this.period > 0 && ++this.elapsed % this.period == 0) {
            m.hp -= this.value;
        }
        if (this.timeLeft <= 0) {
            this.owner.effects.remove(this);
        }
    }

    public final boolean isVisible() {
        StatusTemplate template = this.getTemplate();
        return template != null && template.iconId > 0;
    }

    /**
     * The entry of Game.statusTemplates with this effect's id, or null.
     */
    public final StatusTemplate getTemplate() {
        StatusTemplate[] templates = Game.get().statusTemplates;
        for (int i = 0; templates != null && i < templates.length; ++i) {
            if (templates[i].id == this.effectId) {
                return templates[i];
            }
        }
        return null;
    }

    /**
     * Draws the icon with its top-left at (x, y), on a dark square when framed.
     */
    public final void drawIcon(Graphics g, int x, int y, short icon, boolean framed) {
        if (framed) {
            g.setColor(-15658735);
            g.fillRect(x - 1, y - 1, 16, 16);
        }
        Painter.drawSprite(g, icon, 0, x, y, 20);
    }
}
