/*
 * Runs GameContext.create without a window on the shipped data, checks the map width, stage level,
 * terrain and each monster's kind and move type, then ticks the first monster 600 times to see it
 * wander within its range.
 */
package game.client.app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import game.monster.App;
import game.monster.Game;
import game.monster.Monster;
import game.monster.Stage;
import game.monster.Status;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The start turns the shipped data into the map's monsters.
 */
public class GameContextTest {
    @Test
    public void createLoadsTheShippedMapAndMonsters() {
        // Files, natives and a GL that does nothing: the font's texture needs one, no window does.
        GdxNativesLoader.load();
        Gdx.files = new LwjglFiles();
        // Int calls return 0, boolean calls false and everything else null, so void and
        // object-returning GL calls do nothing; a call returning another primitive type would
        // throw on the null.
        InvocationHandler nothing = (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
        Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class}, nothing);
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class[] {Graphics.class}, nothing);
        // App is a shared singleton, so monsters left by other tests are cleared first.
        App.get().monsters.clear();
        GameContext.getInstance().create();

        assertEquals(1024, App.get().mapWidth);
        assertEquals(10, Stage.getCurrent().getLevel());
        assertTrue(App.get().terrain.isSolid(10, 480));
        assertEquals(5, App.get().monsters.size());
        String kinds = "";
        for (Object each : App.get().monsters) {
            Monster monster = (Monster) each;
            kinds += monster.kind + ":" + monster.getMobType().moveType + " ";
            assertNotEquals(4, monster.state);
        }
        // Each entry is kind:moveType in list order.
        assertEquals("0:0 1:0 9:2 2:13 0:0 ", kinds);
        Monster elite = (Monster) App.get().monsters.get(1);
        assertTrue(((Status) elite.effects.get(0)).isVisible());
        assertEquals("An", ((Monster) App.get().monsters.get(4)).name);

        // The walkers move around their homes.
        Monster walker = (Monster) App.get().monsters.get(0);
        boolean moved = false;
        for (int i = 0; i < 600; ++i) {
            // The shared tick rises before each update, as MonsterTest's tick helper also does.
            Game.get().tick++;
            walker.update();
            moved |= walker.cx != walker.homeX;
            // Checked on every tick, not only at the end.
            assertTrue(Math.abs(walker.cx - walker.homeX) <= walker.getMobType().range);
        }
        assertTrue(moved);
    }
}
