/*
 * Static helpers that build scene2d actors from named assets. Textures come from the Game by name
 * and get linear filtering before use, while fonts are loaded from internal files. Each add method
 * creates one Image, Label or label-in-Container and sets its position, size, centred origin,
 * scale, visibility and touchability. It then adds the actor to the given group and returns it, so
 * callers get an actor that already has a parent. The image variants differ only in whether they
 * set a name, a tint colour or separate X and Y scale.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.platform.Engine;
import core.Game;
import com.badlogic.gdx.graphics.Texture;

public class ActorFactory {
    /**
     * Wraps the whole texture in a region; the linear filter is set on the Texture object the game
     * returns, so every holder of that same object draws it filtered.
     */
    public static TextureRegion newImage(String img, Game game) {
        Texture texture = game.get(img, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public static Texture loadTexture(String name, Game game) {
        Texture texture = game.get(name, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Loads a new BitmapFont from the internal file on each call and scales its glyph data
     * uniformly, so 0.5 halves the text size; filtering the first page texture keeps scaled glyphs
     * smooth.
     */
    public static BitmapFont newFont(String name, float sizeScale) {
        BitmapFont font = new BitmapFont(Engine.files.internal(name));
        font.getData().setScale(sizeScale, sizeScale);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Only image variant with separate X and Y scale; scale and rotation pivot on the centred
     * origin.
     */
    public static Image addImage(Group screen, String img, float x, float y, float width, float height, float scaleX, float scaleY, boolean visible, Touchable touch, Game game) {
        Image image = new Image(ActorFactory.loadTexture(img, game));
        image.setPosition(x, y);
        image.setSize(width, height);
        // The origin is taken after setSize so it is the centre of the requested size, e.g. 100 by
        // 40 gives (50, 20); set before setSize it would use the image's earlier size.
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scaleX, scaleY);
        image.setVisible(visible);
        image.setTouchable(touch);
        screen.addActor(image);
        return image;
    }

    /**
     * Same as addScaledImage plus a name, which lets the actor be looked up in its group by name.
     */
    public static Image addNamedImage(Group screen, String img, float x, float y, float width, float height, float scale, boolean visible, Touchable touch, String name, Game game) {
        Image image = new Image(ActorFactory.loadTexture(img, game));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touch);
        image.setName(name);
        screen.addActor(image);
        return image;
    }

    public static Image addScaledImage(Group screen, String img, float x, float y, float width, float height, float scale, boolean visible, Touchable touch, Game game) {
        Image image = new Image(ActorFactory.loadTexture(img, game));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touch);
        screen.addActor(image);
        return image;
    }

    /**
     * The colour is a tint multiplied with the texture colours when drawn.
     */
    public static Image addColoredNamedImage(Group screen, String img, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touch, String name, Game game) {
        Image image = new Image(ActorFactory.loadTexture(img, game));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touch);
        image.setColor(color);
        image.setName(name);
        screen.addActor(image);
        return image;
    }

    public static Image addColoredImage(Group screen, String img, Color color, float x, float y, float width, float height, float scale, boolean visible, Touchable touch, Game game) {
        Image image = new Image(ActorFactory.loadTexture(img, game));
        image.setPosition(x, y);
        image.setSize(width, height);
        image.setColor(color);
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
        image.setScale(scale, scale);
        image.setVisible(visible);
        image.setTouchable(touch);
        screen.addActor(image);
        return image;
    }

    /**
     * align is a scene2d alignment bitmask placing the text within the label's bounds; wrap lets
     * lines break at the given width.
     */
    public static Label addLabel(Group screen, String text, BitmapFont font, Color color, float x, float y, float width, float height, boolean visible, Touchable touch, boolean wrap, int align) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(width, height);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touch);
        label.setWrap(wrap);
        label.setAlignment(align);
        screen.addActor(label);
        return label;
    }

    /**
     * Square variant with no wrap call, so the label keeps its default wrap setting.
     */
    public static Label addSquareLabel(Group screen, String text, BitmapFont font, Color color, float x, float y, float size, int align, boolean visible, Touchable touch) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        label.setPosition(x, y);
        label.setSize(size, size);
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touch);
        label.setAlignment(align);
        screen.addActor(label);
        return label;
    }

    public static Container<Label> addContainerLabel(Group screen, String text, BitmapFont font, Color color, float x, float y, float size, boolean visible, Touchable touch, boolean wrap, int align, String name) {
        Label label = new Label(text, new Label.LabelStyle(font, color));
        Container<Label> container = new Container<Label>(label);
        // Transform must be on for the container's scale and rotation to reach its label when
        // drawn; the tile classes rely on this when they copy an image's scale and rotation onto
        // the container.
        container.setTransform(true);
        container.setPosition(x, y);
        container.setSize(size, size);
        container.setOrigin(container.getWidth() / 2, container.getHeight() / 2);
        container.setVisible(visible);
        container.setTouchable(touch);
        label.setWrap(wrap);
        label.setAlignment(align);
        // Name, wrap and alignment go on the label, while position, size, origin, visibility and
        // touchability go on the container.
        label.setName(name);
        screen.addActor(container);
        return container;
    }
}
