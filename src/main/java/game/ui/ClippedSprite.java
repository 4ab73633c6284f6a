package game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

/**
 * Actor that draws its texture cropped horizontally, revealing more of it the farther it has moved
 * from where it started.
 */
public class ClippedSprite extends Actor {
    Texture texture;
    int sourceHeight, sourceWidth, offsetX, offsetY;
    public float height, width, positionX, positionY, originX, originY;
    public float clipWidth, clipHeight;
    public float cachedRotation, cachedScaleX, cachedScaleY;
    float progress;

    public ClippedSprite(Group parent, Texture texture, float posX, float posY, float w, float h) {
        this.texture = texture;
        this.positionX = posX;
        this.positionY = posY;
        this.width = w;
        this.height = h;
        // The origin is fixed at the starting position, and draw always renders from it; only the
        // clip width changes.
        this.originX = posX;
        this.originY = posY;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        parent.addActor(this);
        this.setScale(1);
        this.setRotation(0);
        this.setSize(width, height);
        this.setOrigin(getWidth() / 2, getHeight() / 2);
        sourceWidth = 0;
        // The source region always spans the full texture height, in texture pixels.
        sourceHeight = texture.getHeight();
        clipWidth = 0;
        clipHeight = h;
        updateClip();
        setPosition(posX, posY);
        setSize(w, h);
    }

    // Reveals the texture horizontally in proportion to how far the sprite has moved from its origin.
    private void updateClip() {
        // Progress is the distance travelled divided by width; for example, moving 50 with width
        // 200 gives 0.25, so a quarter of the texture columns are shown. Progress is capped at 1.
        // Negative movement is not clamped.
        progress = (this.positionX - this.originX) / width;
        if (progress >= 1) {
            sourceWidth = texture.getWidth();
            progress = 1;
        } else {
            sourceWidth = (int) (texture.getWidth() * progress);
        }
        clipWidth = progress * width;
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        cachedRotation = getRotation();
        cachedScaleX = getScaleX();
        cachedScaleY = getScaleY();
        updateClip();
    }

    public void moveTo(float x, float y) {
        // x is an offset from the origin, not an absolute position.
        this.positionX = originX + x;
        this.setPosition(this.positionX, y);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        // The source region is (offsetX, offsetY, sourceWidth, sourceHeight) in texels, drawn into
        // clipWidth × clipHeight, so the on-screen width and the texture crop grow together.
        batch.draw(texture, originX,
                originY,
                width / 2, height / 2,
                clipWidth, clipHeight,
                cachedScaleX, cachedScaleY,
                cachedRotation,
                offsetX, offsetY, sourceWidth, sourceHeight, false, false);
    }
}
