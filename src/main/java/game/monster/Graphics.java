/*
 * Sends sprites, filled rectangles and text through one SpriteBatch that uses a custom shader for
 * hue and brightness. Colour, tint, opacity, brightness and hue are held as state and read by each
 * draw call that follows. applyShader moves hue, scale and offset into shader uniforms and flushes
 * queued sprites when they change mid-frame. Draw calls belong between begin() and end(). Sprite
 * textures load on first use from resource/sprite/<id>.png, are cached by id, fall back to one
 * shared placeholder, and are all freed by dispose().
 */
package game.monster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 2D drawing on libGDX: a SpriteBatch under a y-down camera, with sprite tint, opacity,
 * brightness and hue. GL objects are made lazily on the first begin() or draw, so a plain
 * new Graphics() needs no GL context.
 */
public class Graphics {
    /**
     * Passes colour and texture coordinates through. The 255/254 factor restores the full alpha
     * that SpriteBatch loses when it packs each vertex colour into one float.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = a_color;\n"
            + "    v_color.a = v_color.a * (255.0 / 254.0);\n"
            + "    v_texCoords = a_texCoord0;\n"
            + "    gl_Position = u_projTrans * a_position;\n"
            + "}\n";

    // Hue turns the colour around the grey axis (radians), then rgb * scale + offset, then tint.
    private static final String FRAGMENT_SHADER = ""
            + "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_hue;\n"
            + "uniform float u_scale;\n"
            + "uniform float u_offset;\n"
            + "void main() {\n"
            + "    vec4 tex = texture2D(u_texture, v_texCoords);\n"
            + "    vec3 k = vec3(0.57735026);\n"
            + "    float c = cos(u_hue);\n"
            + "    float s = sin(u_hue);\n"
            + "    vec3 rgb = tex.rgb * c + cross(k, tex.rgb) * s + k * dot(k, tex.rgb) * (1.0 - c);\n"
            + "    rgb = clamp(rgb * u_scale + vec3(u_offset), 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(rgb, tex.a) * v_color;\n"
            + "}\n";

    /**
     * A sprite whose file is missing or will not load draws as a square of this size and colour,
     * so the game keeps running.
     */
    private static final int PLACEHOLDER_SIZE = 24;
    private static final int PLACEHOLDER_RGBA = 0xC08060FF;

    /**
     * Only drawSprite reads this flag. While it is false, sprites draw with hue 0 whatever setHue
     * holds.
     */
    public boolean hueEnabled;
    /**
     * Rectangles and text multiply their own alpha by this value, while sprites take it as their
     * alpha outright.
     */
    public float opacity = 1f;

    private final Color fillColor = new Color(Color.WHITE);
    private final Color tint = new Color(Color.WHITE);
    /**
     * A scratch colour reused by every draw, so no Color is allocated per call.
     */
    private final Color work = new Color();
    /**
     * Brightness applies to sprites only; rectangles and text always pass scale 1 and offset 0.
     */
    private float brightScale = 1f;
    private float brightOffset;
    private float hueDegrees;

    /**
     * Null until ensure() runs and again after dispose(), and ensure() uses it to tell whether the
     * GL objects exist.
     */
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private ShaderProgram shader;
    private Texture white;
    private Texture placeholder;
    /**
     * One region is reused for every sprite draw and aimed again at each one.
     */
    private final TextureRegion region = new TextureRegion();
    /**
     * Maps sprite id to Texture. An id whose file failed maps to the placeholder, so that file is
     * looked up only once.
     */
    private final HashMap textures = new HashMap();
    /**
     * The uniform values the shader holds now. applyShader compares against them to skip needless
     * flushes.
     */
    private float appliedHue;
    private float appliedScale = 1f;
    private float appliedOffset;

    public Graphics() {
    }

    public void setColor(int argb) {
        // The alpha is in the top byte of argb, so 0x80FFFFFF is half-transparent white.
        Color.argb8888ToColor(this.fillColor, argb);
    }

    public void fillRect(int x, int y, int w, int h) {
        this.ensure();
        // Hue 0, scale 1 and offset 0 leave colours unchanged, so the white texture shows
        // fillColor exactly.
        this.applyShader(0f, 1f, 0f);
        this.work.set(this.fillColor);
        // Example: a fill alpha of 0.5 at opacity 0.5 draws at 0.25.
        this.work.a *= this.opacity;
        this.batch.setColor(this.work);
        this.batch.draw(this.white, x, y, w, h);
    }

    public void setAlpha(int percent) {
        this.opacity = percent / 100f;
    }

    /**
     * The shader computes rgb * scale + offset and clamps the result to 0..1, so scale 1 with
     * offset 0.2 lifts every channel by 0.2.
     */
    public void setBrightness(float scale, float offset) {
        this.brightScale = scale;
        this.brightOffset = offset;
    }

    /**
     * Only the rgb of argb is used; sprite alpha comes from the texture and opacity.
     */
    public void setTint(int argb) {
        Color.argb8888ToColor(this.tint, argb);
        this.tint.a = 1f;
    }

    public void resetTint() {
        // Also clears brightness, but not hue; resetHue handles hue.
        this.tint.set(Color.WHITE);
        this.brightScale = 1f;
        this.brightOffset = 0f;
    }

    public void setHue(float degrees) {
        this.hueDegrees = degrees;
    }

    public void resetHue() {
        this.hueDegrees = 0f;
    }

    /**
     * Positive rotation turns clockwise on screen; a negative one mirrors first and turns by
     * -(rotation + 360).
     */
    public void drawSprite(int id, int rotation, int x, int y, int anchor, int percent) {
        this.ensure();
        Texture texture = this.texture(id);
        // The product is taken in int before dividing by a float, so a 64 px texture at 76% is
        // 4864 / 100f = 48.64.
        float w = texture.getWidth() * percent / 100f;
        float h = texture.getHeight() * percent / 100f;
        float left = x;
        // Bit 1 centres on x, otherwise bit 8 puts x at the right edge, otherwise x is the left
        // edge. Bit 1 wins when both are set.
        if ((anchor & 1) != 0) {
            left = x - w / 2f;
        } else if ((anchor & 8) != 0) {
            left = x - w;
        }
        float top = y;
        // Bit 2 centres on y, otherwise bit 32 puts y at the bottom, otherwise y is the top. So
        // anchor 33 places a 40x60 sprite drawn at (100, 200) with its top-left at (80, 140).
        if ((anchor & 2) != 0) {
            top = y - h / 2f;
        } else if ((anchor & 32) != 0) {
            top = y - h;
        }
        boolean mirror = rotation < 0;
        // Example: -330 gives a mirrored sprite at angle -30, and 45 gives 45 with no mirror.
        float angle = mirror ? -(rotation + 360) : rotation;
        // setRegion resets the texture coordinates, so the flips from the previous draw do not
        // carry over.
        this.region.setRegion(texture);
        // The y flip keeps the image upright under the y-down camera, and the x flip does the
        // mirroring.
        this.region.flip(mirror, true);
        // Degrees become radians for the shader's cos and sin.
        this.applyShader(this.hueEnabled ? this.hueDegrees * (float) Math.PI / 180f : 0f,
                this.brightScale, this.brightOffset);
        this.work.set(this.tint);
        // setTint forces the tint's alpha to 1, so opacity alone sets a sprite's alpha.
        this.work.a = this.opacity;
        this.batch.setColor(this.work);
        // The origin is the sprite's centre, so rotation turns it about its middle.
        this.batch.draw(this.region, left, top, w / 2f, h / 2f, w, h, 1f, 1f, angle);
    }

    public void drawText(Font font, String text, int x, int y, int align, int argb) {
        this.ensure();
        this.applyShader(0f, 1f, 0f);
        Color.argb8888ToColor(this.work, argb);
        this.work.a *= this.opacity;
        font.setColor(this.work);
        // Align 1 is right, 2 is centre and anything else is left. A target width of 0 makes the
        // text line up on x itself.
        int gdxAlign = align == 1 ? Align.right : align == 2 ? Align.center : Align.left;
        font.draw(this.batch, text, x, y, 0, gdxAlign, false);
    }

    public void begin() {
        this.ensure();
        // Reset every frame so that after a resize the projection still matches the window, with
        // (0, 0) at the top-left.
        this.camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.batch.setProjectionMatrix(this.camera.combined);
        this.batch.begin();
        // batch.begin() binds the shader, so the uniforms are loaded after it to match what
        // applyShader last recorded.
        this.shader.setUniformf("u_hue", this.appliedHue);
        this.shader.setUniformf("u_scale", this.appliedScale);
        this.shader.setUniformf("u_offset", this.appliedOffset);
    }

    public void end() {
        this.batch.end();
    }

    public void dispose() {
        if (this.batch != null) {
            this.batch.dispose();
            this.batch = null;
        }
        if (this.shader != null) {
            this.shader.dispose();
            this.shader = null;
        }
        // The placeholder can sit under many ids, so it is skipped here and freed once below.
        for (Iterator it = this.textures.values().iterator(); it.hasNext();) {
            Texture texture = (Texture) it.next();
            if (texture != this.placeholder) {
                texture.dispose();
            }
        }
        this.textures.clear();
        if (this.placeholder != null) {
            this.placeholder.dispose();
            this.placeholder = null;
        }
        if (this.white != null) {
            this.white.dispose();
            this.white = null;
        }
        // With batch back to null, a later begin() or draw runs ensure() and builds everything
        // again.
        this.camera = null;
    }

    private void ensure() {
        if (this.batch != null) {
            return;
        }
        // The shader is built before the batch, so a failed compile leaves batch null and the next
        // call tries again.
        this.shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (!this.shader.isCompiled()) {
            String log = this.shader.getLog();
            this.shader.dispose();
            this.shader = null;
            throw new GdxRuntimeException("Sprite shader: " + log);
        }
        // The batch flushes on its own once 1000 sprites are queued.
        this.batch = new SpriteBatch(1000, this.shader);
        this.camera = new OrthographicCamera();
        this.camera.setToOrtho(true, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // A 1x1 white texture lets fillRect draw any colour through the batch tint.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        this.white = new Texture(pixmap);
        pixmap.dispose();
    }

    private Texture texture(int id) {
        Integer key = Integer.valueOf(id);
        Texture texture = (Texture) this.textures.get(key);
        if (texture == null) {
            FileHandle file = Gdx.files.internal("resource/sprite/" + id + ".png");
            // A missing file and a file that fails to decode both fall back to the placeholder.
            if (file.exists()) {
                try {
                    texture = new Texture(file);
                } catch (GdxRuntimeException e) {
                    texture = null;
                }
            }
            if (texture == null) {
                texture = this.placeholder();
            }
            this.textures.put(key, texture);
        }
        return texture;
    }

    private Texture placeholder() {
        if (this.placeholder == null) {
            Pixmap pixmap = new Pixmap(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, Pixmap.Format.RGBA8888);
            pixmap.setColor(PLACEHOLDER_RGBA);
            pixmap.fill();
            this.placeholder = new Texture(pixmap);
            pixmap.dispose();
        }
        return this.placeholder;
    }

    // Uniforms change mid-batch, so what is queued is flushed first under the old values.
    private void applyShader(float hue, float scale, float offset) {
        // Repeated draws of the same kind return here and keep batching without a flush.
        if (hue == this.appliedHue && scale == this.appliedScale && offset == this.appliedOffset) {
            return;
        }
        this.appliedHue = hue;
        this.appliedScale = scale;
        this.appliedOffset = offset;
        // Outside begin() and end() only the recorded values change, and begin() uploads them
        // later.
        if (this.batch.isDrawing()) {
            this.batch.flush();
            this.shader.setUniformf("u_hue", hue);
            this.shader.setUniformf("u_scale", scale);
            this.shader.setUniformf("u_offset", offset);
        }
    }
}
