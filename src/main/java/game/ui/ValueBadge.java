/*
 * An image tile that shows an int value, with the label held in a separate container in the same
 * parent group. Values under 10 use numberHuge and all others use numberMedium. So addValue
 * rebuilds the label through refreshLabel when the value crosses 10 or 100, and otherwise updates
 * the text and colours in place. overTen and overHundred record which thresholds were last
 * crossed. Each act keeps the container over the image, copying the image's scale, visibility and
 * rotation.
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

public class ValueBadge extends Image {
    public byte row;
    public byte col;
    public int value;
    private Container<Label> labelContainer;
    private Group parentGroup;
    private boolean overTen;
    private boolean overHundred;
    boolean labelDirty = false;

    public ValueBadge(Group parent, TextureRegion region, Color color, byte row, byte col, int initialValue, float x, float y, float width, float height, float scale, boolean visible, Touchable touch) {
        super(region);
        this.row = row;
        this.col = col;
        value = initialValue;
        parentGroup = parent;
        this.setColor(color);
        this.setPosition(x, y);
        this.setSize(width, height);
        this.setOrigin(getWidth() / 2, getHeight() / 2);
        this.setScale(scale);
        this.setVisible(visible);
        this.setTouchable(touch);
        parent.addActor(this);
        refreshLabel();
    }

    public void addValue(int value) {
        // Logs the old and new value to standard output on every call.
        System.out.print(" touch final old value " + this.value + "   ");
        this.value = this.value + value;
        System.out.println(" new val " + this.value);
        // When the value drops below a threshold, the flag is cleared so that the next rise past
        // it rebuilds the label with the right font. Dropping below 10 rebuilds it with the larger
        // font at once.
        if (this.value < 10 && overTen) {
            overTen = false;
            refreshLabel();
        } else if (this.value < 100 && overHundred) {
            overHundred = false;
        }
        // Trace: 8 plus 3 gives 11, which sets overTen and rebuilds the label with numberMedium;
        // adding 90 then sets overHundred and rebuilds again. Because the drop checks form an
        // if/else-if, going from 101 straight to 6 clears only overTen and leaves overHundred set.
        if (this.value >= 10 && !overTen) {
            overTen = true;
            refreshLabel();
        } else if (this.value >= 100 && !overHundred) {
            overHundred = true;
            refreshLabel();
        } else {
            labelDirty = false;
            Label label = labelContainer.getActor();
            label.setText("" + this.value);
            // The colour index is clamped at 0 for values of 0 or below.
            if (this.value - 1 >= 0) {
                label.setColor(MergeGame.getTintColor(this.value - 1));
                this.setColor(MergeGame.getPaletteColor(this.value - 1));
            } else {
                label.setColor(MergeGame.getTintColor(0));
                this.setColor(MergeGame.getPaletteColor(0));
            }
        }
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (labelContainer != null) {
            // The label sits higher for single digits: on an 80-high tile it is 70 above the
            // bottom below 10 and 62 from 10 up.
            if (value < 10)
                labelContainer.setPosition(getX() + getWidth() * 0.35f, getY() + getHeight() * 0.875f);
            else
                labelContainer.setPosition(getX() + getWidth() * 0.35f, getY() + getHeight() * 0.775f);
            labelContainer.setScale(getScaleX(), getScaleY());
            labelContainer.setVisible(isVisible());
            labelContainer.setRotation(getRotation());
        }
    }

    /**
     * Re-adding moves both actors to the end of the group's children, image first, so the pair is
     * drawn on top with the label above the image.
     */
    public void attachToGroup() {
        parentGroup.addActor(this);
        parentGroup.addActor(labelContainer);
    }

    /**
     * parentGroup is not updated, so a later refreshLabel still adds the new container to the
     * original group.
     */
    public void attachTo(Group group) {
        group.addActor(this);
        group.addActor(labelContainer);
    }

    public void refreshLabel() {
        if (labelContainer != null)
            labelContainer.remove();
        // The new container starts at the image's current position; the next act applies the
        // offset.
        labelContainer = ActorFactory.addContainerLabel(parentGroup, "" + value, (value < 10) ? MergeGame.numberHuge : MergeGame.numberMedium, Color.WHITE, getX(), getY(), MergeGame.designWidth * 0.05f, true, Touchable.disabled, false, 2, "");
        labelContainer.getActor().setColor(MergeGame.getTintColor(this.value - 1));
        this.setColor(MergeGame.getPaletteColor(this.value - 1));
    }

    @Override
    public boolean remove() {
        if (labelContainer != null)
            labelContainer.remove();
        return super.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        if(labelContainer != null)
            labelContainer.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public String toString() {
        return ""+row + col+" "+value;
    }
}
