/*
 * Builds the main menu with scene2d. The background goes on the shared MergeGame.uiStage, while
 * the title, the buttons and the lazily built exit and help dialogs live as groups on the screen's
 * stage. Each press is found by a hit test on the group that owns it and is dispatched by the hit
 * actor's name after a short shrink-and-grow animation. The busy flag and the groups' touchable
 * states block new input while an animation or dialog is active, and each close path restores
 * them. show() must run before the help dialog is built, because show() loads the block texture.
 */
package app.game.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.platform.BackListener;
import app.platform.BaseScreen;
import app.platform.Engine;
import app.platform.ScreenLifecycle;
import game.merge.MergeGame;
import game.ui.ActorFactory;
import game.ui.FloatingValue;
import game.ui.ValueBadge;
import com.badlogic.gdx.math.Interpolation;
import core.Game;

public class MenuScreen extends BaseScreen implements ScreenLifecycle {
	
	public Stage stage;
	public Game game;

	/**
	 * paused stops actors from acting in render while drawing goes on. busy is true from a button
	 * press or back key until the resulting action or dialog finishes, and keyDown ignores the
	 * back key while it is set.
	 */
	boolean paused,busy;
	/**
	 * exitDialog and helpDialog are null whenever their dialog is not open. Each show method
	 * builds its dialog only when the field is null, and each close path sets the field back to
	 * null.
	 */
	Group mainGroup,exitDialog,helpDialog;
	private Group backgroundGroup ;
	/**
	 * Loaded in show() and used for the help dialog's badges and pieces.
	 */
	private TextureRegion blockTexture;
	
	
	/**
	 * Only creates the two root groups and adds them to their stages; their contents are built in
	 * show().
	 */
	public MenuScreen(Stage stage, Game game) {
		
		this.stage=stage;
		this.game=game;

		mainGroup=new Group();
		this.stage.addActor(mainGroup);
		
		backgroundGroup=new Group();
		MergeGame.uiStage.addActor(backgroundGroup);
		
	}

	/**
	 * Clears busy and then disposes every group, so this screen's actors are gone once it is
	 * hidden.
	 */
	@Override
	public void hide() {
		onHidden();
		busy=false;
		dispose();
	}

	public void onHidden(){
		
	}
	
	/**
	 * Builds the exit confirmation and slides it in from the left; calling this while the dialog
	 * is open does nothing.
	 */
	public void showExitDialog() {
		
		if(exitDialog==null){
			exitDialog=new Group();
			stage.addActor(exitDialog);

			// Both groups stay untouchable during the 0.5 s slide-in. The slide-in's final
			// runnable re-enables the dialog, and closing the dialog re-enables mainGroup.
			mainGroup.setTouchable(Touchable.disabled);
			exitDialog.setTouchable(Touchable.disabled);
			
			// Starts one scaled design width to the left, off screen; the action at the end of
			// this method moves it to 0,0.
			exitDialog.setPosition(-MergeGame.designWidth*MergeGame.zoomScale, 0);
			busy=true;
			
			/* transparent backdrop, offset so that it covers the whole screen around the dialog */
			Actor background= ActorFactory.addNamedImage(exitDialog,MergeGame.assetDir+"transparent.png", -MergeGame.designWidth*MergeGame.zoomScale, -MergeGame.designHeight*MergeGame.zoomScale, MergeGame.designWidth*2*MergeGame.zoomScale, MergeGame.designHeight*2*MergeGame.zoomScale, 1f, false, Touchable.disabled, "", game);
			
			ActorFactory.addColoredNamedImage(exitDialog,MergeGame.assetDir+"bg2.jpg",Color.LIGHT_GRAY, MergeGame.designWidth*.075f, MergeGame.designHeight*.49f, MergeGame.designWidth*.85f, MergeGame.designWidth*.35f, 1f, true, Touchable.disabled,"", game);
			
			ActorFactory.addLabel(exitDialog, "Do you want to exit ?", MergeGame.textHuge, Color.WHITE, MergeGame.designWidth*.47f, MergeGame.designHeight*.643f, MergeGame.designWidth*.05f, MergeGame.designWidth*.05f, true, Touchable.disabled,false,2);
			
			// The button names become 'yes', 'rate' and 'not', and the touch handler below
			// dispatches on them. The buttons sit at 0.12, 0.40 and 0.68 of design width, spaced
			// 0.28 apart.
			String []labels={"Yes","Rate","Not"};
			
			for(byte i=0;i< labels.length;i++){
				
				Actor card=ActorFactory.addNamedImage(exitDialog, MergeGame.assetDir+"playbtn.png", MergeGame.designWidth*.12f+(MergeGame.designWidth*.28f*i), MergeGame.designHeight*.515f ,MergeGame.designWidth*.2f , MergeGame.designWidth*.12f, 1f, true, Touchable.enabled,labels[i].toLowerCase(), game);
				
				Actor cardLabel= ActorFactory.addContainerLabel(exitDialog, labels[i], MergeGame.textMedium,MergeGame.darkColor,card.getX()+(card.getWidth()*.365f), card.getY()+(card.getHeight()*.35f), MergeGame.designWidth*.05f, true, Touchable.disabled, false, 2,"");
						
				// Linking the label container lets the press handler scale the label together with
				// its button.
				card.setUserObject(cardLabel);
				
			}
			
			// touchDown returns true so that this listener also receives touchUp, where the press
			// is handled.
			exitDialog.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, final float x,
						final float y, int pointer, int button) {
					return true;
				}
				
				@Override
				public void touchUp(InputEvent event, final float x, final float y,
						int pointer, int button) {
					
					if(pointer==0){
						
						// Only named, touchable actors count. The backdrop and panel are named too
						// but are untouchable, so the hit test skips them and leaves the three
						// buttons.
						final Actor hit=exitDialog.hit(x, y, true);
						
						if(hit!=null && hit.getName()!=null){
							
							// Disabling the dialog at once keeps a second tap from starting
							// another action while this one animates.
							exitDialog.setTouchable(Touchable.disabled);

							// Sounds play only when soundOn is false. soundOn is true in the muted
							// state, where the sound button is grayed and named 'soff'.
							if(!MergeGame.soundOn)
								MergeGame.clickSound.play();
							
							final Container label=(Container) hit.getUserObject();
							
							if(label!=null)
								label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
							
							hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
								
								@Override
								public void run() {
									
									background.setVisible(false);
									
									// 'yes' fades both stages over 0.25 s and then exits, clearing
									// busy just before the exit call.
									if("yes".equals(hit.getName())){
										
										MergeGame.uiStage.addAction(Actions.sequence(Actions.fadeOut(0.25f)));
										
										stage.addAction(Actions.sequence(Actions.fadeOut(0.25f),Actions.run(new Runnable() {
											
											@Override
											public void run() {
												busy=false;
												Engine.app.exit();
											}
										})));
										
									}
									else{
										
										// Any other button closes the dialog. 'rate' first opens
										// the URI returned by the listener's getLocale, and does
										// so only when a listener exists.
										if(MergeGame.instance.listener!=null && "rate".equals(hit.getName())){
											Engine.net.openURI(MergeGame.instance.listener.getLocale());
										}
										
										exitDialog.addAction(Actions.sequence(Actions.moveTo(-MergeGame.designWidth*MergeGame.zoomScale, 0, 0.41f,Interpolation.swingOut),Actions.run(new Runnable() {
											
											@Override
											public void run() {
												
												// Removes and forgets the dialog so the next
												// showExitDialog builds it fresh. childrenOnly then
												// lets mainGroup's buttons receive touches again.
												if(exitDialog!=null){
													exitDialog.clear();
													exitDialog.remove();
													exitDialog=null;
												}
												
												mainGroup.setTouchable(Touchable.childrenOnly);
												
												busy=false;
											}
										})));
										
									}
						
								}}))
							);
							
						}
						
						
					}	
				}
				
			});
			
			// The backdrop and touch handling are turned on only after the slide-in has finished.
			exitDialog.addAction(Actions.sequence(Actions.moveTo(0, 0, 0.5f,Interpolation.swingOut),Actions.run(new Runnable() {
				
				@Override
				public void run() {
					background.setVisible(true);
					exitDialog.setTouchable(Touchable.childrenOnly);
				}
			})));
			
		}
		
	}
	
	/**
	 * Builds the help dialog, which opens by growing horizontally from its centre and then plays
	 * an animated demo of a merge. The caller must already have set busy and disabled mainGroup,
	 * because closing the dialog restores both.
	 */
	public void showHelpDialog() {
		
		if(helpDialog==null){
			helpDialog=new Group();
			
			// Sizing the dialog and centring its origin make the scale actions open and close it
			// about its middle; it starts with a width scale of zero.
			helpDialog.setSize(MergeGame.designWidth, MergeGame.designHeight);
			helpDialog.setOrigin(MergeGame.designWidth/2, MergeGame.designHeight/2);
			
			
			stage.addActor(helpDialog);

			helpDialog.setScale(0f, 1);
			
			/* transparent backdrop, offset so that it covers the whole screen around the dialog */
			ActorFactory.addNamedImage(helpDialog,MergeGame.assetDir+"transparent.png", -MergeGame.designWidth*MergeGame.zoomScale, -MergeGame.designHeight*MergeGame.zoomScale, MergeGame.designWidth*2*MergeGame.zoomScale, MergeGame.designHeight*2*MergeGame.zoomScale, 1f, true,Touchable.disabled,"", game);
			
			ActorFactory.addColoredNamedImage(helpDialog,MergeGame.assetDir+"bg2.jpg",Color.WHITE, MergeGame.designWidth*.05f, MergeGame.designHeight*.35f, MergeGame.designWidth*.9f, MergeGame.designWidth*.75f, 1f, true, Touchable.disabled,null, game);
			
			/* close button, a clickable image icon */
			ActorFactory.addColoredNamedImage(helpDialog, MergeGame.assetDir+"close.png",Color.WHITE , MergeGame.designWidth*.83f,MergeGame.designHeight*.7725f, MergeGame.designWidth*.125f, MergeGame.designWidth*.125f, 1f, true, Touchable.enabled, "close", game);
			
			/* create four badges/dummy blocks */
			ValueBadge[] dummyBadges=new ValueBadge[4];
			// Each demo cell is a fifth of 0.8 design width, that is 0.16 design width, and the
			// badges are spaced 1.1 cells apart.
			float dummyItemSize=(MergeGame.designWidth*.8f)/5;
			
			for(byte i=0;i< 2;i++){
				for(byte j=0;j<2;j++){
					
					// index runs 0 to 3 over the 2x2 grid, and value maps it to 1, 2, 2 and 4.
					// Badges 1 and 2 therefore form the pair that the demo matches, and the
					// palette colour is chosen by value-1.
					int index=(i*2)+j,value=(index==2)?2:index+1;
					
					dummyBadges[index]=new ValueBadge(helpDialog, blockTexture, MergeGame.getPaletteColor(value-1), i, j, value, MergeGame.designWidth*.3f+(j*dummyItemSize)+(j*(dummyItemSize*0.1f)),MergeGame.designHeight*.5f+(i*dummyItemSize)+(i*(dummyItemSize*0.1f)),dummyItemSize,dummyItemSize,1f, true, Touchable.disabled);
				}
			}
			
			/* now create five cells */
			for(byte i=0;i< 5;i++){
				
				// Cells 0 to 3 are half size and cell 4 is full size. They are spaced 0.1 design
				// width apart, starting at 0.1 design width.
				float size=(i!=4)?dummyItemSize/2:dummyItemSize;
				
				ActorFactory.addColoredImage(helpDialog, MergeGame.assetDir+"white.png", MergeGame.darkColor, MergeGame.designWidth*.1f+(i*(MergeGame.designWidth*.1f)), MergeGame.designHeight*.375f, size, size, 1f, true, Touchable.disabled, game);
				
			}

			/* create five moving pieces */
			FloatingValue []movingPieces=new FloatingValue[5];
			
			for(byte i=0;i< 5;i++){
				float size=(i!=4)?dummyItemSize/2:dummyItemSize;
					// Each piece sits on its own cell, and all of them have value 1 and palette
					// colour 0.
					movingPieces[i]=new FloatingValue(helpDialog,blockTexture,MergeGame.getPaletteColor(0),(byte)9,i,1,i==4,MergeGame.designWidth*.1f+(i*(MergeGame.designWidth*.1f)),MergeGame.designHeight*.375f,size,size,1,true,Touchable.disabled);
					
			}
			
			// The full-size piece in cell 4 is the one dragged in the demo.
			FloatingValue lastPiece=movingPieces[4];
			
			/* create floating finger */
			Image finger=ActorFactory.addColoredNamedImage(helpDialog, MergeGame.assetDir+"finger.png", Color.WHITE, MergeGame.designWidth*.55f,MergeGame.designHeight*.35f, dummyItemSize, dummyItemSize, 1f, true, Touchable.disabled, "close", game);
			
			// The finger travels with the same delay and duration as the dragged piece and then
			// removes itself; RefillStep adds it back later. It is untouchable, so its 'close'
			// name never matches a hit.
			finger.addAction(Actions.sequence(Actions.delay(.5f),Actions.moveTo(MergeGame.designWidth*.35f,MergeGame.designHeight*.475f, 2f,Interpolation.smooth),Actions.removeActor()));
			
			// The hint label is handed to HelpAnimation, which rewrites it at each demo step. The
			// piece moved next ends on badge 0's spot at 0.3 width and 0.5 height, and then runs
			// HelpAnimation.
			Label helpText= ActorFactory.addLabel(helpDialog, "Drag finger to any number", MergeGame.textMedium, MergeGame.darkColor, MergeGame.designWidth*.47f, MergeGame.designHeight*.735f, MergeGame.designWidth*.05f, MergeGame.designWidth*.05f, true, Touchable.disabled,false,2);
			
			/* now move last piece onto the first badge */
			lastPiece.addAction(Actions.sequence(Actions.delay(.5f),Actions.moveTo(MergeGame.designWidth*.3f, MergeGame.designHeight*.5f, 2f,Interpolation.smooth),Actions.run(new HelpAnimation(this,dummyBadges,lastPiece,helpText,movingPieces,dummyItemSize,finger))));
			
			// The tap listener is added only after the 0.5 s opening, so the dialog ignores taps
			// while it grows.
			helpDialog.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.5f,Interpolation.pow2Out),Actions.run(new Runnable() {
				
				@Override
				public void run() {

					helpDialog.addListener(new InputListener(){

						@Override
						public boolean touchDown(InputEvent event, final float x,
								final float y, int pointer, int button) {

							// The press is handled on touchDown, which returns false, so no
							// further events of that touch come here. Only the 'close' button
							// leads anywhere.
							if(pointer==0){
								
								final Actor hit=helpDialog.hit(x, y, true);
								
								if(hit!=null && hit.getName()!=null){
									
									 helpDialog.setTouchable(Touchable.disabled);

									if(!MergeGame.soundOn)
										MergeGame.clickSound.play();
									
									final Container label=(Container) hit.getUserObject();
									
									if(label!=null)
										label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
									
									hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
										
										@Override
										public void run() {
											
											if("close".equals(hit.getName())){
												
												// Shrinks the width back to zero over 0.5 s, then
												// removes the dialog and hands input back to
												// mainGroup.
												helpDialog.addAction(Actions.sequence(Actions.scaleTo(1f, 0f, 0.5f,Interpolation.pow2Out),Actions.run(new Runnable() {
													
													@Override
													public void run() {
														
														if(helpDialog!=null){
															helpDialog.clear();
															helpDialog.remove();
															helpDialog=null;
														}
														
														busy=false;
														mainGroup.setTouchable(Touchable.enabled);
													}
												})));
												
											}
								
										}}))
									);
									
									
								}
								
								
							}
							
							
							return false;
						}

						
						
					});
					
				}
			})));
			
		}
		
	}
	
	
	/**
	 * While paused, render still draws but stops acting, so every animation freezes.
	 */
	@Override
	public void resume() {
		paused=false;
	}
	
	@Override
	public void pause() {
		paused=true;
	}
	
	@Override
	public void show() {
		
		blockTexture=ActorFactory.newImage(MergeGame.assetDir+"block.png", game);

		
		// The listener call is skipped when MergeGame.instance.listener is null.
		if(MergeGame.instance.listener!=null){
			MergeGame.instance.listener.setInputEnabled(false,true);
		}
		
		/* scaling the background to fit the entire screen */
		ActorFactory.addImage(backgroundGroup,MergeGame.assetDir+"bg2.jpg", 0, 0, MergeGame.designWidth, MergeGame.designHeight,1,1, true,Touchable.disabled, game);
		
		ActorFactory.addScaledImage(mainGroup,MergeGame.assetDir + "title.png", MergeGame.designWidth*.125f, MergeGame.designHeight*.8f, MergeGame.designWidth*.75f, MergeGame.designWidth*.3f, 1f, true,Touchable.disabled, game);
			
		
		/* now create some nice buttons - start, help,sound , exit */
		String []labels={"Start","Help","Sound","Exit"};
		
		// Buttons stack downward from 0.63 design height, 0.265 design width apart. The sound
		// button is named 'soff' when soundOn is true and 'son' otherwise, and the other buttons
		// use their lowercase label.
		for(byte i=0;i< labels.length;i++){
		
			Actor card=ActorFactory.addNamedImage(mainGroup, MergeGame.assetDir+"playbtn.png", MergeGame.designWidth*.35f, MergeGame.designHeight*.63f-(i*(MergeGame.designWidth*.265f)), MergeGame.designWidth*.3f ,  MergeGame.designWidth*.15f, 1f, true, Touchable.enabled,(i==2)?(MergeGame.soundOn)?"soff":"son":labels[i].toLowerCase(), game);
			
			Actor cardLabel= ActorFactory.addContainerLabel(mainGroup, labels[i].toUpperCase(), MergeGame.textHuge, MergeGame.darkColor,card.getX()+(card.getWidth()*.42f), card.getY()+(card.getHeight()*.4f), MergeGame.designWidth*.05f, true, Touchable.disabled, false, 2,"");
			
			card.setUserObject(cardLabel);

			/* for 'sound off' is selected ('soff') , then all  the button and its label colors must be grayed out */
			if(i==2 && MergeGame.soundOn){
				
				// Grays the muted sound button and its label, in the same colours that the 'son'
				// branch sets.
				card.setColor(Color.DARK_GRAY);
				((Container<?>)card.getUserObject()).getActor().setColor(Color.DARK_GRAY);
				
			}
			
		}
		
		/* now create nice daily plus button, offered again 20 hours after the last claim */
		long now=System.currentTimeMillis();

		// 72,000,000 ms is 20 hours; dailyClaimTime holds the time of the last claim.
		if(now >= MergeGame.dailyClaimTime+72000000L){
			
			Actor dailyPlus= ActorFactory.addNamedImage(mainGroup, MergeGame.assetDir+"daily.png", MergeGame.designWidth*.75f, MergeGame.designHeight*.7f, MergeGame.designWidth*.23f*.65f ,  MergeGame.designWidth*.2f*.65f, 1f, true, Touchable.enabled,"daily", game);
		
			// Pulses forever until it is claimed, at which point its handler hides it.
			dailyPlus.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.90f, 1.1f, 0.2f),Actions.scaleTo(1f, 1f, 0.2f))));
			
		}
		
		// One listener serves every menu button. touchDown handles the press and returns false,
		// and mainGroup stays untouchable until the chosen branch re-enables it or its dialog
		// closes.
		mainGroup.addListener(new InputListener(){
			
			@Override
			public boolean touchDown(InputEvent event, final float x,
					final float y, int pointer, int button) {

				if(pointer==0){
					
					final Actor hit=mainGroup.hit(x, y, true);
					
					if(hit!=null && hit.getName()!=null){
						System.out.println(" touch down common group actor "+hit.getName());
						// busy stays true through the press animation, and exit and help keep it
						// set until their dialogs close.
						busy=true;
						mainGroup.setTouchable(Touchable.disabled);

						if(!MergeGame.soundOn)
							MergeGame.clickSound.play();
						
						
						if(MergeGame.instance.listener!=null){
							MergeGame.instance.listener.setInputEnabled(false,true);
						}
						
						// The user object is the label container set in show(). The daily button
						// has none, hence the null check.
						final Container label=(Container) hit.getUserObject();
						
						if(label!=null)
							label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f)));
						
						hit.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f),Actions.scaleTo(1f, 1f, 0.1f),Actions.run(new Runnable() {
							
							@Override
							public void run() {
								

								if("start".equalsIgnoreCase(hit.getName())){
									
									// The stage fades out, mainGroup is re-enabled and GameScreen
									// is given the same stage. The trailing fadeIn then brings
									// that stage's alpha back to full for it.
									stage.addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable() {
										
										@Override
										public void run() {
											
											mainGroup.setTouchable(Touchable.enabled);
											MergeGame.instance.setScreen(new GameScreen(stage, game));
										}
									}),Actions.fadeIn(0.5f)));
									
								}else if("soff".equalsIgnoreCase(hit.getName())){
									
									// Renaming changes which branch the next press takes, keeping
									// the name, the colours and soundOn in step.
									hit.setName("son");
									
									
									MergeGame.soundOn=false;
									hit.setColor(Color.WHITE);
									label.getActor().setColor(MergeGame.darkColor);
									
									busy=false;
									mainGroup.setTouchable(Touchable.enabled);

								}else if("son".equalsIgnoreCase(hit.getName())){
									
									hit.setName("soff");
									
									
									MergeGame.soundOn=true;
									hit.setColor(Color.DARK_GRAY);
									label.getActor().setColor(Color.DARK_GRAY);

									
									busy=false;
									mainGroup.setTouchable(Touchable.enabled);

								}
								else if("rate".equalsIgnoreCase(hit.getName())){
									
									Engine.net.openURI(MergeGame.instance.listener.getLocale());
									
									busy=false;
									mainGroup.setTouchable(Touchable.enabled);
									
								}
								else if("exit".equalsIgnoreCase(hit.getName())){
									
									// busy and the disabled mainGroup are left as they are, and
									// the dialog's close path restores them.
									showExitDialog();
									
								} else if("help".equals(hit.getName())){
									
									showHelpDialog();
									
								} else if("daily".equals(hit.getName())){
									
									hit.setVisible(false);
									// Recording the claim time restarts the wait that show()
									// checks before offering the button again.
									MergeGame.dailyClaimTime=System.currentTimeMillis();

									busy=false;
									mainGroup.setTouchable(Touchable.enabled);

									// nextInt(3) gives 0 to 2, so the reward is 5, 10 or 15 stars.
									int stars=(MergeGame.random.nextInt(3)*5)+5;
									
									if(!MergeGame.soundOn)
										MergeGame.coinSound.play();
									
									// The notice drifts up by 0.15 design height while it fades
									// over 3.2 s.
									ActorFactory.addLabel(mainGroup, "You got "+stars+" stars as daily reward.", MergeGame.textSmall, MergeGame.darkColor, MergeGame.designWidth*.675f, MergeGame.designHeight*.7f, MergeGame.designWidth*.3f, MergeGame.designWidth*.02f, true, Touchable.disabled,true,2).addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(3.2f),Actions.moveBy(0,MergeGame.designHeight*.15f,3.2f))));

									MergeGame.starCount+=stars;
								}
								
							}
							
						})));
						
					}
					
					
				}
				
				
				return false;
			}
			
			
		});
		
		
		// Back and Escape reach keyDown through BackListener, and catching the back key stops the
		// system from handling it itself.
		Engine.input.setInputProcessor(new BackListener(this, stage));
		Engine.input.setCatchBackKey(true);
		
	}
	
	
	@Override
	public void resize(int width, int height) {
		
		stage.getViewport().update(width, height);
		
		/* centre the camera */
		stage.getCamera().position.x=360f;
		stage.getCamera().position.y=640f;
		stage.getCamera().update();
		
	}

	/**
	 * Clears and detaches each group that exists; hide() calls this.
	 */
	public void dispose() {

		if(mainGroup!=null){
			mainGroup.clear();
			mainGroup.remove();
		}
		
		if(exitDialog!=null){
			exitDialog.clear();
			exitDialog.remove();
			
		}
		
		if(helpDialog!=null){
			helpDialog.clear();
			helpDialog.remove();
		}

		if(backgroundGroup!=null){
			backgroundGroup.clear();
			backgroundGroup.remove();
		}
	}
	
	@Override
	public void render(float delta) {

		// Clears to opaque black each frame.
		Engine.gl.glClearColor(0f, 0f, 0f, 1);
		/* clear the colour buffer */
		Engine.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		if(!paused){
			MergeGame.uiStage.act();
			stage.act();
		}
		
		// uiStage is drawn first, so the background group on it stays behind this screen's stage.
		MergeGame.uiStage.draw();
		stage.draw();
		
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// busy is set before the dialog opens, so repeated back presses are ignored until the
		// dialog closes and clears it. The method returns false in every case, leaving the key
		// unconsumed.
		if((keycode==Input.Keys.BACK || keycode==Input.Keys.ESCAPE) && !busy){
			busy=true;
			System.out.println(" back has been pressed ");
			
			showExitDialog();
			
		}
		return false;
	}

}
