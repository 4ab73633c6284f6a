/*
 * Finishes the help demo's match: it raises badge 0 a second time through addValue(1), then shifts
 * the row of small pieces to the right.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import game.merge.MergeGame;

class CollectStep implements Runnable {
	final MatchStep matchStep;

	CollectStep(MatchStep matchStep) {
		this.matchStep=matchStep;
	}

	@Override
	public void run() {
		matchStep.animation.badges[0].addValue(1);

		// Piece 3 doubles in size and moves farther, by 0.14 of design width and a quarter cell
		// up, to fill the large last cell. Pieces 0 to 2 move one cell spacing of 0.1 design
		// width, and piece 4 is left alone.
		for(byte i=3;i>=0;i--){
			if(i==3){
				matchStep.animation.floatingValues[i].addAction(Actions.parallel(Actions.scaleTo(2.0f, 2.0f,0.4f),Actions.moveBy(MergeGame.designWidth*0.14f,matchStep.animation.cellSize*0.25f, 0.4f)));
			}else{
				matchStep.animation.floatingValues[i].addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f,0.4f),Actions.moveBy(MergeGame.designWidth*0.1f,0, 0.4f)));	
			}
		}
	}
}
