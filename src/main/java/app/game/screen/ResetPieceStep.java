/*
 * First increment of badge 0 in the help demo; the badge starts at value 1.
 */
package app.game.screen;

class ResetPieceStep implements Runnable {
	final HelpAnimation animation;
	ResetPieceStep(HelpAnimation animation) {
		this.animation=animation;
	}
	
	@Override
	public void run() {
		animation.badges[0].addValue(1);
	}
}
