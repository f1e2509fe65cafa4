/*
 * Drives Monster through the real Game and App singletons, which setUp resets with mob types,
 * skills, status templates and a terrain grid built here. Monsters come from the monster helper or
 * from server records written by record, advance with tick, and draw into Recorder, whose string
 * log each test compares exactly. Because the singletons are shared, every test relies on setUp
 * running first.
 */
package game.monster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import game.client.app.context.GameContext;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Monster's jobs through the real game classes, on types, terrain and records made here.
 */
public class MonsterTest {
    /** Floor from y 500 down; a wall at x 300..309, y 450..499. */
    private static final int FLOOR = 500;
    /**
     * Indexes into Game.mobTypes; any id not given its own type gets the shared walker type from
     * setUp.
     */
    private static final int WALKER = 0, FLYER = 1, BODY = 2, SCALED = 237;

    /** Keeps what the monster asks Graphics to draw. */
    static final class Recorder extends Graphics {
        /**
         * One string per call, in call order; formats are fixed, so an extra or reordered draw
         * breaks the exact list comparisons.
         */
        final List<String> calls = new ArrayList<String>();

        @Override
        public void drawSprite(int id, int rotation, int x, int y, int anchor, int percent) {
            // Format: sprite id, rotation, x, y, anchor, scale percent.
            this.calls.add("sprite " + id + " " + rotation + " " + x + " " + y + " " + anchor + " " + percent);
        }

        @Override
        public void drawText(Font font, String text, int x, int y, int align, int argb) {
            // Font and alignment are left out of the text entry.
            this.calls.add("text " + text + " " + x + " " + y + " " + argb);
        }

        @Override
        public void setColor(int argb) {
            this.calls.add("color " + argb);
        }

        @Override
        public void fillRect(int x, int y, int w, int h) {
            this.calls.add("rect " + x + " " + y + " " + w + " " + h);
        }

        @Override
        public void setTint(int argb) {
            this.calls.add("tint " + argb);
        }

        @Override
        public void setHue(float degrees) {
            this.calls.add("hue " + degrees);
        }
    }

    /**
     * Every type is 20 by 30 px, moves 1 px per tick, has no attack skills, and pose 0 draws
     * sprite 100 offset 5 right and 3 up.
     */
    private static MobType type(String name, int moveType, int range) {
        MobType type = new MobType();
        type.name = name;
        type.title = "";
        type.width = 20;
        type.height = 30;
        type.range = (short) range;
        type.speed = 1;
        type.moveType = (byte) moveType;
        byte[] longRow = new byte[16];
        type.animations = new byte[][] {{0}, {0, 1, 0, 1}, {0, 1}, longRow, longRow};
        type.attackSkills = new short[0];
        type.attackEffects = new short[0];
        type.poses = new Pose[] {pose(100, 5, -3), pose(101, 0, 0)};
        return type;
    }

    private static Pose pose(int spriteId, int offsetX, int offsetY) {
        Frame frame = new Frame();
        frame.spriteId = (short) spriteId;
        frame.offsetX = (short) offsetX;
        frame.offsetY = (short) offsetY;
        Pose pose = new Pose();
        pose.frames = new Frame[] {frame};
        return pose;
    }

    @Before
    public void setUp() {
        Game game = Game.get();
        game.tick = 0;
        game.mobTypes = new MobType[300];
        // Arrays.fill puts one MobType instance in every slot, so changing any filled slot changes
        // all of them; tests that need other values assign a fresh type.
        Arrays.fill(game.mobTypes, type("Sói", 0, 60));
        game.mobTypes[FLYER] = type("Dơi", 2, 40);
        game.mobTypes[BODY] = type("Hình", 0, 60);
        // The body type gets six animation rows, the last holding 1, and looks[1] holds the pose
        // with sprite 700, offset 6, which its render draws.
        game.mobTypes[BODY].animations = new byte[][] {{0}, {0}, {0}, {0}, {0}, {1}};
        game.looks = new Pose[] {null, pose(700, 6, 0)};
        game.skills = new Skill[700];
        // Every skill id below 700 resolves to a default Skill.
        for (int i = 0; i < game.skills.length; ++i) {
            game.skills[i] = new Skill();
        }
        game.statusTemplates = new StatusTemplate[4];
        int[] ids = {20, 21, 8, 30};
        for (int i = 0; i < ids.length; ++i) {
            game.statusTemplates[i] = new StatusTemplate();
            game.statusTemplates[i].id = ids[i];
        }
        // Only id 20 gets an icon, so statuses 21, 8 and 30 are never visible.
        game.statusTemplates[0].iconId = 520;
        App app = App.get();
        app.map = new GameMap();
        app.map.id = 1;
        app.mapWidth = 1000;
        app.team = 0;
        app.eventLevel = 0;
        app.eventInfo = null;
        app.activeQuest = null;
        app.currentTask = null;
        app.selectedTarget = null;
        app.namedMobShown = false;
        app.attacks.clear();
        app.animations.clear();
        app.targetMarker = new FloatText(1, 0, 0, -1);
        app.terrain = new Terrain();
        app.terrain.tileSize = 10;
        app.terrain.rows = new String[60];
        for (int row = 0; row < 60; ++row) {
            StringBuilder line = new StringBuilder();
            for (int col = 0; col < 100; ++col) {
                // At tileSize 10, rows 50 and up cover y 500 and below; column 30 of rows 45 to 49
                // forms the wall.
                line.append(row >= 50 || row >= 45 && col == 30 ? '#' : '.');
            }
            app.terrain.rows[row] = line.toString();
        }
        Stage.getCurrent().level = 10;
        // No marker means isRenderPaused is false, so drawing goes through.
        GameContext.getInstance().marker = null;
    }

    private static Monster monster(int type, int x, int y) {
        Monster monster = new Monster(type);
        monster.setPosition(x, y);
        monster.hp = monster.maxHp = 100;
        // Speed 1 from the type: an unhindered walker moves 1 px per tick.
        monster.moveSpeed = monster.getMobType().speed;
        return monster;
    }

    private static void tick(Monster monster, int ticks) {
        for (int i = 0; i < ticks; ++i) {
            Game.get().tick++;
            monster.update();
        }
    }

    /**
     * Writes fields in the order load reads them: id, hostile flag, owner name, type, x, y on the
     * floor, level, a byte no test checks, state, hp, max hp, kind, status count, then per status
     * effect id, time left, value and period. status takes groups of four ints, one group per
     * status.
     */
    private static byte[] record(int type, int x, int level, int state, int kind, String owner, int... status) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(7);
        out.writeBoolean(true);
        out.writeUTF(owner);
        out.writeShort(type);
        out.writeShort(x);
        out.writeShort(FLOOR - 1);
        out.writeShort(level);
        out.writeByte(3);
        out.writeByte(state);
        out.writeInt(750);
        out.writeInt(1000);
        out.writeByte(kind);
        out.writeByte(status.length / 4);
        for (int i = 0; i < status.length; i += 4) {
            out.writeShort(status[i]);
            out.writeInt(status[i + 1]);
            out.writeLong(status[i + 2]);
            out.writeInt(status[i + 3]);
        }
        return bytes.toByteArray();
    }

    private static Monster load(byte[] record) {
        Monster monster = new Monster(0);
        // load replaces the type given to the constructor with the one in the record.
        monster.load(new DataStream(record));
        return monster;
    }

    @Test
    public void loadReadsTheServerRecordInOrder() throws IOException {
        Game.get().mobTypes[5] = type("Rắn", 0, 60);
        Game.get().mobTypes[5].width = 44;
        Monster monster = load(record(5, 150, 12, 3, 1, "An", 20, 50, 9, 5));
        assertEquals(7, monster.entityId);
        assertTrue(monster.hostile);
        assertEquals("An", monster.name);
        assertEquals(5, monster.typeId);
        // Width comes from the looked-up type 5, not the record.
        assertEquals(44, monster.width);
        assertEquals(150, monster.homeX);
        assertEquals(FLOOR - 1, monster.cy);
        assertEquals(12, monster.level);
        assertEquals(750, monster.hp);
        assertEquals(1000, monster.maxHp);
        assertEquals(1, monster.kind);
        assertEquals(1, monster.effects.size());
        Status status = (Status) monster.effects.get(0);
        assertEquals(20, status.effectId);
        // The group 20, 50, 9, 5 reads as effect 20, 50 ticks, value 9, period 5.
        assertEquals(9, status.value);
        // Loaded in state 3, it starts wandering (or idles if its first pick is to stay).
        assertTrue(monster.state == 2 || monster.state == 0);
        // State 4 in a record is kept as it is.
        assertEquals(4, load(record(5, 150, 12, 4, 0, "")).state);

        byte[] whole = record(5, 150, 12, 3, 1, "An", 20, 50, 9, 5);
        // Cutting the last three bytes ends the stream inside the status; the read error surfaces
        // unchecked.
        assertThrows(UncheckedIOException.class, () -> load(Arrays.copyOf(whole, whole.length - 3)));
    }

    @Test
    public void walkerWandersAroundHomeAndStopsShortOfTheWall() {
        Monster monster = monster(WALKER, 250, FLOOR - 1);
        monster.state = 2;
        int min = 250, max = 250;
        for (int i = 0; i < 3000; ++i) {
            tick(monster, 1);
            min = Math.min(min, monster.cx);
            max = Math.max(max, monster.cx);
            assertEquals(FLOOR - 1, monster.cy);
        }
        // Range 60 around home 250 allows 190 to 310; the wall at x 300 cuts the right side short.
        assertTrue("moved left: " + min, min < 250 && min >= 190);
        assertTrue("moved right, short of x 300: " + max, max > 250 && max < 300);
    }

    @Test
    public void statusesSlowStopAndKill() {
        int[] moved = new int[3];
        int[] effect = {0, 8, 35};
        for (int i = 0; i < 3; ++i) {
            Game.get().tick = 0;
            Monster monster = monster(WALKER, 100, FLOOR - 1);
            monster.state = 2;
            // A target to the right gives a known direction, so distance equals ticks times speed.
            monster.targetX = 140;
            if (effect[i] != 0) {
                // Period 0, so these statuses change movement only, never hp.
                monster.effects.add(new Status((short) effect[i], 1000, 0, 0, monster));
            }
            tick(monster, 10);
            moved[i] = monster.cx - 100;
        }
        assertEquals(10, moved[0]);
        assertEquals("burning wanders every 2nd tick", 5, moved[1]);
        assertEquals("freezing stops it", 0, moved[2]);

        Monster burnt = monster(WALKER, 100, FLOOR - 1);
        // Value 60 every tick: 100 hp drops to 40 after the first tick.
        burnt.effects.add(new Status((short) 30, 100, 60, 1, burnt));
        // One tick long, so it removes itself on the first tick.
        burnt.effects.add(new Status((short) 31, 1, 0, 0, burnt));
        tick(burnt, 1);
        assertEquals(40, burnt.hp);
        assertEquals("a spent status leaves", 1, burnt.effects.size());
        assertFalse(burnt.isDead());
        tick(burnt, 1);
        // The second 60 takes hp to -20, and the monster ends in state 4.
        assertEquals(4, burnt.state);
    }

    @Test
    public void stunEndsTheStateInIdle() {
        Monster monster = monster(WALKER, 200, FLOOR - 1);
        monster.state = 3;
        monster.stunTimer = 3;
        // stunTimer counts down one per tick: 3, then 2, then 1.
        tick(monster, 1);
        assertEquals(3, monster.state);
        tick(monster, 1);
        assertEquals(1, monster.stunTimer);
        // Idle is left at once on a fresh monster, back to wandering.
        assertEquals(2, monster.state);
    }

    @Test
    public void lungeGoesOutAndSpringsBackOnBothSides() {
        // Targets 50 px either side of 200 test both facings.
        for (int targetX : new int[] {150, 250}) {
            Monster monster = monster(WALKER, 200, FLOOR - 1);
            Tile target = new Tile();
            target.moveTo(targetX, FLOOR - 1);
            monster.attack(target);
            assertEquals(3, monster.state);
            assertSame(target, monster.target);
            int min = 200, max = 200, ticks = 0;
            // Bounded at 50 ticks so a lunge that never ends fails instead of hanging.
            while (monster.state == 3 && ticks++ < 50) {
                tick(monster, 1);
                min = Math.min(min, monster.cx);
                max = Math.max(max, monster.cx);
            }
            // It passes its start in both directions and ends back at 200.
            assertTrue(min < 200 && max > 200);
            assertEquals(200, monster.cx);
            assertTrue("a close target draws no shot", App.get().attacks.isEmpty());
        }
    }

    @Test
    public void distantTargetGetsAShotFromTheTypeOrTheDefaults() {
        Tile target = new Tile();
        target.moveTo(400, FLOOR - 1);
        Monster monster = monster(WALKER, 200, FLOOR - 1);
        monster.attack(target);
        Attack shot = (Attack) App.get().attacks.get(0);
        // With no attack skills or effects on the type, the shot uses 83 and 445.
        assertEquals(83, shot.skillId);
        assertEquals(445, shot.effectId);
        assertEquals(monster.getCenterX(), shot.x);
        assertEquals(monster.getCenterY(), shot.y);
        assertSame(target, shot.target);

        MobType shooter = type("Cung", 0, 60);
        shooter.attackSkills = new short[] {12};
        shooter.attackEffects = new short[] {34};
        shooter.shotOrigin = new Frame();
        shooter.shotOrigin.offsetX = 10;
        shooter.shotOrigin.offsetY = -20;
        Game.get().mobTypes[6] = shooter;
        monster(6, 200, FLOOR - 1).attack(target);
        shot = (Attack) App.get().attacks.get(1);
        assertEquals(12, shot.skillId);
        assertEquals(34, shot.effectId);
        // From cx 200, left of the target, x is 200 - 10 = 190 and y is 499 - 20 = 479.
        assertEquals("left of the target, the offset is subtracted", 190, shot.x);
        assertEquals(FLOOR - 21, shot.y);

        shooter.attackSkills = new short[] {12, 12};
        monster(6, 600, FLOOR - 1).attack(target);
        shot = (Attack) App.get().attacks.get(2);
        // Two skills against one effect fall back to the default effect.
        assertEquals("effects not parallel to skills", 445, shot.effectId);
        // From cx 600, right of the target, the offset is added: 610.
        assertEquals(610, shot.x);
    }

    @Test
    public void composedBodyIsDrawnFromLooksAndJumpsToADistantTarget() {
        Monster monster = monster(BODY, 100, FLOOR - 1);
        tick(monster, 1);
        Recorder g = new Recorder();
        monster.render(g);
        // Facing starts unknown, so the expected x is 100 plus or minus 6 and the rotation follows
        // it.
        int x = monster.flipped ? 94 : 106;
        assertEquals(Arrays.asList("sprite 700 " + (monster.flipped ? -360 : 0) + " " + x + " " + (FLOOR - 1) + " 33 100"), g.calls);

        Tile target = new Tile();
        target.moveTo(400, FLOOR - 1);
        monster.attack(target);
        assertTrue(App.get().animations.get(0) instanceof FloatText);
        int gap = Math.abs(monster.cx - 400);
        assertTrue("lands 20 to 34 px beside the target: " + gap, gap >= 20 && gap < 35);
        // The body jumps instead of firing, so no Attack is queued.
        assertTrue(App.get().attacks.isEmpty());
        tick(monster, 20);
        g = new Recorder();
        monster.render(g);
        // The body's behaviour faces it right, toward the target, so it is drawn mirrored.
        assertEquals("sprite 700 -360 " + (monster.cx - 6) + " " + monster.cy + " 33 100", g.calls.get(0));
    }

    @Test
    public void flyersStayHomeAndDyingEndsDead() {
        Monster flyer = monster(FLYER, 300, 200);
        flyer.state = 2;
        flyer.cx = 320;
        tick(flyer, 1);
        // A moveType 2 flyer is put back on homeX within one tick.
        assertEquals(300, flyer.cx);

        Monster dying = monster(WALKER, 100, FLOOR - 1);
        dying.state = 5;
        tick(dying, 1);
        assertEquals(4, dying.state);
        Monster marked = monster(WALKER, 100, FLOOR - 1);
        marked.state = 5;
        // A running corpseTimer keeps the dying state.
        marked.corpseTimer = 1;
        tick(marked, 1);
        assertEquals(5, marked.state);
        // Kind 8 over a moveType 3 base type, with ground under home, keeps its death and attack.
        Game.get().mobTypes[3] = type("Chim", 3, 60);
        // y 505 is inside the floor rows.
        Monster landed = monster(3, 100, FLOOR + 5);
        landed.kind = 8;
        landed.state = 5;
        tick(landed, 2);
        assertEquals(4, landed.state);
        landed.attack(new Tile());
        landed.getMobType();
        assertEquals(3, landed.state);
    }

    @Test
    public void groundYClimbsOutOfTheFloorOnTheFirstTick() {
        // y 503 lies in the solid floor; groundY becomes 499, the last open pixel above it.
        Monster monster = monster(WALKER, 100, FLOOR + 3);
        monster.state = 6;
        tick(monster, 1);
        assertEquals(FLOOR - 1, monster.groundY);
    }

    @Test
    public void renderDrawsThePoseMirroredScaledTintedAndHued() {
        Monster monster = monster(WALKER, 200, FLOOR - 1);
        monster.state = 0;
        Recorder g = new Recorder();
        monster.render(g);
        // x 200 + 5 and y 499 - 3 from pose 0's offsets, at full scale.
        assertEquals(Arrays.asList("sprite 100 0 205 496 33 100"), g.calls);
        monster.flipped = true;
        monster.kind = 1;
        g = new Recorder();
        monster.render(g);
        // Mirrored, the x offset flips to 200 - 5 and rotation is -360; kind 1 sets a hue first.
        assertEquals(Arrays.asList("hue 120.0", "sprite 100 -360 195 496 33 100"), g.calls);

        monster.kind = 0;
        monster.state = 2;
        monster.effects.add(new Status((short) 8, 1000, 0, 0, monster));
        Game.get().tick = 1;
        monster.update();
        g = new Recorder();
        monster.render(g);
        // Status 8 adds a tint once update has run.
        assertTrue(g.calls.contains("tint -7452415"));

        Game.get().mobTypes[SCALED] = type("Lớn", 0, 60);
        Monster big = monster(SCALED, 200, FLOOR - 1);
        g = new Recorder();
        big.render(g);
        // Type 237 draws at 76 percent, and its offsets scale with it: 5 becomes 3 and -3 becomes
        // -2, giving 203 and 497.
        assertEquals(Arrays.asList("sprite 100 0 203 497 33 76"), g.calls);

        big.showsEffect = true;
        big.effectFrameStart = 40;
        big.effectFrameEnd = 44;
        big.effectDy = -10;
        Game.get().tick = 6;
        g = new Recorder();
        big.render(g);
        // The effect sprite replaces the pose at full scale, raised by effectDy: 499 - 10 = 489.
        assertEquals(Arrays.asList("sprite 10042 0 199 489 33 100"), g.calls);
    }

    @Test
    public void renderInfoShowsLabelsBarsOwnerIconsAndMarker() {
        Monster elite = monster(WALKER, 200, FLOOR - 1);
        elite.kind = 1;
        elite.hp = 50;
        elite.level = 10;
        Recorder g = new Recorder();
        elite.renderInfo(g);
        assertTrue(g.calls.toString(), g.calls.contains("text " + Strings.eliteLabel + " 200 451 -16742145"));
        // hp 50 of 100 fills 22 of the bar's 44 inner pixels, the same as scaleByHp(44); the 46 px
        // frame starts one pixel outside.
        assertTrue(g.calls.toString(), g.calls.containsAll(Arrays.asList("rect 177 460 46 6", "color -65536", "rect 178 461 22 4")));

        for (int kind : new int[] {2, 9}) {
            elite.kind = (byte) kind;
            g = new Recorder();
            elite.renderInfo(g);
            assertTrue(g.calls.contains("text " + (kind == 2 ? Strings.bossLabel : Strings.rareLabel) + " 200 451 " + (kind == 2 ? -3407617 : -603281)));
        }

        Monster owned = monster(WALKER, 200, FLOOR - 1);
        owned.name = "An";
        owned.level = 30;
        owned.effects.add(new Status((short) 20, 1000, 0, 0, owned));
        owned.effects.add(new Status((short) 21, 1000, 0, 0, owned));
        // Selecting it makes renderInfo set namedMobShown and draw the target marker.
        App.get().selectedTarget = owned;
        g = new Recorder();
        owned.renderInfo(g);
        assertTrue(g.calls.toString(), g.calls.contains("text An" + Strings.ownerSuffix + " 200 451 -2560"));
        assertTrue(App.get().namedMobShown);
        // Level 30 against stage level 10.
        assertTrue("out of level range", g.calls.contains("color -9942667"));
        // Status 21 has a template with icon 0, so only status 20 draws.
        assertTrue("one icon, for the status with one", g.calls.contains("sprite 520 0 193 429 20 100"));
        assertEquals(1, g.calls.stream().filter(c -> c.startsWith("sprite 52")).count());
        // The marker at y 424 sits 5 px above the icons at 429.
        assertTrue("marker above the icon row", g.calls.contains("sprite 10001 0 200 424 3 100"));

        Game.get().mobTypes[8] = type("Vệ", 0, 60);
        Game.get().mobTypes[8].rank = 5;
        Monster guard = monster(8, 200, FLOOR - 1);
        guard.level = 30;
        g = new Recorder();
        guard.renderInfo(g);
        // Rank 5 with level 30 is restricted at stage level 10.
        assertTrue("restricted", g.calls.contains("color -16711681"));
    }

    @Test
    public void nothingIsDrawnWhileTheWindowIsHidden() {
        Monster monster = monster(WALKER, 200, FLOOR - 1);
        monster.kind = 1;
        // A marker reporting a hidden window pauses both render and renderInfo.
        GameContext.getInstance().marker = () -> true;
        Recorder g = new Recorder();
        monster.render(g);
        monster.renderInfo(g);
        assertTrue(g.calls.isEmpty());
    }

    @Test
    public void attackableFollowsTeamsAndQuests() {
        Monster dead = monster(WALKER, 200, FLOOR - 1);
        dead.state = 4;
        assertFalse(dead.isAttackable());
        App.get().map.id = 6;
        App.get().team = 1;
        // On map 6 the attackability of types 101 and 102 swaps with App.team.
        assertFalse(monster(101, 0, 0).isAttackable());
        assertTrue(monster(102, 0, 0).isAttackable());
        App.get().team = 2;
        assertFalse(monster(102, 0, 0).isAttackable());
        assertTrue(monster(101, 0, 0).isAttackable());

        App.get().map.id = 1;
        // A moveType 13 type is attackable only when the current task or active quest names its
        // type id.
        Game.get().mobTypes[13] = type("Cây", 13, 0);
        Monster questMob = monster(13, 0, 0);
        assertFalse(questMob.isAttackable());
        Item item = new Item();
        item.monsterId = 13;
        App.get().currentTask = item;
        assertTrue(questMob.isAttackable());
        App.get().currentTask = null;
        App.get().activeQuest = item;
        assertTrue(questMob.isAttackable());
    }

    @Test
    public void restrictedTargetsAreRankedOnesOutOfLevelRange() {
        Game.get().mobTypes[8] = type("Vệ", 0, 60);
        Game.get().mobTypes[8].rank = 5;
        Monster guard = monster(8, 0, 0);
        // At stage level 10, level 18 passes and 19 is restricted.
        guard.level = 18;
        assertFalse(guard.isRestrictedTarget());
        guard.level = 19;
        assertTrue(guard.isRestrictedTarget());
        guard.kind = 7;
        assertFalse("kind 7 is exempt", guard.isRestrictedTarget());
        Monster plain = monster(WALKER, 0, 0);
        plain.level = 40;
        assertFalse("rank 0 is never restricted", plain.isRestrictedTarget());

        App.get().map.id = 15;
        guard.kind = 0;
        guard.level = 10;
        assertTrue("map 15 without an event", guard.isRestrictedTarget());
        App.get().eventInfo = new EventInfo();
        // An endTime a minute ahead counts as an event in progress.
        App.get().eventInfo.endTime = System.currentTimeMillis() + 60000;
        assertFalse("map 15 during the event", guard.isRestrictedTarget());
    }

    @Test
    public void placementAndGround() {
        Monster monster = monster(WALKER, 100, 200);
        monster.cx = 110;
        monster.moveHome(120, 200);
        // moveHome keeps the 10 px offset from home: 120 + 10 = 130.
        assertEquals(130, monster.cx);
        assertEquals(120, monster.drawX);

        Monster sunk = monster(WALKER, 100, FLOOR + 15);
        sunk.snapToGround();
        // snapToGround lifts the point to y 500, the top pixel of the floor, for both cy and
        // homeY.
        assertEquals(FLOOR, sunk.cy);
        assertEquals(FLOOR, sunk.homeY);
        Game.get().mobTypes[3] = type("Chim", 3, 60);
        Monster free = monster(3, 100, FLOOR + 15);
        free.needsSnap = true;
        tick(free, 1);
        assertEquals("moveType 3 keeps its y", FLOOR + 15, free.homeY);
    }

    @Test
    public void infoRules() {
        Monster monster = monster(WALKER, 100, 200);
        monster.hp = 750;
        monster.maxHp = 1000;
        // 750 of 1000 scales 44 to 33.
        assertEquals(33, monster.scaleByHp(44));
        monster.hp = 5000;
        // Above max it gives the full 44, below zero 0, and with maxHp 0 the full 44 again.
        assertEquals(44, monster.scaleByHp(44));
        monster.hp = -5;
        assertEquals(0, monster.scaleByHp(44));
        monster.maxHp = 0;
        assertEquals(44, monster.scaleByHp(44));
        monster.hp = 1234567;
        assertEquals("1,234,567", monster.getHpText());
        assertEquals("Sói", monster.getDisplayName());
        assertEquals(3, monster.getDrawLayer());
        // Type 154 shares the walker type yet lands on layer 4, so the layer depends on the type
        // id.
        assertEquals(4, monster(154, 0, 0).getDrawLayer());
        // getCurrentFrame returns the very Frame object from pose 0, not a copy.
        assertSame(Game.get().mobTypes[WALKER].poses[0].frames[0], monster.getCurrentFrame());
        Game.get().mobTypes[9] = type("Rỗng", 0, 60);
        Game.get().mobTypes[9].poses = null;
        assertNull(monster(9, 0, 0).getCurrentFrame());
    }
}
