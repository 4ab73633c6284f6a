/*
 * Animates the match in the help demo: badges 1 and 2, both built with value 2, slide onto badge
 * 0's spot at 0.3 width and 0.5 height over 0.5 s.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.merge.MergeGame;
import com.badlogic.gdx.math.Interpolation;

class MatchStep implements Runnable {
	final HelpAnimation animation;

	MatchStep(HelpAnimation animation) {
		this.animation=animation;
	}

	@Override
	public void run() {

		animation.hint.setText(" Match found, so collecting them ");
		animation.badges[1].addAction(Actions.sequence(Actions.moveTo(MergeGame.designWidth*0.3f,MergeGame.designHeight*.5f, 0.5f,Interpolation.smooth),Actions.removeActor()));
		// Only badge 2 carries the follow-up steps. Badge 1 removes itself on arrival, while badge
		// 2 stays until RefillStep removes it.
		animation.badges[2].addAction(Actions.sequence(Actions.moveTo(MergeGame.designWidth*0.3f,MergeGame.designHeight*.5f, 0.5f,Interpolation.smooth),Actions.run(new CollectStep(this)),Actions.delay(0),Actions.run(new RefillStep(this))));
	}
}
