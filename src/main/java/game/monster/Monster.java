/*
 * Models one monster on a map: the constructor or load fills it, update advances it once per tick,
 * and render and renderInfo draw its body and its label, health bar and status icons. Nearly every
 * rule reads the MobType from getMobType, above all its moveType, range, speed and animation rows,
 * so behaviour and drawing follow that type. Position is kept as four points: home (centre of the
 * roaming box), target (where wander is heading), current cx/cy, and draw. update turns held
 * Status effects into per-tick flags, then runs a state machine on state, with wander and
 * moveTowardTarget doing the walking. Types whose animation row 5 sums above zero get a composed
 * Stage body that mirrors the state and runs skill Behaviors started by attack.
 */
package game.monster;

import java.util.Vector;

public final class Monster extends Entity {
    /**
     * Index into Game.get().mobTypes, except that getMobType ignores it on map 15 at higher event
     * levels and for kind 8.
     */
    public short typeId;
    /**
     * Row of the animation table used for an attack's extra animation; -1 means none is chosen
     * yet, and update picks one at random.
     */
    private byte animIndex = -1;
    /**
     * Centre of the roaming box; getMinX to getMaxY, wander's target grid and the range clamp in
     * state 1 are all measured from here.
     */
    public short homeX;
    public short homeY;
    /**
     * Point moveTowardTarget steps toward; once cx and cy equal it, wander picks a new one.
     */
    public short targetX;
    public short targetY;
    /**
     * Last drawn position; update copies cx/cy into it after moves, and setPosition and moveHome
     * overwrite it directly.
     */
    public short drawX;
    public short drawY;
    public int hp;
    public int maxHp;
    public int level;
    /**
     * Pixels moved per axis in one moveTowardTarget call, copied from the type's speed in load.
     */
    public byte moveSpeed;
    public Stage currentTile;
    /**
     * Index into getMobType().poses that render draws, refreshed from the animation tables as
     * animFrame advances.
     */
    private byte frame;
    /**
     * Counted down in update; on reaching 1 the monster drops to state 0, and render and
     * renderInfo draw nothing while it is positive.
     */
    public int stunTimer;
    /**
     * Status objects held by the monster; update ticks each one and sets the per-tick flags from
     * their effectId, and renderInfo draws the visible ones as icons.
     */
    public Vector effects = new Vector();
    /**
     * Tick divisor for wandering and animation: they run only on ticks where Game tick % animStep
     * is 0. update resets it to 1 (every tick) and slowing effects raise it, e.g. 3 means every
     * third tick.
     */
    private int animStep;
    private byte spawnGroup;
    /**
     * Counted down once per update; while positive render and renderInfo skip the monster and the
     * composed body keeps its parts. Teleports and jumps set it to 20.
     */
    public int cooldown;
    /**
     * When positive, counted down once per update; die is called on the tick it reaches zero.
     */
    private int deathDelay;
    /**
     * These flags are cleared at the start of each update's effect pass and set again from the
     * effects still held, so they always describe the current tick; render picks its tint from
     * them.
     */
    private boolean burning;
    private boolean chilled;
    private boolean poisoned;
    private boolean blinded;
    private boolean silenced;
    private boolean hidden;
    private boolean invulnerable;
    private boolean marked;
    private boolean charmed;
    /**
     * Built lazily in update when getLookIndex is positive. While it exists canMove is false, the
     * state-1 step can be blocked by it, and attack runs skill Behaviors through it.
     */
    private Stage composedBody;
    /**
     * Set to 100 by attack for monsters with a composed body; while positive, wander only counts
     * it down instead of moving.
     */
    private int retreatTimer;
    /**
     * Integer.MIN_VALUE marks "not computed"; update fills it once from cy and the ground under
     * the monster.
     */
    public int groundY = Integer.MIN_VALUE;
    /**
     * Counted down in update while above 1; a value of exactly 1 makes die leave the state alone.
     */
    public int corpseTimer;
    /**
     * Ticked each update at the head position and dropped once tick returns true; renderInfo draws
     * it.
     */
    public Overlay overlay;
    /**
     * 2 hides the monster in both draw methods; 1 draws its body with alpha 40.
     */
    public int drawMode;
    /**
     * While positive, wander neither picks a new target nor moves.
     */
    public int hitPause;
    /**
     * One-shot request: the next update clears it and calls snapToGround.
     */
    public boolean needsSnap;
    /**
     * When true, wander shortens a horizontal target so the monster stops before the first ground
     * tile on the way.
     */
    public boolean avoidWalls = true;
    public boolean hostile;
    private boolean active = true;
    /**
     * lungeStep, lungeVelocity, startX, chargeRight and lungePhase drive the state-3 lunge. attack
     * resets them; lungePhase goes 0 (out), 1 (swing back), 2 (return), 3 (done).
     */
    private short lungeStep = 0;
    private short lungeVelocity = 0;
    private short sightRange = 100;
    private short startX;
    /**
     * Set in attack to whether the monster's cx is greater than the target's; selects which of the
     * two lunge branches runs.
     */
    private boolean chargeRight;
    private short lungePhase = 0;
    /**
     * Counted down by render, which brightens the body on even values, so the flash rate follows
     * draw calls.
     */
    public int flashTimer;
    /**
     * When true, render draws an animated effect sprite in place of the body. effectType 0 uses
     * effectDx/Dy and effectFrameStart/End, effectType 1 uses the Alt set; the x offset is negated
     * when flipped.
     */
    public boolean showsEffect;
    public int effectType;
    public int effectDx = -1;
    public int effectDy = -1;
    public int effectDxAlt = -1;
    public int effectDyAlt = -1;
    public int effectFrameStart = -1;
    public int effectFrameEnd = -1;
    public int effectFrameStartAlt = -1;
    public int effectFrameEndAlt = -1;
    /**
     * Variant code read in load: 8 swaps the mob type in getMobType and narrows the x range, and
     * several values pick hue, label and bar style in render and renderInfo.
     */
    public byte kind;
    /**
     * Released at the monster's centre and moved to App's spentProjectiles when update sees state
     * 4 or 5.
     */
    private Vector projectiles = new Vector();
    /**
     * Per-tick displacement applied in state 1; stepY is used only by moveType 3.
     */
    public int stepX;
    public int stepY;
    /**
     * Starts true so the first idle tick of a non-moveType-6 monster leaves state 0 at once; after
     * that, leaving idle takes a 1 in 80 roll.
     */
    private boolean wakeFlag = true;
    /**
     * Owner name; when non-empty renderInfo draws it with Strings.ownerSuffix and sets App's
     * namedMobShown.
     */
    public String name;

    /**
     * Size comes from the mob type getMobType returns at construction, so map 15's event override
     * applies here too.
     */
    public Monster(int type) {
        this.typeId = (short) type;
        this.setSize(this.getMobType().width, this.getMobType().height);
    }

    public final void load(DataStream data) {
        if (StringUtils.randomBoolean()) {
            this.resetState();
        }
        // Fields are read in a fixed order (id, hostile, name, type, x, y, level, group, state,
        // hp, maxHp, kind, then statuses), which must match what wrote the stream.
        this.entityId = data.readShort();
        this.hostile = data.readBoolean();
        this.name = data.input.readString();
        this.typeId = data.readShort();
        // setPosition puts home, target, draw and current at the same point, so the roaming box is
        // centred on the loaded spot.
        this.setPosition(data.readShort(), data.readShort());
        this.setSize(this.getMobType().width, this.getMobType().height);
        this.level = data.readShort();
        this.spawnGroup = data.readByte();
        this.state = data.readByte();
        this.hp = data.readInt();
        this.maxHp = data.readInt();
        this.kind = data.readByte();
        // Count is a signed byte; each status reads a short, an int, a number and an int in that
        // order and is bound to this monster.
        byte count = data.readByte();

        for (int i = 0; i < count; ++i) {
            this.effects.add(new Status(data.readShort(), data.readInt(), data.readNumber(), data.readInt(), this));
        }

        // A random facing: 3 is the direction moveTowardTarget sets when moving toward smaller x,
        // 2 toward larger x.
        if (StringUtils.randomBoolean()) {
            this.direction = 3;
        } else {
            this.direction = 2;
        }

        this.moveSpeed = this.getMobType().speed;
        // Any loaded state except 4 becomes wandering (2), and wander runs once at once so a
        // target is set before the first update.
        if (this.state != 4) {
            this.state = 2;
            this.wander();
        }
    }

    /**
     * For types other than moveType 3 or 13, and kinds other than 8, drops cy onto the ground tile
     * found at the monster's spot. setPosition then makes that point its home, target and draw
     * point as well.
     */
    public final void snapToGround() {
        Tile tile;
        if (this.getMobType().moveType != 3 && this.getMobType().moveType != 13 && this.kind != 8 && (tile = Stage.groundAt(this.cx, this.cy)) != null) {
            this.cy = tile.cy;
        }

        this.setPosition(this.cx, this.cy);
    }

    /**
     * Moves home to (x, y) and shifts current and target by the same offset, keeping them where
     * they were relative to home. Example: home 100, cx 110, moveHome(200, …) gives dx 100 and cx
     * 210; the draw point jumps to the new home.
     */
    public final void moveHome(int x, int y) {
        int dx = x - this.homeX;
        int dy = y - this.homeY;
        this.drawX = this.homeX = (short) x;
        this.drawY = this.homeY = (short) y;
        this.cx += dx;
        this.cy += dy;
        this.targetX += dx;
        this.targetY += dy;
    }

    /**
     * All four points become equal; casting to short wraps values outside its range.
     */
    public final void setPosition(int x, int y) {
        this.drawX = this.targetX = this.homeX = this.cx = (short) x;
        this.drawY = this.targetY = this.homeY = this.cy = (short) y;
    }

    /**
     * Walking types rest in state 2 (wandering); flying and water-bound types rest in 0 (idle).
     */
    private void resetState() {
        if (!this.isFlying() && !this.isWaterBound()) {
            this.state = 2;
        } else {
            this.state = 0;
        }
    }

    /**
     * True for moveType 9 or 11, the same test as isWaterBound.
     */
    public final boolean isAquatic() {
        return this.getMobType().moveType == 9 || this.getMobType().moveType == 11;
    }

    /**
     * True for moveType 2 or 8 and for every immobile type, so immobile monsters take the flying
     * paths in resetState, wander and update.
     */
    public final boolean isFlying() {
        return this.getMobType().moveType == 2 || this.isImmobile() || this.getMobType().moveType == 8;
    }

    private boolean isWaterBound() {
        return this.getMobType().moveType == 11 || this.getMobType().moveType == 9;
    }

    public final MobType getMobType() {
        // On map 15 with an event level above 20, every monster uses the type 242 + eventLevel /
        // 20, e.g. level 45 picks 244; kind and typeId are then ignored.
        if (App.get().getMap().id == 15 && App.get().eventLevel > 20) {
            return Game.get().mobTypes[242 + App.get().eventLevel / 20];
        }
        // Kind 8 uses type 260 or 261, picked by whether entityId is even or odd.
        if (this.kind == 8) {
            if (Game.get().mobTypes[this.typeId].moveType == 3) {
                // This getter changes state as well as reading it. For kind 8 over a moveType 3
                // base type, it sends an idle monster (state 0) to wander (2) and pulls cy and
                // targetY to the ground under home each time it finds ground there. Other states,
                // such as dead or attacking, are kept. update calls getMobType many times per tick.
                MobType mobType = Game.get().mobTypes[260 + this.entityId % 2];
                Tile tile;
                if ((tile = Stage.groundAt(this.homeX, this.homeY)) != null) {
                    if (this.state == 0) {
                        this.state = 2;
                    }
                    this.cy = this.targetY = tile.cy;
                }

                return mobType;
            } else {
                // Same pair of types as above, without the ground and state side effects.
                return Game.get().mobTypes[260 + this.entityId % 2];
            }
        } else {
            return Game.get().mobTypes[this.typeId];
        }
    }

    /**
     * cx is the horizontal centre and cy the bottom edge: left and right lie width/2 either side,
     * top is cy - height. getLowerEdge goes height below cy instead.
     */
    @Override
    public final int getLeft() {
        return this.cx - this.width / 2;
    }

    @Override
    public final int getRight() {
        return this.cx + this.width / 2;
    }

    @Override
    public final int getTop() {
        return this.cy - this.height;
    }

    @Override
    public final int getBottom() {
        return this.cy;
    }

    public final int getLowerEdge() {
        return this.cy + this.height;
    }

    /**
     * The steps run in this order each tick: timers, ground snap, box clamp, effect flags, death
     * check, stun, state machine, vertical pinning, projectile release, home pinning for flyers,
     * animation, composed body, then groundY. The outer try logs any exception, and the rest of
     * that tick is skipped.
     */
    public final void update() {
        if (this.deathDelay > 0) {
            --this.deathDelay;
            if (this.deathDelay == 0) {
                this.die();
            }
        }

        // A timer at 2 drops to 1 and is cleared to 0 in the same call, so this countdown never
        // leaves it at 1; a value of 1 is never counted down here.
        if (this.corpseTimer > 1) {
            --this.corpseTimer;
            if (this.corpseTimer <= 1) {
                this.corpseTimer = 0;
            }
        }

        if (this.needsSnap) {
            this.needsSnap = false;
            this.snapToGround();
        }

        if (this.cooldown > 0) {
            --this.cooldown;
        }

        if (this.hitPause > 0) {
            --this.hitPause;
        }

        // The inner try swallows errors from the clamp so the rest of the tick still runs.
        try {
            try {
                // Keep the monster inside its roaming area
                if (this.active && this.state != 4 && this.state != 5 && this.canMove()) {
                    // Each check clamps current, target and draw together, so a target outside the
                    // box cannot pull the monster back out. Example: home 200, range 50, cx 260
                    // becomes 250; kind 8 uses 30 instead of range on x.
                    if (this.cx < this.getMinX() || this.targetX < this.getMinX()) {
                        this.drawX = this.targetX = this.cx = this.getMinX();
                    }

                    if (this.cx > this.getMaxX() || this.targetX > this.getMaxX()) {
                        this.drawX = this.targetX = this.cx = this.getMaxX();
                    }

                    if (this.cy < this.getMinY() || this.targetY < this.getMinY()) {
                        this.drawY = this.targetY = this.cy = this.getMinY();
                    }

                    if (this.cy > this.getMaxY() || this.targetY > this.getMaxY()) {
                        this.drawY = this.targetY = this.cy = this.getMaxY();
                    }
                }
            } catch (Exception e) {
            }

            // animStep is back to 1 (every tick) unless an effect below raises it; with several
            // effects the last matching one in the list wins, e.g. 8 then 9 leaves 3.
            this.animStep = 1;
            this.charmed = this.marked = this.invulnerable = this.hidden = this.silenced = this.blinded = this.poisoned = this.chilled = this.burning = false;
            // The overlay is anchored 2 px below the top of the body at its centre.
            if (this.overlay != null && this.overlay.tick(this.getCenterX(), this.cy - this.height + 2)) {
                this.overlay = null;
            }

            // Set by stopping effects; it blocks wander in states 2 and 7 and turns wandering into
            // idle in the animation step.
            boolean frozen = false;

            for (int i = 0; i < this.effects.size(); ++i) {
                Status status;
                switch ((status = (Status) this.effects.elementAt(i)).effectId) {
                    case 8:
                        this.burning = true;
                        this.animStep = 2;
                        break;
                    case 9:
                        this.chilled = true;
                        this.animStep = 3;
                        break;
                    case 10:
                        this.poisoned = true;
                        this.animStep = 4;
                        break;
                    case 11:
                        this.blinded = true;
                        this.animStep = 2;
                        break;
                    case 12:
                        frozen = true;
                        this.hidden = true;
                        break;
                    case 35:
                    case 36:
                    case 161:
                        frozen = true;
                        break;
                    case 38:
                        frozen = true;
                        this.silenced = true;
                        break;
                    case 73:
                        this.animStep = 3;
                        break;
                    case 76:
                        this.animStep = 2;
                        break;
                    case 109:
                    case 146:
                    case 197:
                        this.invulnerable = true;
                        frozen = true;
                        break;
                    case 152:
                        this.marked = true;
                        break;
                    case 170:
                        this.charmed = true;
                        break;
                    default:
                        break;
                }

                status.tick(this);
            }

            // Hp at or below zero kills the monster unless it is already dead.
            if (this.hp <= 0 && !this.isDead()) {
                this.die();
            }

            // The state drops to 0 when the timer hits 1, one tick before it runs out: from 5 it
            // goes 4, 3, 2, 1 and the fourth tick idles the monster.
            if (this.stunTimer > 0) {
                --this.stunTimer;
                if (this.stunTimer == 1) {
                    this.state = 0;
                }
            }

            switch (this.state) {
                case 0:
                    // moveType 6 leaves idle only on a 1 in 300 roll, restarting its animation;
                    // other types leave on a 1 in 80 roll, or at once on their first idle tick
                    // through wakeFlag.
                    if (this.getMobType().moveType == 6) {
                        if (StringUtils.random(300) == 0) {
                            this.wakeFlag = false;
                            this.state = 2;
                            this.animFrame = 0;
                        }
                        break;
                    } else if (StringUtils.random(80) != 0 && !this.wakeFlag) {
                        break;
                    } else {
                        this.wakeFlag = false;
                        this.resetState();
                        break;
                    }
                case 1:
                    short prevX = this.cx;
                    short prevY = this.cy;
                    // Moves by stepX (and stepY for moveType 3) while animation row 1 still has
                    // frames; after its last frame the monster returns to its resting state.
                    if (this.getMobType().animations != null && this.animFrame < this.getMobType().animations[1].length - 1) {
                        this.cx += this.stepX;
                        if (this.getMobType().moveType == 3) {
                            this.cy += this.stepY;
                        }
                    } else if (!this.isWaterBound()) {
                        this.resetState();
                    } else {
                        this.state = 2;
                    }

                    if (this.getMobType().moveType == 7) {
                        if (prevX == this.cx) {
                            this.cx += this.stepX;
                        }

                        if (this.cx < 16) {
                            this.cx = 16;
                        } else if (this.cx > App.get().mapWidth - 16) {
                            this.cx = (short) (App.get().mapWidth - 16);
                        }
                    }

                    // Only one axis is clamped per tick because the checks are chained; x uses
                    // range minus 1. Example: home 100, range 40, cx 55 becomes 61.
                    if (prevX != this.cx || prevY != this.cy) {
                        if (this.cx < this.homeX - this.getMobType().range + 1) {
                            this.cx = (short) (this.homeX - this.getMobType().range + 1);
                        } else if (this.cy < this.homeY - this.getMobType().range) {
                            this.cy = (short) (this.homeY - this.getMobType().range);
                        } else if (this.cx > this.homeX + this.getMobType().range - 1) {
                            this.cx = (short) (this.homeX + this.getMobType().range - 1);
                        } else if (this.cy > this.homeY + this.getMobType().range) {
                            this.cy = (short) (this.homeY + this.getMobType().range);
                        }

                        // The step is undone if it lands on a ground tile (moveType 3 excepted) or
                        // if the composed body reports itself blocked.
                        if (this.getMobType().moveType != 3 && Stage.groundAt(this.cx, this.cy) != null || this.composedBody != null && this.composedBody.isBlocked()) {
                            this.cx = prevX;
                            this.cy = prevY;
                        }

                        // The draw point follows only when the monster actually moved this tick.
                        this.drawX = this.cx;
                        this.drawY = this.cy;
                    }

                    if (this.getMobType().moveType == 7) {
                        this.state = 0;
                    }
                    break;
                case 2:
                    // Wander runs on ticks divisible by animStep, e.g. only every fourth tick
                    // while poisoned. A monster that cannot move (water-bound or with a composed
                    // body) standing on a ground tile switches to state 7.
                    if (!frozen && (this.animStep == 0 || Game.get().tick % this.animStep == 0)) {
                        this.wander();
                    }

                    this.drawX = this.cx;
                    this.drawY = this.cy;
                    if (!this.canMove() && Stage.groundAt(this.cx, this.cy) != null) {
                        this.state = 7;
                    }
                    break;
                case 3:
                    // Lunge forward and spring back to the starting position
                    try {
                        // Only walking monsters without a composed body lunge. With chargeRight,
                        // cx moves +2, +4, then the velocity falls by 2 a tick (2, 0, -2, -4); in
                        // the return phase it rises by 1 a tick, and the first step that would
                        // reach startX snaps cx to it.
                        if (this.composedBody == null && !this.isFlying() && this.lungePhase != 3) {
                            if (this.chargeRight) {
                                if (this.lungePhase == 0) {
                                    this.lungeVelocity += 2;
                                    this.cx += this.lungeVelocity;
                                    if (this.lungeVelocity >= 4) {
                                        this.lungePhase = 1;
                                    }
                                } else if (this.lungePhase == 1) {
                                    this.lungeVelocity -= 2;
                                    this.cx += this.lungeVelocity;
                                    if (this.lungeVelocity < -3) {
                                        this.lungePhase = 2;
                                    }
                                } else if (this.lungePhase == 2) {
                                    ++this.lungeVelocity;
                                    if (this.cx + this.lungeVelocity < this.startX) {
                                        this.cx += this.lungeVelocity;
                                    } else {
                                        this.cx = this.startX;
                                        this.lungePhase = 3;
                                    }
                                }
                            } else if (this.lungePhase == 0) {
                                this.lungeVelocity -= 2;
                                this.cx += this.lungeVelocity;
                                if (this.lungeVelocity <= -4) {
                                    this.lungePhase = 1;
                                }
                            } else if (this.lungePhase == 1) {
                                this.lungeVelocity += 2;
                                this.cx += this.lungeVelocity;
                                if (this.lungeVelocity > 4) {
                                    this.lungePhase = 2;
                                    this.lungeVelocity = 0;
                                }
                            } else if (this.lungePhase == 2) {
                                ++this.lungeVelocity;
                                if (this.cx - this.lungeVelocity > this.startX) {
                                    this.cx -= this.lungeVelocity;
                                } else {
                                    this.cx = this.startX;
                                    this.lungePhase = 3;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                // States 4 and 6 do nothing here; 5 turns into 4 through die.
                case 4:
                case 6:
                default:
                    break;
                case 5:
                    this.die();
                    break;
                case 7:
                    // Like state 2, but the monster goes back to wandering as soon as it is no
                    // longer on a ground tile.
                    if (!frozen && (this.animStep == 0 || Game.get().tick % this.animStep == 0)) {
                        this.wander();
                    }

                    this.drawX = this.cx;
                    this.drawY = this.cy;
                    if (Stage.groundAt(this.cx, this.cy) == null) {
                        this.state = 2;
                    }
                    break;
            }

            // Walking types that can move (not moveType 3, 13 or 4) have cy pinned to homeY each
            // tick unless dying, so their vertical movement never sticks.
            if (this.getMobType().moveType != 3 && this.getMobType().moveType != 13 && this.getMobType().moveType != 4 && this.canMove() && this.state != 5 && this.state != 4) {
                this.cy = this.homeY;
                this.drawY = this.cy;
            }

            if (this.state == 5 || this.state == 4) {
                // The loop runs backwards so removing the current projectile does not skip the
                // next one.
                for (int i = this.projectiles.size() - 1; i >= 0; --i) {
                    Projectile projectile = (Projectile) this.projectiles.elementAt(i);
                    projectile.release(projectile.kind, projectile.power, this.getCenterX(), this.getCenterY());
                    this.projectiles.remove(projectile);
                    App.get().spentProjectiles.addElement(projectile);
                }
            }

            // Flying and immobile monsters are held at home, except while stepping (1), attacking
            // (3), dying (5), or when moveType is 7.
            if (this.state != 5 && this.state != 1 && this.state != 3 && this.getMobType().moveType != 7 && this.isFlying()) {
                this.cx = this.homeX;
                this.cy = this.homeY;
            }

            // Silenced or invulnerable monsters keep their frame; otherwise animation advances at
            // the animStep cadence.
            if (!this.silenced && !this.invulnerable && (this.animStep == 0 || Game.get().tick % this.animStep == 0)) {
                try {
                    // Facing is flipped for direction 2 or 0 and for immobile types.
                    if (this.direction != 2 && this.direction != 0 && !this.isImmobile()) {
                        this.flipped = false;
                    } else {
                        this.flipped = true;
                    }

                    // States 4 and 6 hold their current frame.
                    if (this.state != 4 && this.state != 6) {
                        ++this.animFrame;
                        // States 1 and 5 loop animation row 1.
                        if (this.state == 1 || this.state == 5) {
                            if (this.animFrame >= this.getMobType().animations[1].length) {
                                this.animFrame = 0;
                            }

                            this.frame = this.getMobType().animations[1][this.animFrame];
                        } else {
                            // A frozen wanderer drops to idle with its animation restarted.
                            if (frozen && this.state == 2) {
                                this.animFrame = 0;
                                this.state = 0;
                            }

                            // An extra attack animation plays to its end, then animIndex is
                            // cleared; in state 3 that end, like the end of the state's own row,
                            // calls resetState and ends the attack.
                            if (this.animIndex > 0) {
                                if (this.animFrame >= this.getMobType().animations[this.animIndex].length) {
                                    this.animFrame = 0;
                                    this.animIndex = -1;
                                    if (this.state == 3) {
                                        this.resetState();
                                    }
                                }
                            } else if (this.animFrame >= this.getMobType().animations[this.state].length) {
                                this.animFrame = 0;
                                if (this.state == 3) {
                                    this.resetState();
                                }
                            }

                            // Attacks pick one of the extra animations at random
                            if (this.state == 3 && this.getMobType().animations.length > 4) {
                                if (this.animIndex == -1) {
                                    // With state 3 this picks a row from 3 to length - 1, e.g. 3,
                                    // 4 or 5 for six rows, and keeps it until it finishes.
                                    this.animIndex = (byte) (this.state + StringUtils.random(this.getMobType().animations.length - this.state));
                                }

                                this.frame = this.getMobType().animations[this.animIndex][this.animFrame];
                            } else {
                                this.frame = this.getMobType().animations[this.state][this.animFrame];
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            int lookIndex;
            // A positive look index, the sum of animation row 5, gives the monster a composed
            // Stage body; -1 means the row is missing.
            if ((lookIndex = this.getLookIndex()) > 0) {
                if (this.composedBody == null) {
                    this.composedBody = new Stage();
                    this.composedBody.appearanceMode = 1;
                    this.composedBody.bodyMode = 1;
                    this.composedBody.state = 0;
                    // Types 75, 80 and 201 draw their composed body with the alternate palette.
                    switch (this.typeId) {
                        case 75:
                        case 80:
                        case 201:
                            this.composedBody.altPalette = true;
                            break;
                        default:
                            break;
                    }
                }

                Tile tile = Stage.groundAt(this.cx, this.cy);
                // Teleport out of a retreat happens only when no body behaviour is running and 1 to
                // 19 retreat ticks are left. The monster must also be on a ground tile or more
                // than 100 px off homeY. It lands on top of that tile when there is one.
                if (this.composedBody.behavior == null && this.retreatTimer > 0 && (tile != null || StringUtils.abs(this.cy - this.homeY) > 100) && this.retreatTimer < 20) {
                    this.retreatTimer = 0;
                    App.get().animations.add(new FloatText(460, this.cx, this.cy - 30, 1));
                    this.cooldown = 20;
                    if (tile != null) {
                        this.moveTo(this.cx, tile.cy);
                    }
                }

                // The body follows the monster every tick, even during cooldown.
                this.composedBody.moveTo(this.cx, this.cy);
                // While retreating and wandering, the composed body shows idle; otherwise it mirrors
                // the monster's state.
                if (this.retreatTimer > 0 && this.state == 2) {
                    this.composedBody.state = 0;
                } else {
                    this.composedBody.state = this.state;
                }

                // During cooldown the parts are not rebuilt; at cooldown 10 a second float text
                // appears, halfway through a 20-tick teleport. Otherwise the parts are cleared and
                // rebuilt from Game looks[lookIndex] on every tick.
                if (this.cooldown > 0) {
                    if (this.cooldown == 10) {
                        App.get().animations.add(new FloatText(460, this.cx, this.cy - 30, 1));
                    }
                } else {
                    this.composedBody.resetParts();
                    this.composedBody.parts.clear();
                    Game.get().looks[lookIndex].applyTo(this.composedBody.parts, false);
                }

                // Standing on a ground tile puts the composed body in stance 3.
                if (tile != null) {
                    this.composedBody.stance = 3;
                }
            }

            // Computed once: groundY starts at cy. For kind 0 walking types it takes the ground
            // tile found 5 px above the feet, then rises up to 10 px while the terrain there is
            // solid.
            if (this.groundY == Integer.MIN_VALUE) {
                this.groundY = this.cy;
                if (this.getMobType().moveType != 3 && this.getMobType().moveType != 13 && this.getMobType().moveType != 7 && this.getMobType().moveType != 8 && this.kind == 0) {
                    Tile ground;
                    if ((ground = Stage.groundAt(this.cx, this.cy - 5)) != null) {
                        this.groundY = ground.cy;
                    }

                    for (int i = 0; i < 10 && App.get().terrain.isSolid(this.cx, this.groundY); ++i) {
                        --this.groundY;
                    }
                }
            }
        } catch (Exception e) {
            StringUtils.logError(e);
        }
    }

    /**
     * While poisoned, cycles effectTick through 0 to 19, one step per wander call that reaches it.
     */
    private void tickAnimation() {
        if (poisoned) {
            effectTick++;
            if (effectTick >= 20) effectTick = 0;
        }
    }

    /**
     * Starts an attack: state 3, a restarted animation and lunge, and startX recorded so the lunge
     * returns to this x. The target is cast to Tile, so it must be one.
     */
    public final void attack(Entity target) {
        this.state = 3;
        this.animFrame = 0;
        this.lungePhase = 0;
        this.lungeStep = 0;
        this.lungeVelocity = 0;
        this.startX = this.cx;
        this.setTarget((Tile) target);
        if (this.composedBody == null) {
            // Without a composed body, a target more than 100 away also gets a ranged Attack. A
            // random skill is picked from the type's list; its effect is used only when both lists
            // have the same length, with 83 and 445 as fallbacks.
            if (StringUtils.distance(this, target) > 100) {
                int skillId = 0;
                int effectId = 0;
                if (this.getMobType().attackSkills.length > 0) {
                    int pick = StringUtils.random(this.getMobType().attackSkills.length);
                    skillId = this.getMobType().attackSkills[pick];
                    if (this.getMobType().attackSkills.length == this.getMobType().attackEffects.length) {
                        effectId = this.getMobType().attackEffects[pick];
                    }
                }

                if (skillId == 0) {
                    skillId = 83;
                }

                if (effectId == 0) {
                    effectId = 445;
                }

                int originX = this.getCenterX();
                int originY = this.getCenterY();
                // shotOrigin offsets are mirrored on x depending on which side of the target the
                // monster stands; without one the shot starts at the centre.
                if (this.getMobType().shotOrigin != null) {
                    if (this.cx > target.cx) {
                        originX = this.cx + this.getMobType().shotOrigin.offsetX;
                        originY = this.cy + this.getMobType().shotOrigin.offsetY;
                    } else {
                        originX = this.cx - this.getMobType().shotOrigin.offsetX;
                        originY = this.cy + this.getMobType().shotOrigin.offsetY;
                    }
                }

                App.get().attacks.add(new Attack(skillId, originX, originY, target, effectId, 1, false, App.get().attacks, App.get().hitEffects));
            }

            this.chargeRight = this.cx > target.cx;
        } else {
            // With a composed body, wander pauses for the next 100 wander calls, and a skill is
            // drawn from the weighted list of seven.
            this.retreatTimer = 100;
            this.composedBody.setTarget((Tile) target);
            int skillIndex = (new int[]{506, 607, 618, 629, 640, 651, 662})[StringUtils.weightedRandom(80, 20, 20, 20, 20, 20, 20)];
            // On a 1 in 10 roll, a type with its own skills uses one instead, mapped to the index
            // of that skill's level-1 entry in Game skills.
            if (this.getMobType().attackSkills.length > 0 && this.getMobType().attackSkills[0] != 0 && StringUtils.random(10) == 0) {
                skillIndex = this.getMobType().attackSkills[StringUtils.random(this.getMobType().attackSkills.length)];

                for (int i = 0; i < Game.get().skills.length; ++i) {
                    if (Game.get().skills[i].skillId == skillIndex && Game.get().skills[i].level == 1) {
                        skillIndex = Game.get().skills[i].index;
                        break;
                    }
                }
            } else if (this.composedBody.behavior == null && (StringUtils.distance(this, target) > 80 || StringUtils.abs(this.cy - target.cy) > 20)) {
                // Jump next to a distant target
                App.get().animations.add(new FloatText(460, this.cx, this.cy - 30, 1));
                this.cooldown = 20;
                // Lands 20 to 35 px to a random side of the target at its height, snapped onto a
                // ground tile there if that tile is under 40 px away.
                short destY = target.cy;
                int destX;
                if (StringUtils.randomBoolean()) {
                    destX = target.cx - StringUtils.randomBetween(20, 35);
                } else {
                    destX = target.cx + StringUtils.randomBetween(20, 35);
                }

                Tile ground;
                if ((ground = Stage.groundAt(destX, destY)) != null && StringUtils.absDiff(ground.cy, destY) < 40) {
                    destY = ground.cy;
                }

                this.moveTo(destX, destY);
            }

            // Only one Behavior runs at a time; a new attack while one is active does not start
            // another.
            if (this.composedBody.behavior == null) {
                this.composedBody.skillData = Game.get().skills[skillIndex].createData();
                this.composedBody.behavior = new Behavior(this.composedBody.skillData, this.composedBody, target);
            }
        }

    }

    /**
     * While retreatTimer is positive the call only counts it down. Otherwise it pulls a
     * far-drifted monster home, then either picks a new target once the current one is reached or
     * steps toward it.
     */
    private void wander() {
        if (this.retreatTimer > 0) {
            --this.retreatTimer;
        } else {
            // Drifting more than range + 30 px from home on x snaps movers back to homeX; on y the
            // snap applies to monsters that cannot move.
            if (StringUtils.abs(this.cx - this.homeX) > this.getMobType().range + 30) {
                if (this.canMove()) {
                    this.cx = this.homeX;
                }
            }

            int distY;
            if ((distY = StringUtils.abs(this.cy - this.homeY)) > this.getMobType().range + 30) {
                if (!this.canMove()) {
                    this.cy = this.homeY;
                }
            }

            // Walking types that cannot move and sit more than 20 px off homeY are put back at
            // home.
            if (this.getMobType().moveType != 3 && this.getMobType().moveType != 4 && this.getMobType().moveType != 13 && distY > 20 && !this.canMove() && this.kind != 8) {
                this.cx = this.homeX;
                this.cy = this.homeY;
            }

            if (this.hitPause <= 0) {
                // Flying and immobile types never wander: they idle.
                if (this.isFlying()) {
                    this.state = 0;
                    return;
                } else if (this.cx == this.targetX && this.cy == this.targetY) {
                    try {
                        // moveType 6 picks no target; it idles once its current animation row is
                        // on its last frame, and a missing row also idles it.
                        if (this.getMobType().moveType == 6) {
                            if (this.animFrame >= this.getMobType().animations[this.state].length - 1) {
                                this.state = 0;
                            }

                            return;
                        }
                    } catch (Exception e) {
                        this.state = 0;
                        return;
                    }

                    // Choices 0 to 8 are spots on the grid around home and anything higher idles,
                    // so moveType 12 idles 6 times in 15 against 1 in 10 for others; water-bound
                    // types always idle.
                    int choice;
                    if (this.getMobType().moveType == 12) {
                        choice = StringUtils.random(15);
                    } else {
                        choice = StringUtils.random(10);
                    }

                    if (this.isWaterBound()) {
                        choice = 9;
                    }

                    // Types other than moveType 3 restore this y below, so they only ever change
                    // their horizontal target.
                    short savedY = this.targetY;
                    // moveType 3 with range 100 or more picks any point homeX - range + random(2 *
                    // range), and the same on y, instead of the grid.
                    if (this.getMobType().range >= 100 && this.getMobType().moveType == 3) {
                        if (choice != 9) {
                            this.targetX = (short) (this.homeX - this.getMobType().range + StringUtils.random(this.getMobType().range << 1));
                            this.targetY = (short) (this.homeY - this.getMobType().range + StringUtils.random(this.getMobType().range << 1));
                        } else {
                            this.state = 0;
                        }
                    } else {
                        // Grid spacing is the type's range, or 30 for kind 8.
                        short step = this.getMobType().range;
                        if (this.kind == 8) {
                            step = 30;
                        }

                        // Pick one of the eight neighbouring spots, or the home spot
                        switch (choice) {
                            case 0:
                                this.targetX = (short) (this.homeX - step);
                                this.targetY = (short) (this.homeY - step);
                                break;
                            case 1:
                                this.targetX = this.homeX;
                                this.targetY = (short) (this.homeY - step);
                                break;
                            case 2:
                                this.targetX = (short) (this.homeX + step);
                                this.targetY = (short) (this.homeY - step);
                                break;
                            case 3:
                                this.targetX = (short) (this.homeX - step);
                                this.targetY = this.homeY;
                                break;
                            case 4:
                                this.targetX = this.homeX;
                                this.targetY = this.homeY;
                                break;
                            case 5:
                                this.targetX = (short) (this.homeX + step);
                                this.targetY = this.homeY;
                                break;
                            case 6:
                                this.targetX = (short) (this.homeX - step);
                                this.targetY = (short) (this.homeY + step);
                                break;
                            case 7:
                                this.targetX = this.homeX;
                                this.targetY = (short) (this.homeY + step);
                                break;
                            case 8:
                                this.targetX = (short) (this.homeX + step);
                                this.targetY = (short) (this.homeY + step);
                                break;
                            default:
                                this.state = 0;
                        }
                    }

                    if (this.getMobType().moveType != 3) {
                        this.targetY = savedY;
                        if (this.avoidWalls) {
                            // Stop short of the first obstacle on the way
                            short probeX = this.cx;
                            // Probes run in 5 px steps from cx and back off one step on hitting
                            // ground; with no hit, targetX becomes the last probe, e.g. cx 100
                            // toward 112 probes 105, 110, 115 and ends at 115.
                            if (this.targetX < this.cx) {
                                do {
                                    if (Stage.groundAt(probeX -= 5, this.targetY) != null) {
                                        probeX += 5;
                                        break;
                                    }
                                } while (probeX > this.targetX);
                            } else {
                                do {
                                    if (Stage.groundAt(probeX += 5, this.targetY) != null) {
                                        probeX -= 5;
                                        break;
                                    }
                                } while (probeX < this.targetX);
                            }

                            this.targetX = probeX;
                        }
                    }
                } else if (this.getMobType().moveType == 1 && Game.get().tick % 2 == 0 || this.getMobType().moveType == 5 && Game.get().tick % 3 == 0 || this.getMobType().moveType != 1 && this.getMobType().moveType != 5) {
                    this.moveTowardTarget();
                }

                this.tickAnimation();
            }
        }
    }

    /**
     * Each axis moves by moveSpeed and is clamped so it never passes the target: speed 3, cx 10,
     * target 8 gives 7, clamped to 8. Only horizontal moves change direction: 3 for left, 2 for
     * right.
     */
    private void moveTowardTarget() {
        if (this.cx > this.targetX) {
            this.cx -= this.moveSpeed;
            if (this.cx < this.targetX) {
                this.cx = this.targetX;
            }

            this.direction = 3;
        } else if (this.cx < this.targetX) {
            this.cx += this.moveSpeed;
            if (this.cx > this.targetX) {
                this.cx = this.targetX;
            }

            this.direction = 2;
        }

        if (this.cy > this.targetY) {
            this.cy -= this.moveSpeed;
            if (this.cy < this.targetY) {
                this.cy = this.targetY;
            }
        } else if (this.cy < this.targetY) {
            this.cy += this.moveSpeed;
            if (this.cy > this.targetY) {
                this.cy = this.targetY;
            }
        }

    }

    @Override
    public final void dispose() {
        super.dispose();
    }

    /**
     * Nothing is drawn while rendering is paused, in drawMode 2, during cooldown or stun, or at hp
     * exactly 0. Otherwise, in order: an effect sprite, a marked or charmed effect, or the body
     * itself.
     */
    @Override
    public final void render(Graphics graphics) {
        if (!StringUtils.isRenderPaused() && this.drawMode != 2) {
            if (this.cooldown <= 0) {
                if (this.stunTimer <= 0) {
                    if (this.hp != 0) {
                        if (this.showsEffect) {
                            if (this.effectType == 1) {
                                // The frame runs from effectFrameStart up to one before
                                // effectFrameEnd by tick, e.g. start 10 and end 14 cycle 10 to 13,
                                // plus 10000; flipping negates dx and uses rotation -360.
                                Painter.drawSprite(graphics, 10000 + (this.effectFrameStartAlt + Game.get().tick % (this.effectFrameEndAlt - this.effectFrameStartAlt)), this.flipped ? -360 : 0, this.cx + (this.flipped ? -this.effectDxAlt : this.effectDxAlt), this.cy + this.effectDyAlt, 33);
                                return;
                            }

                            if (this.effectType == 0) {
                                Painter.drawSprite(graphics, 10000 + (this.effectFrameStart + Game.get().tick % (this.effectFrameEnd - this.effectFrameStart)), this.flipped ? -360 : 0, this.cx + (this.flipped ? -this.effectDx : this.effectDx), this.cy + this.effectDy, 33);
                                return;
                            }
                        } else if (this.marked) {
                            Painter.drawEffect(graphics, 437, this.flipped ? -360 : 0, this.cx, this.cy - 22, 3);
                            return;
                        } else if (this.charmed) {
                            Painter.drawEffect(graphics, 382, this.flipped ? -360 : 0, this.cx, this.cy - 5, 3);
                            return;
                        } else {
                            // Types 215 and 216 always face flipped and 217 and 218 never,
                            // whatever their direction.
                            if (this.typeId == 215 || this.typeId == 216) {
                                this.flipped = true;
                            }

                            if (this.typeId == 217 || this.typeId == 218) {
                                this.flipped = false;
                            }

                            // States 4 and 6, and types without poses, draw no body.
                            if (this.state != 4 && this.state != 6 && this.getMobType().poses != null) {
                                // A composed body draws instead of the poses; while it runs a
                                // Behavior, facing follows the body's own facing.
                                if (this.composedBody != null) {
                                    if (this.typeId == 237) {
                                        this.composedBody.reducedScale = true;
                                    }

                                    if (this.composedBody.behavior != null) {
                                        this.flipped = this.composedBody.facing != 3;
                                    }

                                    this.composedBody.drawAt(graphics, this.cx, this.cy, this.composedBody.parts, this.composedBody.headPart, this.composedBody.bodyPart, !this.flipped);
                                    return;
                                }

                                if (this.drawMode == 1) {
                                    graphics.setAlpha(40);
                                }

                                if (this.flashTimer > 0) {
                                    if (this.flashTimer % 2 == 0) {
                                        graphics.setBrightness(1.2F, 0.5F);
                                    }

                                    --this.flashTimer;
                                }

                                // One tint is chosen in priority order: burning, chilled, poisoned
                                // or silenced, then blinded. Hidden instead swaps in the first
                                // frame of row 1.
                                if (this.burning) {
                                    graphics.setTint(-7452415);
                                } else if (this.chilled) {
                                    graphics.setTint(-14383350);
                                } else if (this.poisoned || this.silenced) {
                                    graphics.setTint(-14466309);
                                } else if (this.blinded) {
                                    graphics.setTint(-181445);
                                } else if (this.hidden) {
                                    this.frame = this.getMobType().animations[1][0];
                                }

                                Pose pose = this.getMobType().poses[this.frame];
                                graphics.hueEnabled = true;
                                // Each listed kind gets a fixed hue; in seasonal mode the listed
                                // type ranges get typeId³ % 180, e.g. type 160 gives 4096000 % 180
                                // = 100.
                                if (this.kind == 11) {
                                    graphics.setHue(180.0F);
                                } else if (this.kind == 2) {
                                    graphics.setHue(150.0F);
                                } else if (this.kind == 1) {
                                    graphics.setHue(120.0F);
                                } else if (this.kind == 10) {
                                    graphics.setHue(90.0F);
                                } else if (this.kind == 9) {
                                    graphics.setHue(60.0F);
                                } else if (Game.isSeasonal() && (this.typeId >= 158 && this.typeId <= 162 || this.typeId >= 66 && this.typeId <= 72 || this.typeId >= 173 && this.typeId <= 177)) {
                                    graphics.setHue(this.typeId * this.typeId * this.typeId % 180);
                                }

                                for (int i = 0; i < pose.frames.length; ++i) {
                                    short spriteId = pose.frames[i].spriteId;
                                    // Type 237 is drawn at 76 % scale with offsets scaled to
                                    // match, e.g. an offset of 50 becomes 38.
                                    if (this.typeId == 237) {
                                        if (this.flipped) {
                                            SpriteUtil.drawScaled(graphics, spriteId, pose.frames[i].getRotation(this.flipped), this.cx - pose.frames[i].offsetX * 76 / 100, this.cy + pose.frames[i].offsetY * 76 / 100, 76);
                                        } else {
                                            SpriteUtil.drawScaled(graphics, spriteId, pose.frames[i].getRotation(this.flipped), this.cx + pose.frames[i].offsetX * 76 / 100, this.cy + pose.frames[i].offsetY * 76 / 100, 76);
                                        }
                                    } else if (this.flipped) {
                                        Painter.drawSprite(graphics, spriteId, pose.frames[i].getRotation(this.flipped), this.cx - pose.frames[i].offsetX, this.cy + pose.frames[i].offsetY, 33);
                                    } else {
                                        Painter.drawSprite(graphics, spriteId, pose.frames[i].getRotation(this.flipped), this.cx + pose.frames[i].offsetX, this.cy + pose.frames[i].offsetY, 33);
                                    }
                                }

                                // The hue is reset for the kinds and seasonal types that set one
                                // above, and for the selected target.
                                if (this.kind == 11 || this.kind == 2 || this.kind == 1 || this.kind == 10 || this.kind == 9 || App.get().selectedTarget != null && App.get().selectedTarget.equals(this) || Game.isSeasonal() && (this.typeId >= 158 && this.typeId <= 162 || this.typeId >= 66 && this.typeId <= 72 || this.typeId >= 173 && this.typeId <= 177)) {
                                    graphics.resetHue();
                                }

                                // Hue, opacity and tint are restored so later draws with this
                                // Graphics are unaffected.
                                graphics.hueEnabled = false;
                                graphics.opacity = 1.0F;
                                graphics.resetTint();
                                Status marker = null;

                                // A held status whose template id is 146 adds one extra sprite
                                // above the body.
                                for (int i = 0; i < this.effects.size(); ++i) {
                                    Status status;
                                    if ((status = (Status) this.effects.get(i)).getTemplate().id == 146) {
                                        marker = status;
                                        break;
                                    }
                                }

                                if (marker != null) {
                                    Painter.drawSprite(graphics, 5765, 0, this.cx + 2, this.cy - 9, 33);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The x bounds are homeX ± range, or ± 30 for kind 8; the y bounds always use range.
     */
    private short getMinX() {
        short range = this.getMobType().range;
        if (this.kind == 8) {
            range = 30;
        }

        return (short) (this.homeX - range);
    }

    private short getMaxX() {
        short range = this.getMobType().range;
        if (this.kind == 8) {
            range = 30;
        }

        return (short) (this.homeX + range);
    }

    private short getMinY() {
        return (short) (this.homeY - this.getMobType().range);
    }

    private short getMaxY() {
        return (short) (this.homeY + this.getMobType().range);
    }

    /**
     * First frame of the pose that starts animation row 4; null if any table or entry is missing.
     */
    public final Frame getCurrentFrame() {
        try {
            return this.getMobType().poses[this.getMobType().animations[4][0]].frames[0];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sums row 5 of the type's animations; a missing row returns -1, which update treats like no
     * look.
     */
    private int getLookIndex() {
        try {
            int total = 0;

            for (int i = 0; i < this.getMobType().animations[5].length; ++i) {
                total += this.getMobType().animations[5][i];
            }

            return total;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final String getHpText() {
        return StringUtils.formatNumber(this.hp);
    }

    @Override
    public final String getDisplayName() {
        return this.getMobType().name;
    }

    /**
     * Computes hp * max / maxHp in long so large hp cannot overflow, then clamps it to 0..max.
     * Example: hp 750, maxHp 1000, max 44 gives 33; maxHp 0 returns the full max.
     */
    public final int scaleByHp(int max) {
        if (this.maxHp == 0) return max;
        long result = 0;
        try {
            result = (long) this.hp * max / this.maxHp;
            if (result > max) result = max;
        } catch (Exception e) {
        }
        if (result < 0) result = 0;
        return (int) result;
    }

    /**
     * Dead monsters are never attackable. On map 6, team 1 cannot attack types 101 and 240 and
     * team 2 cannot attack 102 and 241. moveType 13 is attackable only while it is the monster of
     * the active quest or current task.
     */
    public final boolean isAttackable() {
        if (!this.isDead()) {
            if (App.get().getMap().id == 6 && App.get().team == 1) {
                if (this.typeId == 101 || this.typeId == 240) {
                    return false;
                }
            }

            if (App.get().getMap().id != 6 || App.get().team != 2 || this.typeId != 102 && this.typeId != 241) {
                if (this.getMobType().moveType == 13) {
                    Item quest;
                    if ((quest = App.get().getActiveQuest()) != null && quest.monsterId == this.typeId) {
                        return true;
                    }

                    if (App.get().currentTask != null && App.get().currentTask.monsterId == this.typeId) {
                        return true;
                    }

                    return false;
                }

                return true;
            }
        }

        return false;
    }

    private boolean isWithinLevelRange() {
        // On map 15, an event level below 70 without an active event puts every monster out of
        // range.
        if (App.get().getMap().id == 15 && App.get().eventLevel < 70 && (App.get().eventInfo == null || !App.get().eventInfo.isActive())) {
            return false;
        }

        // The monster's level is compared with the player's, and more than 8 apart is out of
        // range: level 30 against 39 fails. Type 273 and kind 7 are exempt.
        if (this.typeId != 273 && this.kind != 7 && StringUtils.abs(Stage.getCurrent().getLevel() - this.level) > 8) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same visibility gates as render. labelOffset is the height above the body's top
     * where status icons and the target marker go, and each branch sets it to fit what it drew.
     */
    @Override
    public final void renderInfo(Graphics graphics) {
        if (!StringUtils.isRenderPaused()) {
            if (this.drawMode != 2) {
                if (this.cooldown <= 0) {
                    if (this.stunTimer <= 0) {
                        if (this.hp != 0) {
                            int labelOffset = 25;
                            int topOffset = this.getMobType().height;
                            // topOffset is the type's height, 12 px lower for type 237.
                            if (this.typeId == 237) {
                                topOffset -= 12;
                            } else if (this.kind == 8) {
                                topOffset = this.getMobType().height;
                            }

                            if (this.state != 4 && this.state != 6) {
                                // Types 240 and 241 get no label, bar or icons.
                                if (this.typeId != 240 && this.typeId != 241) {
                                    // Outside PvP, and on map 24, the bar is recoloured:
                                    // restricted targets first, then monsters outside the level
                                    // range.
                                    int barColor = -65536;
                                    if (!App.get().isPvp() || App.get().getMap().id == 24) {
                                        if (this.isRestrictedTarget()) {
                                            barColor = -16711681;
                                        } else if (!this.isWithinLevelRange()) {
                                            barColor = -9942667;
                                        }
                                    }

                                    // moveType 9 shows only its name with no bar; moveType 10
                                    // shows its name only while it is the selected target.
                                    if (this.getMobType().moveType == 9) {
                                        Font.drawOutlined(Font.normal, graphics, this.getMobType().name, this.cx, this.cy - topOffset - 10, 2, -1, -16777216);
                                    } else if (this.getMobType().moveType == 10) {
                                        labelOffset = 15;
                                        if (App.get().selectedTarget != null && App.get().selectedTarget.equals(this)) {
                                            Font.drawOutlined(Font.normal, graphics, this.getMobType().name, this.cx, this.cy - topOffset - 8, 2, -16646423, -16777216);
                                            labelOffset = 23;
                                        }
                                    } else if (this.kind == 1) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, Strings.eliteLabel, this.cx, this.cy - topOffset - 18, 2, -16742145, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 23, this.cy - topOffset - 9, 46, 6);
                                        graphics.setColor(barColor);
                                        // The fill scales to hp inside a frame 2 px wider: at half
                                        // hp scaleByHp(44) gives 22.
                                        graphics.fillRect(this.cx - 22, this.cy - topOffset - 8, this.scaleByHp(44), 4);
                                    } else if (this.kind == 2) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, Strings.bossLabel, this.cx, this.cy - topOffset - 18, 2, -3407617, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 27, this.cy - topOffset - 10, 54, 7);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 26, this.cy - topOffset - 9, this.scaleByHp(52), 5);
                                    } else if (this.kind == 8) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, this.getMobType().name, this.cx, this.cy - topOffset - 18, 2, -5113342, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 27, this.cy - topOffset - 10, 54, 7);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 26, this.cy - topOffset - 9, this.scaleByHp(52), 5);
                                    } else if (this.kind == 9) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, Strings.rareLabel, this.cx, this.cy - topOffset - 18, 2, -603281, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 27, this.cy - topOffset - 10, 54, 7);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 26, this.cy - topOffset - 9, this.scaleByHp(52), 5);
                                    } else if (this.kind == 10) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, Strings.epicLabel, this.cx, this.cy - topOffset - 18, 2, -9439541, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 23, this.cy - topOffset - 12, 46, 6);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 22, this.cy - topOffset - 11, this.scaleByHp(44), 4);
                                    } else if (this.kind == 11) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, Strings.legendaryLabel, this.cx, this.cy - topOffset - 18, 2, -16712436, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 23, this.cy - topOffset - 12, 46, 6);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 22, this.cy - topOffset - 11, this.scaleByHp(44), 4);
                                    } else if (this.kind == 7) {
                                        labelOffset = 35;
                                        Font.drawOutlined(Font.normal, graphics, this.getMobType().title, this.cx, this.cy - topOffset - 19, 2, -5113342, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 23, this.cy - topOffset - 12, 46, 6);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 22, this.cy - topOffset - 11, this.scaleByHp(44), 4);
                                    } else if (this.kind != 3 && this.kind != 12) {
                                        // Other positive kinds get a bar plus the type's title
                                        // when it is non-empty; kind 0 gets a small 28 px bar
                                        // unless immobile, when nothing is drawn.
                                        if (this.kind > 0) {
                                            labelOffset = 20;
                                            graphics.setColor(-16777216);
                                            graphics.fillRect(this.cx - 23, this.cy - topOffset - 9, 46, 6);
                                            graphics.setColor(barColor);
                                            graphics.fillRect(this.cx - 22, this.cy - topOffset - 8, this.scaleByHp(44), 4);
                                            if (this.getMobType().title.length() > 0) {
                                                labelOffset = 33;
                                                Font.drawOutlined(Font.normal, graphics, this.getMobType().title, this.cx, this.cy - topOffset - 17, 2, -7812062, -10275328);
                                            }
                                        } else if (!this.isImmobile()) {
                                            graphics.setColor(-16777216);
                                            graphics.fillRect(this.cx - 15, this.cy - topOffset - 8, 30, 4);
                                            graphics.setColor(barColor);
                                            graphics.fillRect(this.cx - 14, this.cy - topOffset - 7, this.scaleByHp(28), 2);
                                        }
                                    } else {
                                        labelOffset = 40;
                                        Font.drawOutlined(Font.normal, graphics, this.getMobType().title, this.cx, this.cy - topOffset - 32, 2, -16712436, -16777216);
                                        Font.drawOutlined(Font.normal, graphics, this.getMobType().name, this.cx, this.cy - topOffset - 20, 2, -1, -16777216);
                                        graphics.setColor(-16777216);
                                        graphics.fillRect(this.cx - 23, this.cy - topOffset - 12, 46, 6);
                                        graphics.setColor(barColor);
                                        graphics.fillRect(this.cx - 22, this.cy - topOffset - 11, this.scaleByHp(44), 4);
                                    }

                                    // An owner name is drawn in the label slot and resets
                                    // labelOffset to 35.
                                    if (this.name != null && this.name.length() > 0) {
                                        labelOffset = 35;
                                        App.get().namedMobShown = true;
                                        Font.drawOutlined(Font.normal, graphics, this.name + Strings.ownerSuffix, this.cx, this.cy - topOffset - 18, 2, -2560, -16777216);
                                    }

                                    Vector visible = new Vector();

                                    Status status;
                                    for (int i = 0; i < this.effects.size(); ++i) {
                                        if ((status = (Status) this.effects.elementAt(i)).isVisible()) {
                                            visible.add(status);
                                        }
                                    }

                                    if (visible.size() > 0) {
                                        // Status icons are centred in a row above the name
                                        int rowStart = -(visible.size() - 1) * 17 / 2;

                                        for (int i = 0; i < visible.size(); ++i) {
                                            if ((status = (Status) visible.elementAt(i)).isVisible()) {
                                                short icon = status.getTemplate().iconId;
                                                // Effect 76 uses icon 545 unless its value is
                                                // exactly 300.
                                                if (status.effectId == 76 && status.value != 300) {
                                                    icon = 545;
                                                }

                                                status.drawIcon(graphics, this.cx + rowStart - 7 + i * 17, this.cy - topOffset - labelOffset - 5, icon, true);
                                            }
                                        }

                                        // The row pushes the target marker 16 px higher.
                                        labelOffset += 16;
                                    }

                                    if (App.get().selectedTarget != null && App.get().selectedTarget.equals(this)) {
                                        App.get().targetMarker.moveTo(this.cx, this.cy - topOffset - labelOffset + 6);
                                        App.get().targetMarker.render(graphics);
                                    }

                                    if (this.overlay != null) {
                                        this.overlay.draw(graphics);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int getDrawLayer() {
        // Immobile monsters draw on layer 4, all others on 3.
        return this.isImmobile() ? 4 : 3;
    }

    public final boolean isImmobile() {
        // moveType 10, 7 or 13, plus type 154, which never moves whatever its type says.
        return this.getMobType().moveType == 10 || this.getMobType().moveType == 7 || this.getMobType().moveType == 13 || this.typeId == 154;
    }

    /**
     * Marks the monster dead (state 4) and clears its corpse timer, unless that timer is exactly
     * 1, in which case nothing changes.
     */
    private void die() {
        if (this.corpseTimer != 1) {
            this.corpseTimer = 0;
            this.state = 4;
        }
    }

    /**
     * Water-bound types and monsters with a composed body cannot move, which turns off the box
     * clamp and several of wander's home snaps.
     */
    private boolean canMove() {
        return this.getMobType().moveType != 9 && this.getMobType().moveType != 11 && this.composedBody == null;
    }

    /**
     * Rank 5 or 12 types outside the level range are restricted, and renderInfo colours their bar
     * differently.
     */
    public final boolean isRestrictedTarget() {
        return (this.getMobType().rank == 5 || this.getMobType().rank == 12) && !this.isWithinLevelRange();
    }
}
