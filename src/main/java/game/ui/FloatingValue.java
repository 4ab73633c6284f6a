/*
 * An image tile that shows a signed amount, with the label held in a separate container in the
 * same parent group. The constructor adds the image first and createLabel then adds the container,
 * so the label is drawn above the image. Each act moves the container to an offset inside the
 * image and copies the image's scale, visibility and rotation onto it. remove and setVisible also
 * reach the container. Palette and tint colours are picked by amount - 1.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.merge.MergeGame;

public class FloatingValue extends Image {
    public byte row;
    public byte col;
    public int amount;
    /**
     * Constructor position, kept for callers; this class never changes it.
     */
    public float startX;
    public float startY;
    private Container<Label> labelContainer;
    private Group parentGroup;
    public boolean negative;

    public FloatingValue(Group parent, TextureRegion region, Color color, byte row, byte col, int amount, boolean negative, float x, float y, float width, float height, float scale, boolean visible, Touchable touch) {
        super(region);
        this.row = row;
        this.col = col;
        this.amount = amount;
        this.negative = negative;
        parentGroup = parent;
        startX = x;
        startY = y;
        this.setColor(color);
        this.setPosition(x, y);
        this.setSize(width, height);
        this.setOrigin(getWidth() / 2, getHeight() / 2);
        this.setScale(scale);
        this.setVisible(visible);
        this.setTouchable(touch);
        parent.addActor(this);
        createLabel();
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        // labelContainer is null only until createLabel runs.
        if (labelContainer != null) {
            // Negative tiles, which use the larger font, offset the label by 35% of width and
            // height instead of 22.5%: for an 80-wide tile that is 28 instead of 18.
            if (!negative)
                labelContainer.setPosition(getX() + getWidth() * 0.225f, getY() + getHeight() * 0.225f);
            else
                labelContainer.setPosition(getX() + getWidth() * 0.35f, getY() + getHeight() * 0.35f);
            labelContainer.setScale(getScaleX(), getScaleY());
            labelContainer.setVisible(isVisible());
            labelContainer.setRotation(getRotation());
        }
    }

    public void createLabel() {
        // Text gets a plus sign only above zero: 5 shows "+5", 0 shows "0", -3 shows "-3".
        labelContainer = ActorFactory.addContainerLabel(parentGroup, (amount > 0) ? "+" + amount : "" + amount, (negative) ? MergeGame.textHuge : MergeGame.textSmall, Color.WHITE, getX(), getY(), MergeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
        labelContainer.getActor().setColor(MergeGame.getTintColor(this.amount - 1));
        this.setColor(MergeGame.getPaletteColor(this.amount - 1));
    }

    public void updateAmount(int amount) {
        this.amount = amount;
        Label label = labelContainer.getActor();
        label.setText((this.amount > 0) ? "+" + this.amount : "" + this.amount);
        // Clamps the colour index at 0, so amounts of 0 or below take the first palette entry.
        if (this.amount - 1 >= 0) {
            label.setColor(MergeGame.getTintColor(this.amount - 1));
            this.setColor(MergeGame.getPaletteColor(this.amount - 1));
        } else {
            label.setColor(MergeGame.getTintColor(0));
            this.setColor(MergeGame.getPaletteColor(0));
        }
    }

    @Override
    public boolean remove() {
        if (labelContainer != null)
            labelContainer.remove();
        return super.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        if (labelContainer != null)
            labelContainer.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public String toString() {
        // Row and column print with no separator: row 2, column 3, amount 5 gives "23 5".
        return "" + row + col + " " + amount;
    }
}
