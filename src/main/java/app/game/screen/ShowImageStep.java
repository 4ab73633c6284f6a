/*
 * Last step of the help demo chain: makes the repositioned finger visible again.
 */
package app.game.screen;

class ShowImageStep implements Runnable {
	final RefillStep refillStep;
	ShowImageStep(RefillStep refillStep) {
		this.refillStep=refillStep;
	}
	
	@Override
	public void run() {
		refillStep.matchStep.animation.finger.setVisible(true);
	}
}
