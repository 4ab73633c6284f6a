/*
 * Resets the help demo for another drag. The finger, which removed itself after its first move, is
 * put back hidden at its start point, and ShowImageStep shows it 0.4 s later.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.merge.MergeGame;

class RefillStep implements Runnable {
	final MatchStep matchStep;

	RefillStep(MatchStep matchStep) {
		this.matchStep=matchStep;
	}

	@Override
	public void run() {

		matchStep.animation.hint.setText(" Ready for next Drag ");
		matchStep.animation.screen.helpDialog.addActor(matchStep.animation.finger);
		matchStep.animation.finger.setVisible(false);
		matchStep.animation.finger.setPosition(MergeGame.designWidth*.55f, MergeGame.designHeight*.35f);
		matchStep.animation.finger.addAction(Actions.sequence(Actions.delay(.4f),Actions.run(new ShowImageStep(this))));
		// Badge 2 was left in place by MatchStep so that CollectStep could run first.
		matchStep.animation.badges[2].remove();
	}
}
