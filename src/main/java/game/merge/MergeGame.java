/*
 * Keeps the game's shared state in static fields (palettes, fonts, sounds, scores and saved
 * settings) and builds it in setupGame. That method sets up two stages with 720 by 1280 fit
 * viewports, then opens the first screen with the asset manager and main stage. Settings pass
 * through one named preferences store: they are read on create and in setupGame, and written on
 * pause. The colour lookups, onResize and dispose use arrays, a stage and sounds that only
 * setupGame creates, so it must run before them.
 */
package game.merge;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.audio.Sound;

import app.platform.Engine;
import app.platform.GameBase;
import app.platform.Preferences;

import app.game.screen.ActionSource;

import com.badlogic.gdx.utils.viewport.FitViewport;

import game.ui.ActorFactory;

import java.util.Random;

import core.Game;


/**
 * All fields except stage, assets, listener and worldView are static, so every MergeGame shares
 * them, and instance points at whichever one last ran setupGame.
 */
public class MergeGame extends GameBase {
    public static Sound rewardSound;
    private static Color[] tileColors;
    private static Color[] tileIconColors;
    /**
     * Set by loadSettings from the "max" entry, with 4 passed as its default.
     */
    public static int maxValue = 0;
    public static int bestScore = 0;
    public static int level = 0;
    public static int score = 0;
    public static int starCount = 0;
    public static float levelTarget = 0.0f;
    public static float levelProgress = 0.0f;
    public static Color darkColor;
    public static Color goldColor;
    public static Color accentColor;
    public static float zoomScale = 2.0f;
    /**
     * The design area: both viewports and the font scales are derived from these two sizes.
     */
    public static final float designWidth = 720.0f;
    public static final float designHeight = 1280.0f;
    public static MergeGame instance;
    /**
     * Saved and restored as a long under the "daily" key.
     */
    public static long dailyClaimTime;
    public static boolean musicOn;
    public static Random random;
    public static BitmapFont textTiny;
    public static BitmapFont numberHuge;
    public static BitmapFont numberMedium;
    public static BitmapFont numberSmall;
    public static BitmapFont textSmall;
    public static BitmapFont textHuge;
    public static BitmapFont numberTiny;
    public static BitmapFont textMedium;
    public static Stage uiStage;
    /**
     * Prefix for the font files only; the sounds are loaded from "sound/" without it.
     */
    public static String assetDir = "mergeblock/";
    public static Sound clickSound;
    public static Sound oopsSound;
    public static Sound coinSound;
    public static Sound objSound;
    public static boolean soundOn;
    /**
     * The main stage, handed to the first screen and re-centred on every resize.
     */
    private Stage stage;
    public Game assets;
    public MergePlatform listener;
    /**
     * A second fit viewport, separate from the main stage's, that uiStage draws through.
     */
    private FitViewport worldView;

    /**
     * The platform may be null; setupGame checks before calling it.
     */
    public MergeGame(MergePlatform platform) {
        this.assets = new Game();
        listener = platform;
    }

    /**
     * Values 0 to 78 index the 79-entry palette and return its own Color object, so changing the
     * result changes later lookups. From 79 up, a new colour is built: for 79 that is 79/255≈0.31,
     * 395/255≈1.55 and 790/255≈3.10, which libGDX's Color constructor clamps to 0.31, 1 and 1. A
     * negative value passes the length test and throws on the array index.
     */
    public static Color getPaletteColor(int value) {
        // Values beyond the palette get a color derived from the value itself
        return value < tileColors.length ? tileColors[value] : new Color(value / 255.0f, (value * 5.0f) / 255.0f, (10 * value) / 255.0f, 1.0f);
    }

    /**
     * Values 0 to 20 index the 21-entry icon palette. Values 21 to 62 give white, for example 30.
     * From 63 up, for example 70, the result is darkColor, which is null until setupGame runs.
     */
    public static Color getTintColor(int value) {
        return value < tileIconColors.length ? tileIconColors[value] : value < 63 ? Color.WHITE : darkColor;
    }

    /**
     * Only this method checks for a missing store. Sound and music default to off, and maxValue
     * and starCount fall back to the 4 and 40 passed in.
     */
    public static void loadSettings() {
        Preferences preferences = Engine.app.getPreferences("merge123number");
        if (preferences != null) {
            soundOn = preferences.getBoolean("sound", false);
            musicOn = preferences.getBoolean("music", false);
            bestScore = preferences.getInteger("best");
            maxValue = preferences.getIntegerOrDefault("max", 4);
            starCount = preferences.getIntegerOrDefault("star", 40);
            dailyClaimTime = preferences.getLong("daily");
        }
    }

    /**
     * The six keys must match those read in loadSettings or values will not round-trip; flush is
     * what writes the puts to storage.
     */
    public static void saveSettings() {
        Preferences preferences = Engine.app.getPreferences("merge123number");
        preferences.putBoolean("sound", soundOn);
        preferences.putBoolean("music", musicOn);
        preferences.putInteger("best", bestScore);
        preferences.putInteger("max", maxValue);
        preferences.putInteger("star", starCount);
        preferences.putLong("daily", dailyClaimTime);
        preferences.flush();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the base class is created, so the statics hold saved values from the start.
        loadSettings();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves whenever the app is paused, so progress is written before the platform may stop
        // it.
        saveSettings();
    }

    /**
     * The viewport is updated to the real window size, then the camera is centred at 360, 640, the
     * middle of the 720 by 1280 design area.
     */
    @Override
    public void onResize(int width, int height) {
        // The two-argument update does not centre the camera, which is why the position is set by
        // hand below.
        stage.getViewport().update(width, height);
        stage.getCamera().position.x = 360.0f;
        stage.getCamera().position.y = 640.0f;
        // The camera must be updated after its position changes or the new centre has no effect on
        // rendering.
        stage.getCamera().update();
    }

    /**
     * Releases both stages, the five sounds and the asset manager.
     */
    @Override
    public void dispose() {
        // Every resource freed here is created in setupGame or the constructor, so dispose needs
        // setupGame to have run. The stage is cleared of its actors before being disposed.
        super.dispose();
        stage.clear();
        stage.dispose();
        uiStage.dispose();
        oopsSound.dispose();
        clickSound.dispose();
        coinSound.dispose();
        objSound.dispose();
        rewardSound.dispose();
        assets.dispose();
    }

    @Override
    public void setupGame() {
        // Published first so the rest of the game can reach this object through the static field
        // while setup continues.
        instance = this;
        // Loaded again here so the settings are present even if setupGame runs without onCreate
        // having loaded them.
        loadSettings();
        // Besides general use, darkColor is the icon tint getTintColor returns for values 63 and
        // above.
        darkColor = new Color(0.39215687f, 0.16862746f, 0.06666667f, 1.0f);
        goldColor = new Color(0.95686275f, 0.80784315f, 0.33333334f, 1.0f);
        accentColor = new Color(1.0f, 0.68235296f, 0.30588236f, 1.0f);
        // Indexed directly by tile value in getPaletteColor; order matters, since entry n is the
        // colour of value n.
        tileColors = new Color[]{
                new Color(0.42352942f, 0.85490197f, 0.9372549f, 1),
                new Color(0.74509805f, 0.8509804f, 0.32156864f, 1),
                new Color(0.9137255f, 0.48235294f, 0.7764706f, 1),
                new Color(0.8509804f, 0.5176471f, 0.5176471f, 1),
                new Color(0.28235295f, 0.81960785f, 0.5647059f, 1),
                new Color(0.5176471f, 0.5411765f, 0.8509804f, 1),
                new Color(0.8509804f, 0.827451f, 0.4f, 1),
                new Color(0.7019608f, 0.4392157f, 0.8980392f, 1),
                new Color(0.8784314f, 0.5372549f, 0.25490198f, 1),
                new Color(0.94509804f, 0.93333334f, 0.8862745f, 1),
                new Color(0.6f, 0.16862746f, 0.8509804f, 1),
                new Color(0.49411765f, 0.8509804f, 0.3647059f, 1),
                new Color(0.7882353f, 0.20784314f, 0.4f, 1),
                new Color(0.2784314f, 0.54901963f, 0.79607844f, 1),
                new Color(0.87058824f, 0.6862745f, 0.12941177f, 1),
                new Color(0.8039216f, 0.1882353f, 0.8509804f, 1),
                new Color(0.105882354f, 0.7019608f, 0.34117648f, 1),
                new Color(0.9019608f, 0.827451f, 0.61960787f, 1),
                new Color(0.6313726f, 0.76862746f, 0.9019608f, 1),
                new Color(0.9019608f, 0.42745098f, 0.09019608f, 1),
                new Color(0.65882355f, 0.80784315f, 0.9490196f, 1),
                new Color(0.6f, 0.43137255f, 0.8156863f, 1),
                new Color(0.40784314f, 0.7411765f, 0.9098039f, 1),
                new Color(0.9019608f, 0.5058824f, 0.23137255f, 1),
                new Color(0.9098039f, 0.40392157f, 0.5568628f, 1),
                new Color(0.99215686f, 0.7294118f, 0.19215687f, 1),
                new Color(0.8784314f, 0.34509805f, 0.23137255f, 1),
                new Color(0.4627451f, 0.7921569f, 0.3254902f, 1),
                new Color(0.7176471f, 0.2f, 0.14901961f, 1),
                new Color(0.99607843f, 0.7372549f, 0.19215687f, 1),
                new Color(0.09411765f, 0.7411765f, 0.84705883f, 1),
                new Color(0.2509804f, 0.17254902f, 0.12941177f, 1),
                new Color(0.9647059f, 0.5529412f, 0.30588236f, 1),
                new Color(0.56078434f, 0.47058824f, 0.8235294f, 1),
                new Color(0.9372549f, 0.654902f, 0.6745098f, 1),
                new Color(0.7176471f, 0.3372549f, 0.14509805f, 1),
                new Color(0.827451f, 0.3137255f, 0.34509805f, 1),
                new Color(0.12156863f, 0.61960787f, 0.80784315f, 1),
                new Color(0.5921569f, 0.7019608f, 0.27058825f, 1),
                new Color(0.6901961f, 0.46666667f, 0.39215687f, 1),
                new Color(0.45882353f, 0.76862746f, 0.6862745f, 1),
                new Color(0.47058824f, 0.39215687f, 0.6745098f, 1),
                new Color(0.7764706f, 0.12941177f, 0.15294118f, 1),
                new Color(0.9647059f, 0.5411765f, 0.10980392f, 1),
                new Color(0.078431375f, 0.39215687f, 0.6627451f, 1),
                new Color(0.03529412f, 0.4509804f, 0.46666667f, 1),
                new Color(0.75686276f, 0.40784314f, 0.54509807f, 1),
                new Color(0.5882353f, 0.0f, 1.0f, 1),
                new Color(0.5882353f, 0.0f, 1.0f, 1),
                new Color(0.9411765f, 0.078431375f, 0.3529412f, 1),
                new Color(1.0f, 0.7882353f, 0.105882354f, 1),
                new Color(0.0f, 0.76862746f, 0.09803922f, 1),
                new Color(0.0f, 0.58431375f, 0.8392157f, 1),
                new Color(0.80784315f, 0.0f, 0.48235294f, 1),
                new Color(1.0f, 0.33333334f, 0.09411765f, 1),
                new Color(0.9098039f, 0.2509804f, 0.0f, 1),
                new Color(0.9490196f, 0.7372549f, 0.0f, 1),
                new Color(0.0f, 0.5568628f, 0.8f, 1),
                new Color(0.7176471f, 0.0f, 0.42745098f, 1),
                new Color(0.52156866f, 0.0f, 0.8666667f, 1),
                new Color(0.42745098f, 0.0f, 0.7176471f, 1),
                new Color(0.2509804f, 1.0f, 0.34509805f, 1),
                new Color(0.0f, 0.43529412f, 0.05490196f, 1),
                new Color(0.9490196f, 0.9098039f, 0.87058824f, 1),
                new Color(0.9490196f, 0.9098039f, 0.87058824f, 1),
                new Color(0.92941177f, 0.8784314f, 0.78431374f, 1),
                new Color(0.9490196f, 0.69411767f, 0.4745098f, 1),
                new Color(0.9607843f, 0.58431375f, 0.3882353f, 1),
                new Color(0.9647059f, 0.4862745f, 0.37254903f, 1),
                new Color(0.9647059f, 0.36862746f, 0.23137255f, 1),
                new Color(0.92941177f, 0.8117647f, 0.44705883f, 1),
                new Color(0.9019608f, 0.73333335f, 0.22352941f, 1),
                new Color(0.92941177f, 0.78431374f, 0.3137255f, 1),
                new Color(0.9137255f, 0.75686276f, 0.22745098f, 1),
                new Color(0.92941177f, 0.7607843f, 0.18039216f, 1),
                new Color(0.92156863f, 0.73333335f, 0.09411765f, 1),
                new Color(0.7176471f, 0.5176471f, 0.67058825f, 1),
                new Color(0.6784314f, 0.45490196f, 0.627451f, 1),
                new Color(0.6666667f, 0.3764706f, 0.6509804f, 1)};
        // Indexed by tile value in getTintColor; its white entries match the white that values 21
        // to 62 fall back to.
        tileIconColors = new Color[]{
                new Color(0.07058824f, 0.23529412f, 0.34509805f, 1),
                new Color(0.25490198f, 0.3529412f, 0.1254902f, 1),
                new Color(0.32156864f, 0.011764706f, 0.08627451f, 1),
                new Color(0.4117647f, 0.15686275f, 0.003921569f, 1),
                new Color(0.0f, 0.3882353f, 0.25490198f, 1),
                new Color(0.2901961f, 0.1254902f, 0.62352943f, 1),
                new Color(0.46666667f, 0.29803923f, 0.22745098f, 1),
                Color.WHITE,
                new Color(0.4f, 0.12941177f, 0.019607844f, 1),
                new Color(0.3529412f, 0.19607843f, 0.078431375f, 1),
                Color.WHITE,
                new Color(0.039215688f, 0.36862746f, 0.07450981f, 1),
                new Color(0.8627451f, 0.6156863f, 0.6862745f, 1),
                Color.WHITE,
                new Color(0.4f, 0.24705882f, 0.03137255f, 1),
                Color.WHITE,
                Color.WHITE,
                new Color(0.43137255f, 0.2627451f, 0.19215687f, 1),
                new Color(0.21568628f, 0.29803923f, 0.6f, 1),
                Color.WHITE,
                new Color(0.7137255f, 0.24313726f, 0.20784314f, 1)};
        // Font scales are fractions of the design width; for example 0.0019 × 720 gives 1.368 for
        // numberMedium.
        float width = designWidth;
        numberMedium = ActorFactory.newFont(assetDir + "fnum.fnt", 0.0019f * width);
        numberSmall = ActorFactory.newFont(assetDir + "fnum.fnt", 0.0015f * width);
        numberTiny = ActorFactory.newFont(assetDir + "fnum.fnt", 0.0009f * width);
        // textSmall and textTiny get the same file and scale, 0.001 × 720 = 0.72.
        textSmall = ActorFactory.newFont(assetDir + "fontall.fnt", 0.001f * width);
        textHuge = ActorFactory.newFont(assetDir + "fontall.fnt", 0.0018f * width);
        textMedium = ActorFactory.newFont(assetDir + "fontall.fnt", 0.0014f * width);
        textTiny = ActorFactory.newFont(assetDir + "fontall.fnt", 0.001f * width);
        // 0.00125 × 720 = 0.9, which is smaller than numberMedium's 1.368 and numberSmall's 1.08.
        numberHuge = ActorFactory.newFont(assetDir + "fnum.fnt", 0.00125f * width);
        random = new Random();
        // The platform is told enabled false and immediate true.
        if (listener != null) {
            listener.setInputEnabled(false, true);
        }
        // Each of the five sounds loaded here is released in dispose.
        clickSound = Engine.audio.newSound(Engine.files.internal("sound/click.ogg"));
        oopsSound = Engine.audio.newSound(Engine.files.internal("sound/oops.ogg"));
        coinSound = Engine.audio.newSound(Engine.files.internal("sound/coin.ogg"));
        objSound = Engine.audio.newSound(Engine.files.internal("sound/obj.ogg"));
        rewardSound = Engine.audio.newSound(Engine.files.internal("sound/reward.ogg"));
        // Fits the 720 by 1280 world into the window, keeping its aspect ratio.
        this.stage = new Stage(new FitViewport(width, designHeight));
        // Sized to the design area at once, so the camera is valid before the first onResize
        // supplies the real window size.
        this.stage.getViewport().update((int) width, (int) designHeight);
        this.stage.getCamera().update();
        // Created with the default viewport, which is replaced by worldView a few lines below.
        uiStage = new Stage();
        this.worldView = new FitViewport(width, designHeight);
        // Half of 720 and 1280, giving 360 and 640, the same centre onResize sets on the main
        // stage's camera.
        float centerX = this.worldView.getWorldWidth() / 2.0f;
        float centerY = this.worldView.getWorldHeight() / 2.0f;
        // Center the world camera on the view
        this.worldView.getCamera().position.set(centerX, centerY, 0.0f);

        // Apply makes this viewport the active drawing area before the UI stage takes it over.
        this.worldView.apply();
        uiStage.setViewport(this.worldView);
        // The first screen is given the asset manager and the main stage, so both must exist
        // before this call.
        setScreen(new ActionSource(this.assets, this.stage));
    }

    @Override
    public void onShow() {
        // Adds nothing to the base class.
        super.onShow();
    }
}
