/*
 * Loads the game tables, the map and its monsters from bundled files in create(), then each
 * render() raises the tick, updates every monster and draws them sorted by draw layer. dispose()
 * frees the monsters and the Graphics. All game state lives in the Game, App and Stage singletons,
 * which create() must fill before the first render() reads them. getInstance makes the one context
 * lazily.
 */
package game.client.app.context;

import game.client.host.HostListener;
import game.client.host.HostMarker;
import game.monster.App;
import game.monster.DataStream;
import game.monster.Entity;
import game.monster.FloatText;
import game.monster.Font;
import game.monster.Game;
import game.monster.GameCore;
import game.monster.GameMap;
import game.monster.Graphics;
import game.monster.Monster;
import game.monster.Stage;
import game.monster.Terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Vector;

/**
 * The running game. The data files under resource/ stand in for what the game server sends:
 * game.json holds the tables, map.json the map and map.dat its monsters.
 */
public final class GameContext extends GameCore {
    /**
     * The effect drawn over the selected target.
     */
    private static final int TARGET_MARKER_EFFECT = 1;
    private static GameContext instance;
    public HostListener listener;
    public HostMarker marker;
    private Graphics graphics;

    public static GameContext getInstance() {
        if (instance == null) {
            instance = new GameContext();
        }
        return instance;
    }

    @Override
    public final void create() {
        Json json = new Json();
        // readFields fills the existing Game singleton in place, so code already holding
        // Game.get() sees the loaded tables.
        json.readFields(Game.get(), new JsonReader().parse(Gdx.files.internal("resource/game.json")));
        JsonValue map = new JsonReader().parse(Gdx.files.internal("resource/map.json"));
        App app = App.get();
        app.map = json.readValue(GameMap.class, map.get("map"));
        app.mapWidth = map.getInt("width");
        app.terrain = json.readValue(Terrain.class, map.get("terrain"));
        Stage.getCurrent().level = map.getInt("level");
        // map.dat: a count byte, then one record per monster in Monster.load's order.
        DataStream data = new DataStream(Gdx.files.internal("resource/map.dat").readBytes());
        // readByte is signed: counts 0 to 127 read as they are, and larger ones come out negative
        // so the loop adds nothing.
        int count = data.readByte();
        for (int i = 0; i < count; ++i) {
            // load advances the shared stream, so each record must be read in full and in order
            // before the next one starts.
            Monster monster = new Monster(0);
            monster.load(data);
            app.monsters.add(monster);
        }
        Font.normal = new Font();
        app.targetMarker = new FloatText(TARGET_MARKER_EFFECT, 0, 0, -1);
        // Graphics makes no GL objects until its first begin() or draw, so building it here needs
        // nothing else to be ready.
        this.graphics = new Graphics();
    }

    @Override
    public final void render() {
        Game.get().tick++;
        Vector monsters = App.get().monsters;
        for (int i = 0; i < monsters.size(); ++i) {
            ((Monster) monsters.elementAt(i)).update();
        }
        // A copy is sorted so App.monsters keeps its load order for updates. List.sort is stable,
        // so monsters on the same layer keep their load order, and lower layers draw first and end
        // up underneath.
        Vector sorted = new Vector(monsters);
        sorted.sort((a, b) -> ((Entity) a).getDrawLayer() - ((Entity) b).getDrawLayer());
        Gdx.gl.glClearColor(0.25F, 0.45F, 0.6F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.graphics.begin();
        for (int i = 0; i < sorted.size(); ++i) {
            ((Entity) sorted.elementAt(i)).render(this.graphics);
        }
        // Info is drawn in a second pass over every body, so no body drawn later can cover another
        // monster's info.
        for (int i = 0; i < sorted.size(); ++i) {
            ((Entity) sorted.elementAt(i)).renderInfo(this.graphics);
        }
        this.graphics.end();
    }

    @Override
    public final void dispose() {
        Vector monsters = App.get().monsters;
        for (int i = 0; i < monsters.size(); ++i) {
            ((Monster) monsters.elementAt(i)).dispose();
        }
        // graphics is still null if create() failed before its last line, so it is checked before
        // use.
        if (this.graphics != null) {
            this.graphics.dispose();
        }
    }
}
