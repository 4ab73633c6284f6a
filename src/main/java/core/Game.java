package core;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The asset manager the screens load their textures from.
 */
public class Game extends AssetManager {
}
