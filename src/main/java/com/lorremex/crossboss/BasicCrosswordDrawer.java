/*
 * An abstract libGDX application that draws a crossword through a CrosswordGDX instance and steers
 * a y-down orthographic camera over it. create() loads two texture atlases, builds the camera,
 * sounds and gesture input, then hands over to the subclass's init(). Pan, pinch and focusCamera
 * never move the camera directly: they move a BasicAnimationHolder, fixCameraPosition clamps it,
 * and each render() copies the holder into the camera. setCrossword must be called before
 * create(), which dereferences the crossword at once. Camera, effect pools, shard lists and point
 * regions are public static, so other code reaches them without an instance.
 */
package com.lorremex.crossboss;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.api.service.GameService;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.crossword.Crossword;
import com.lorremex.crossboss.listeners.OnLoadCompletedListener;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import timber.log.Timber;

public abstract class BasicCrosswordDrawer extends ApplicationAdapter implements CrossBoss {

    /**
     * Static and so shared by every instance: focusCamera starts its tweens here, pan and
     * focusCamera kill them, and render advances them once per frame.
     */
    private static final TweenManager cameraTweenManager = new TweenManager();

    // cameras
    public static OrthographicCamera camera;
    /**
     * Built in initParticleEffects from vertically flipped prototypes holding 5 effects initially
     * and at most 10; cleared in dispose.
     */
    public static ParticleEffectPool rippleEffectPool;
    public static ParticleEffectPool dotsExplosionEffectPool;
    // The pools' prototypes, which own the effects' textures.
    private ParticleEffect rippleEffect;
    private ParticleEffect dotsplosionEffect;
    /**
     * Ten shard regions per colour, filled by initShards and flipped vertically to suit the y-down
     * camera.
     */
    public static List<TextureAtlas.AtlasRegion> greenPieces = new ArrayList<TextureAtlas.AtlasRegion>();
    public static List<TextureAtlas.AtlasRegion> redPieces = new ArrayList<TextureAtlas.AtlasRegion>();

    // explosions
    public static Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();

    /**
     * Point regions set by initPoints: the plain ones are copies cropped to 79x55, the w ones are
     * whole regions whose names carry the score-language suffix.
     */
    public static AtlasRegion green_n1;
    public static AtlasRegion green_nw1;
    public static AtlasRegion green_p1;
    public static AtlasRegion green_pw1;
    public static AtlasRegion red_n1;
    public static AtlasRegion red_nw1;
    public static AtlasRegion red_p1;
    public static AtlasRegion red_pw1;

    private Timer timer;
    /**
     * End time of the previous frame, which sleep uses to measure how long the frame took.
     */
    private long start = System.currentTimeMillis();

    protected GameService gameService;
    protected ActionResolver actionResolver;

    protected Crossword crosswordJSON;

    protected File gamePath;

    protected Match currentMatch;

    private OnLoadCompletedListener listener;

    protected TextureAtlas atlas;
    private TextureAtlas atlas2;


    /**
     * Makes the load-complete listener fire only once, on the first rendered frame.
     */
    private boolean onLoadCompleteInvoked;

    private boolean allowInput;

    private String plateChars;

    private String uiLanguage;

    private CrosswordGDX crossword;

    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;


    private BasicAnimationHolder cameraAnimationHolder;

    /**
     * World-unit height derived in initCamera from the screen aspect ratio; resize restores it.
     */
    private float cameraHeight;

    private float cameraWidth;

    /**
     * Camera centre right after setToOrtho; every pan bound is measured from this point and scaled
     * by zoom.
     */
    private float camNeutralX;
    private float camNeutralY;

    /**
     * World units per screen pixel, used to turn pan deltas in pixels into camera movement.
     */
    private float xScreenDiff;
    private float yScreenDiff;
    /**
     * Extra height passed in through setAbHeight; when useAbPan is true it widens the lower Y
     * bound in fixCameraPosition.
     */
    private float abHeight;
    private boolean useAbPan;
    /**
     * How far past the neutral Y the view may pan; stays 0 while the crossword plus footer fits
     * the viewport.
     */
    private float allowedExtraPanY;
    /**
     * Fraction of viewport height kept free at the bottom when focusing a target and when clamping
     * the upper Y bound.
     */
    private float focusDownOffset;

    protected int myPlayer;

    protected BasicCrosswordDrawer(ActionResolver actionResolver, GameService gameService,
                                   Crossword crosswordJSON, File gamePath, Match currentMatch,
                                   OnLoadCompletedListener listener, String plateChars, String uiLanguage) {
        this.gameService = gameService;
        this.actionResolver = actionResolver;
        this.crosswordJSON = crosswordJSON;
        this.gamePath = gamePath;
        this.currentMatch = currentMatch;
        this.listener = listener;
        this.plateChars = plateChars;
        this.uiLanguage = uiLanguage;
    }

    @Override
    public void create() {
        // init() runs last so the subclass finds batch, atlases, camera, sounds and input ready;
        // initCamera precedes input setup because the gesture handlers read cameraAnimationHolder.
        timer = new Timer();
        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();

        this.crossword.setId(currentMatch.getCrossword());
        // init atlases
        atlas = new TextureAtlas(Gdx.files.internal("textures/crossboss.atlas"));
        atlas2 = new TextureAtlas(Gdx.files.internal("textures/crossboss2.atlas"));

        initCamera();
        SoundHelper.initSounds();
        setInputProcessor();
        init();
    }

    @Override
    public Timer getAnimationTimer() {
        return timer;
    }

    @Override
    public void initCamera() {
        // Example: a crossword 721 px wide gives cameraWidth 720; on a 1080x1920 screen
        // cameraHeight = 1920 / 1080 * 720 = 1280.
        cameraWidth = crossword.getPixelWidth() - 1;
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        cameraHeight = h / w * cameraWidth;

        camera = new OrthographicCamera(cameraWidth, cameraHeight);
        // With y pointing down, sprites and particle effects are flipped vertically elsewhere;
        // setToOrtho also centres the camera, so the example above gives a neutral point of (360,
        // 640).
        camera.setToOrtho(true, cameraWidth, cameraHeight);
        camera.update();

        xScreenDiff = camera.viewportWidth / Gdx.graphics.getWidth();
        yScreenDiff = camera.viewportHeight / Gdx.graphics.getHeight();

        camNeutralX = camera.position.x;
        camNeutralY = camera.position.y;
        crossword.initShadowRectangle(-300, -300, camera.viewportWidth + 300, camera.viewportHeight + 600);

        // The holder starts at the camera's position and viewport size, and from now on it is the
        // source render copies into the camera.
        cameraAnimationHolder = new BasicAnimationHolder(camera.position.x, camera.position.y, camera.viewportWidth,
                camera.viewportHeight, 1);
    }

    private void setInputProcessor() {
        Gdx.input.setInputProcessor(new GestureDetector(new GestureDetector.GestureListener() {
            private float previousZoomDistance = 0;
            private float zoomFactor = 0;
            private float initialCamX = 0;
            private float initialCamY = 0;
            private float targetX = -1;
            private float targetY = -1;

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                // Records where the camera stood when the finger went down, the base that pinch
                // offsets are measured from, and clears the target so the next pinch recomputes
                // its midpoint.
                initialCamX = cameraAnimationHolder.getX();
                initialCamY = cameraAnimationHolder.getY();
                targetX = -1;
                targetY = -1;
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                // Taps count only once the match is uploaded and no handover is shown; screen
                // coordinates are unprojected into world coordinates for the crossword.
                if (currentMatch.isUploaded() && !actionResolver.isHandoverShown()) {
                    Vector3 touch = new Vector3(x, y, 1);
                    camera.unproject(touch);
                    crossword.processTap(touch.x, touch.y);
                }
                return true;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                // Panning cancels any running focus tween so the gesture wins; the delta is
                // negated so content follows the finger and scaled by zoom so speed matches the
                // visible scale.
                cameraTweenManager.killAll();
                cameraAnimationHolder.translate(-deltaX * xScreenDiff * camera.zoom, -deltaY * yScreenDiff * camera.zoom);
                fixCameraPosition();
                return true;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                // Resetting the distance makes the next pinch start from a factor of 1 instead of
                // jumping.
                previousZoomDistance = 0;
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                // On the first call of a gesture the previous distance is seeded with the current
                // one, giving a zoomFactor of exactly 1 and no change.
                float cd = pointer1.dst(pointer2);
                if (previousZoomDistance == 0) {
                    previousZoomDistance = cd;
                }

                // Computed once per gesture: the midpoint of the initial pointers, unprojected to
                // world space and stored as an offset from the camera position recorded at
                // touchDown.
                if (targetX == -1) {
                    targetX = initialPointer1.x + (initialPointer2.x - initialPointer1.x) / 2;
                    targetY = initialPointer1.y + (initialPointer2.y - initialPointer1.y) / 2;
                    Vector3 touch = new Vector3(targetX, targetY, 1);
                    camera.unproject(touch);
                    targetX = touch.x - initialCamX;
                    targetY = touch.y - initialCamY;
                }

                // Example: previous 200, current 220 gives 1.1, so 0.1 is taken off zoom, floored
                // at 0.5; previous 200, current 180 gives 0.9, so 0.1 is added, capped at 1.
                zoomFactor = cd / previousZoomDistance;

                if (cd > previousZoomDistance) {
                    zoomFactor -= 1;
                    camera.zoom = camera.zoom - zoomFactor < 0.5f ? 0.5f : camera.zoom - zoomFactor;
                } else if (cd < previousZoomDistance) {
                    zoomFactor = 1 - zoomFactor;
                    camera.zoom = camera.zoom + zoomFactor > 1f ? 1f : camera.zoom + zoomFactor;
                }
                previousZoomDistance = cd;

                // Maps zoom 1 to 0 and zoom 0.5 to 1, so the camera slides linearly from its start
                // toward the pinch midpoint; at zoom 0.75 it moves half the offset.
                float ratio = 1 - (camera.zoom - 0.5f) / 0.5f;
                if (ratio >= 0 && ratio <= 1) {
                    float cx = initialCamX + targetX * ratio;
                    float cy = initialCamY + targetY * ratio;

                    cameraAnimationHolder.setX(cx);
                    cameraAnimationHolder.setY(cy);
                }

                fixCameraPosition();
                return false;
            }

            @Override
            public void pinchStop() {
            }
        }));
    }

    @Override
    public void resize(int width, int height) {
        // The new window size is ignored: the world viewport stays fixed and only stretches, and
        // the holder is updated too because render copies its size into the camera.
        camera.viewportWidth = cameraWidth;
        camera.viewportHeight = cameraHeight;
        cameraAnimationHolder.setWidth(cameraWidth);
        cameraAnimationHolder.setHeight(cameraHeight);

        camera.update();
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0.75f, 0.75f, 0.75f, 1.0f);

        // The coverage bit is added only when the buffer format reports coverage sampling;
        // otherwise only the colour buffer is cleared.
        int coverageBuffer = Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0;
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | coverageBuffer);

        // Tweens advance before the holder is copied into the camera so this frame already shows
        // the new position.
        cameraTweenManager.update(Gdx.graphics.getDeltaTime());

        camera.position.x = cameraAnimationHolder.getX();
        camera.position.y = cameraAnimationHolder.getY();
        camera.viewportWidth = cameraAnimationHolder.getWidth();
        camera.viewportHeight = cameraAnimationHolder.getHeight();
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        shapeRenderer.setProjectionMatrix(camera.combined);

        crossword.render(shapeRenderer, batch);

        batch.begin();
        // Iterating backwards keeps the remaining indexes valid while finished effects are freed
        // to their pool and removed.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            if (effect != null) {
                effect.draw(batch, Gdx.graphics.getDeltaTime());
                if (effect.isComplete()) {
                    effect.free();
                    effects.removeIndex(i);
                }
            }
        }
        batch.end();

        // Firing after the first frame's drawing means the listener learns of completion only once
        // something has been shown.
        if (!onLoadCompleteInvoked && listener != null) {
            Timber.d("%s onLoadComplete from render()", "CB_GAME");
            listener.onLoadComplete();
            onLoadCompleteInvoked = true;
        }
        // Caps the loop at about 30 frames per second.
        sleep(30);
    }

    @Override
    public void sleep(int fps) {
        if (fps > 0) {
            // Example with 30: target 1000 / 30 = 33 ms in integer maths; if 10 ms passed since
            // the last frame ended it sleeps 23 ms; a non-positive value does nothing and leaves
            // start unchanged.
            long diff = System.currentTimeMillis() - start;
            long targetDelay = 1000 / fps;
            if (diff < targetDelay) {
                try {
                    Thread.sleep((targetDelay - diff));
                } catch (InterruptedException e) {
                    Timber.e(e, "Error in thread sleep");
                }
            }
            start = System.currentTimeMillis();
        }
    }

    /**
     * Half-extents are viewport / 2 * zoom: a target past the left or top edge is brought 15 units
     * inside it, and the right check runs after the left, so it wins for wide targets. The bottom
     * edge also reserves focusDownOffset of the viewport. Only X is clamped afterwards, with the
     * same bounds as fixCameraPosition.
     */
    protected void focusCamera(float x, float y, float width, float height) {
        // camera
        float camX, camY;
        camX = cameraAnimationHolder.getX();
        camY = cameraAnimationHolder.getY();

        if (x < cameraAnimationHolder.getX() - camera.viewportWidth / 2 * camera.zoom) {
            camX = x + camera.viewportWidth / 2 * camera.zoom - 15f;
        }

        if (x + width > cameraAnimationHolder.getX() + camera.viewportWidth / 2 * camera.zoom) {
            camX = x + width - camera.viewportWidth / 2 * camera.zoom + 15f;
        }

        if (y < cameraAnimationHolder.getY() - camera.viewportHeight / 2 * camera.zoom) {
            camY = y + camera.viewportHeight / 2 * camera.zoom - 15f;
        } else if (y + height > cameraAnimationHolder.getY() + camera.viewportHeight / 2 * camera.zoom - camera.viewportHeight * focusDownOffset * camera.zoom) {
            camY = y + height - camera.viewportHeight / 2 * camera.zoom + 15f + camera.viewportHeight * focusDownOffset * camera.zoom;
        }

        if (camX < camNeutralX * camera.zoom) {
            camX = camNeutralX * camera.zoom;
        }

        if (camX > camNeutralX * (2 - camera.zoom)) {
            camX = camNeutralX * (2 - camera.zoom);
        }

        // now do the actual camera animation
        cameraTweenManager.killAll();
        try {
            // Animates the holder to the target over 0.3 s with tween type 5; if starting the
            // tween throws a NullPointerException the holder is moved at once instead.
            Tween.to(cameraAnimationHolder, 5, .3f).target(camX, camY).start(cameraTweenManager);
        } catch (NullPointerException e) {
            cameraAnimationHolder.setX(camX);
            cameraAnimationHolder.setY(camY);
            Timber.e(e, "Error in animation");
        }
    }

    @Override
    public void buttonClicked(int buttonId) {
        crossword.buttonClicked(buttonId, currentMatch, myPlayer);
    }

    @Override
    public void inputCharacter(String character) {
        crossword.inputCharacter(character, currentMatch, myPlayer);
    }

    @Override
    public void onInputDoneKey() {
        crossword.onInputDone(currentMatch, myPlayer);
    }

    @Override
    public void initSprites() {
        initShards();
        initPoints();
        initParticleEffects();
    }

    private void initShards() {
        greenPieces.clear();
        redPieces.clear();

        // Loads greenshard0 to greenshard9 and redshard0 to redshard9 from the first atlas,
        // flipping each one as it is added.
        for (int i = 0; i < 10; i++) {
            greenPieces.add(atlas.findRegion("greenshard" + i));
            redPieces.add(atlas.findRegion("redshard" + i));

            greenPieces.get(greenPieces.size() - 1).flip(false, true);
            redPieces.get(redPieces.size() - 1).flip(false, true);
        }
    }

    private void initPoints() {
        green_p1 = createPointRegion("pos1wordgreen");
        green_n1 = createPointRegion("neg1wordgreen");
        red_n1 = createPointRegion("neg1wordred");
        red_p1 = createPointRegion("pos1wordred");

        String scoreLang = getScoreLang();

        green_nw1 = createPointWordRegion("neg1wordgreen", scoreLang);
        green_pw1 = createPointWordRegion("pos1wordgreen", scoreLang);
        red_nw1 = createPointWordRegion("neg1wordred", scoreLang);
        red_pw1 = createPointWordRegion("pos1wordred", scoreLang);
    }

    private void initParticleEffects() {
        initRippleEffect();
        initDotsplosionEffect();
    }

    /**
     * put the ripple effect configs into the particle effects, which are then used by the particle effect pools for the
     * ripple effects
     */
    private void initRippleEffect() {
        //  Ripple effect
        rippleEffect = new ParticleEffect();
        rippleEffect.load(Gdx.files.internal("animations/ripple.p"), Gdx.files.internal("animations"));
        rippleEffect.flipY();
        rippleEffectPool = new ParticleEffectPool(rippleEffect, 5, 10);
    }

    /**
     * put the dotsplosion effect configs into the particle effects, which are then used by the particle effect pools for
     * the dotsplosion effects
     */
    private void initDotsplosionEffect() {
        // Dotsplosion effect
        dotsplosionEffect = new ParticleEffect();
        dotsplosionEffect.load(Gdx.files.internal("animations/dotsplosion.p"), Gdx.files.internal("animations"));
        dotsplosionEffect.flipY();
        dotsExplosionEffectPool = new ParticleEffectPool(dotsplosionEffect, 5, 10);
    }

    /**
     * Works on a copy from getRegion, so the crop and flip leave the atlas's own region untouched.
     */
    private AtlasRegion createPointRegion(String name) {
        AtlasRegion result = getRegion(name);
        result.setRegionWidth(79);
        result.setRegionHeight(55);
        result.flip(false, true);
        return result;
    }

    private AtlasRegion createPointWordRegion(String name, String lang) {
        // The suffix comes from getScoreLang; for languages it doesn't list, the suffix is empty
        // and the base region name is used.
        AtlasRegion result = getRegion(name + lang);
        result.flip(false, true);
        return result;
    }

    private String getScoreLang() {
        // The UI language is lower-cased before lookup; only the four listed languages get a
        // suffix.
        Language l = Language.getByCode(uiLanguage.toLowerCase());
        switch (l) {
            case RUSSIAN:
            case ENGLISH:
            case AMERICAN_ENGLISH:
            case GERMAN:
                return l.getUpperCode();
            default:
                return "";
        }
    }

    @Override
    public void dispose() {
        // The timer and input processor are released and the listener dropped. Pools are cleared
        // before their prototypes, which own the textures, are disposed, and the static effect
        // list is emptied.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        batch.dispose();
        shapeRenderer.dispose();

        GDXHelper.dispose();

        atlas.dispose();
        atlas2.dispose();
        SoundHelper.dispose();
        crossword.dispose();
        listener = null;

        Gdx.input.setInputProcessor(null);

        rippleEffectPool.clear();
        dotsExplosionEffectPool.clear();
        rippleEffect.dispose();
        dotsplosionEffect.dispose();

        effects.clear();

        super.dispose();
    }

    @Override
    public void startMyTurn() {
        currentMatch.getData().beginMyTurn();
    }

    protected abstract void init();

    protected void setUpCrossword() {
        // Glyph set for the square font: Latin letters plus Å, Ä, Ö, a question mark, Cyrillic
        // letters and the extra plate characters.
        String w = "ABCDEFGHIJKLMNOPQRSTUVWXYZÅÄÖ";
        w += "?";
        w += "ЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";
        w += plateChars;
        GDXHelper.initSquareFont(w);
        crossword.setPosition(-1, camera.viewportHeight);

        String by = getByLabel();

        // Author-font glyphs cover the label, the author name, a Cyrillic word and digits, with
        // duplicates removed.
        GDXHelper.initAuthorFont(GDXHelper.removeDuplicates(by + crosswordJSON.getAuthor()
                + "номерid0123456789"));
        crossword.setAuthor(by + " " + crosswordJSON.getAuthor());
        setAllowedExtraPan();
    }

    private void setAllowedExtraPan() {
        // Example: yScreenDiff 0.667 and abHeight 150 add 100; with crossword 720 and footer 560
        // the total is 1380, so a 1280-high viewport gives allowedExtraPanY 100. If the total
        // fits, the previous value stays.
        float crosswordHeightWithFooter = yScreenDiff * abHeight + crossword.getPixelHeight()
                + crossword.getFooterHeight();
        if (camera.viewportHeight < crosswordHeightWithFooter) {
            allowedExtraPanY = crosswordHeightWithFooter - camera.viewportHeight;
        }
    }

    private String getByLabel() {
        // The label follows the match's language, not the UI language used for score regions.
        Language l = Language.getById(currentMatch.getLanguage());

        switch (l) {
            case RUSSIAN:
                return "Автор ";
            case GERMAN:
                return "von ";
            case SWEDISH:
                return "Av ";
            default:
                return "By ";
        }
    }

    @Override
    public void setAllowInput(boolean allowInput) {
        Timber.i("%s setAllowInput = %s", "CB_GAME", allowInput);
        this.allowInput = allowInput;
        // Turning input off also hides the keyboard and the prompt.
        if (!allowInput) {
            actionResolver.hideKeyboard();
            actionResolver.hidePrompt();
        }
    }

    @Override
    public boolean isAllowInput() {
        return allowInput;
    }

    @Override
    public void cancelInput(boolean full) {
        crossword.cancelInput(full);
    }

    @Override
    public void setFocusDownOffsetPercent(float focusDownOffsetPercent) {
        focusDownOffset = focusDownOffsetPercent;
        // A zero offset just re-clamps the camera; any other value calls the crossword's
        // resendFocusEvent instead.
        if (focusDownOffsetPercent == 0) {
            fixCameraPosition();
        } else {
            crossword.resendFocusEvent();
        }
    }

    /**
     * Keeps the camera within the allowed pan bounds for the current zoom.
     */
    private void fixCameraPosition() {
        // At zoom 1 X is pinned to camNeutralX; at zoom 0.5 it may range from 0.5 to 1.5 times it,
        // e.g. 180 to 540 for a neutral 360. Y is bounded below by the extra pan and, if useAbPan,
        // abHeight, and above by the extra pan plus the focus offset.
        if (cameraAnimationHolder.getX() < camNeutralX * camera.zoom) {
            cameraAnimationHolder.setX(camNeutralX * camera.zoom);
        }

        if (cameraAnimationHolder.getX() > camNeutralX * (2 - camera.zoom)) {
            cameraAnimationHolder.setX(camNeutralX * (2 - camera.zoom));
        }

        if (cameraAnimationHolder.getY() < (camNeutralY - allowedExtraPanY - (useAbPan ? abHeight : 0)) * camera.zoom) {
            cameraAnimationHolder.setY((camNeutralY - allowedExtraPanY - (useAbPan ? abHeight : 0)) * camera.zoom);
        } else if (cameraAnimationHolder.getY() > (camNeutralY + allowedExtraPanY + focusDownOffset *
                camera.viewportHeight) * (2 - camera.zoom)) {
            cameraAnimationHolder.setY((camNeutralY + allowedExtraPanY + focusDownOffset *
                    camera.viewportHeight) * (2 - camera.zoom));
        }
    }

    @Override
    public float getAbHeight() {
        return abHeight;
    }

    @Override
    public void setAbHeight(float abHeight) {
        this.abHeight = abHeight;
        // Before the camera and crossword exist the height is only stored and useAbPan is left as
        // it was.
        if (camera != null && crossword != null) {
            useAbPan = camera.viewportHeight < crossword.getPixelHeight() + this.abHeight;
        }
    }

    public void setCrossword(CrosswordGDX crossword) {
        this.crossword = crossword;
    }

    @Override
    public int getMyPlayer() {
        return myPlayer;
    }

    @Override
    public void setMyPlayer(int myPlayer) {
        this.myPlayer = myPlayer;
    }

    @Override
    public Match getMatch() {
        return currentMatch;
    }

    @Override
    public void setMatch(Match match) {
        Timber.i("%s setting match %s", "CB_GAME", this.currentMatch);
        this.currentMatch = match;
    }

    @Override
    public boolean isMyTurn() {
        // True when the player number this side plays matches the match's current player.
        return myPlayer == currentMatch.getCurrentPlayer();
    }

    private AtlasRegion getRegion(String name) {
        // Returns a fresh AtlasRegion so callers can crop or flip it without changing the atlas's
        // shared region.
        return new AtlasRegion(atlas.findRegion(name));
    }

    protected AtlasRegion getRegion2(String name) {
        return new AtlasRegion(atlas2.findRegion(name));
    }

    @Override
    public ActionResolver getActionResolver() {
        return actionResolver;
    }

    @Override
    public GameService getGameService() {
        return gameService;
    }

    @Override
    public boolean isOnLoadCompleteInvoked() {
        return onLoadCompleteInvoked;
    }
}
