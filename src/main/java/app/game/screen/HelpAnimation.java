/*
 * Runs when the dragged demo piece lands on badge 0 and starts the help demo chain:
 * ResetPieceStep, then after 0.1 s MatchStep, which leads on to CollectStep, RefillStep and
 * ShowImageStep. Its fields hold the dialog actors that those steps reach through back-references.
 */
package app.game.screen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.ui.FloatingValue;
import game.ui.ValueBadge;

class HelpAnimation implements Runnable{

	final ValueBadge []badges;
	final FloatingValue []floatingValues;
	final FloatingValue movingValue; final Label hint; 
	final Image finger; final float cellSize;
	final MenuScreen screen;
	
	
	HelpAnimation(MenuScreen menuScreen,ValueBadge []badges,FloatingValue movingValue,Label hint,FloatingValue []floatingValues,float cellSize, Image finger) {
		
		this.screen=menuScreen;
		this.badges=badges;
		this.movingValue=movingValue; 
		this.hint=hint;
		this.floatingValues=floatingValues;
		this.cellSize=cellSize;
		this.finger=finger;
	}
	
	
	@Override
	public void run() {
		
		// Badge 0 is detached and re-attached to the help dialog through attachTo before its
		// action sequence is queued. The dropped piece, now sitting over badge 0, is hidden.
		badges[0].remove();
		badges[0].attachTo(screen.helpDialog);
		movingValue.setVisible(false);
		hint.setText("Assigning new value ");
		badges[0].addAction(Actions.sequence(Actions.run(new ResetPieceStep(this)),Actions.delay(0.1f),Actions.run(new MatchStep(this))));

	}
}
