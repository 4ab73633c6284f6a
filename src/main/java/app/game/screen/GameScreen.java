/*
 * Runs a merge puzzle on a 5 by 5 board. The value in the rightmost of five queue slots is dragged
 * onto a block and added to it. If that block then links with two or more equal orthogonal
 * neighbours, they collapse into it, it rises, score is added, and refillBoard drops and spawns
 * blocks, tops up the queue and rechecks for chained merges. The int grid mirrors the ValueBadge
 * actors in blockGroup, and matchCells and matchedBlocks are shared working lists. Group
 * touchability plus inputBlocked keeps input to one step at a time, and sliding menus handle
 * boosters, pausing and game over.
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
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.ArrayList;
import java.util.Collections;

import game.merge.MergeGame;

import app.platform.BackListener;
import app.platform.BaseScreen;
import app.platform.Engine;
import app.platform.ScreenLifecycle;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import game.ui.ActorFactory;
import game.ui.Cell;
import game.ui.ClippedSprite;
import game.ui.FloatingValue;
import game.ui.ValueBadge;

import core.Game;

/**
 * Board state lives in instance fields, while score, level, stars, maxValue and the sound flag are
 * static MergeGame fields that outlive this screen; show resets score, level and levelProgress but
 * keeps starCount, bestScore and maxValue.
 */
public class GameScreen extends BaseScreen implements ScreenLifecycle {

  Vector2 shadowOffset;
  Vector2 dragOffset;
  /**
   * Seconds that merged blocks spend shrinking and flying into the surviving block; the survivor's
   * value bump waits 0.9 of this, so it lands just before the others finish. Set in show.
   */
  private float matchDuration;
  /**
   * Seconds for the bounce fall of shifted and new blocks in refillBoard; the same value is the
   * delay before nextGrid is committed to grid, so the commit happens when the falls end.
   */
  private float fallDuration;
  /**
   * Last draw from 0 to 19 that picks the amount of a new queue value in refillBoard and
   * shuffleBoard.
   */
  int randomRoll;
  /**
   * Set by pause and cleared by resume; while true, render skips act, so every running action and
   * timed step freezes while drawing continues.
   */
  boolean paused;
  /**
   * True while a menu, a press animation or a booster is in progress; keyDown opens the pause menu
   * only when it is false, and each flow clears it when it ends.
   */
  boolean inputBlocked;
  /**
   * Each menu group is null when not shown; its show method builds it only while null and its
   * close path nulls it again, so a second call while a menu is open does nothing.
   */
  Group gameOverMenu;
  Group boosterMenu;
  Group pauseMenu;
  /**
   * Both are set to 5 in buildBoard; the queue loop there also uses rowCount as the number of
   * slots.
   */
  int rowCount;
  int columnCount;
  /**
   * Block values indexed [row][column], with row 0 at the top of the board; 0 marks an empty cell.
   * Values stored here are never negative, because a drop that takes a block to 0 or below stores
   * 0.
   */
  int[][] grid;
  /**
   * Scratch copy used by refillBoard while blocks fall; copied back into grid only after
   * fallDuration.
   */
  int[][] nextGrid;
  /**
   * Board geometry from buildBoard. Cell (r, c) has its lower-left corner at x = gridLeft +
   * c*cellSize + (c+1)*cellGap and y = gridTop - r*cellSize - (r+1)*cellGap; the same formula is
   * repeated in refillBoard and shuffleBoard, so all copies must change together.
   */
  float gridLeft;
  float gridTop;
  float cellGap;
  float cellSize;
  /**
   * A single region loaded in show and shared by every ValueBadge and FloatingValue.
   */
  TextureRegion blockAtlas;
  private Label recordLabel;
  private Label scoreLabel;
  private Label nextLevelLabel;
  /**
   * Moved horizontally in animateScoreGain in proportion to levelProgress over levelTarget.
   */
  private ClippedSprite progressBar;
  /**
   * overlayImage, messageLabel and closeButton are shown together for remove mode and shuffling,
   * and hidden together when those end.
   */
  private Image overlayImage;
  private Image closeButton;
  private Label messageLabel;
  /**
   * True while that overlay is up; the blockGroup listener removes a tapped block only while it is
   * true.
   */
  private boolean messageShown;
  /**
   * Cell-sized marker in slotGroup placed over the block under a dragged slot; hidden when nothing
   * is under it and on every slot touchDown and touchUp.
   */
  private Image shadowImage;
  private Label levelLabel;
  private Label diamondCountLabel;
  /**
   * Five-entry queue. Index 4 is full size and the only touchable entry, so it is the one that
   * gets dragged; 0 to 3 are half-size previews. shiftSlotsDown moves values toward index 4, and
   * new values enter at index 0.
   */
  private FloatingValue[] slotBlocks;
  /**
   * Block that receives a drop or anchors a match found by scanning; clearMatch merges the group
   * into it.
   */
  private ValueBadge selectedBlock;
  /**
   * Limits the booster menu to one offer per game: set when it opens, reset in show.
   */
  private boolean bonusOffered;
  /**
   * Flood-fill work list of cells. Searches append neighbours while iterating it and isCellInMatch
   * scans it, so it is cleared before each new search; clearMatch reads its size as the score
   * repeat count.
   */
  private ArrayList<Cell> matchCells = new ArrayList<>();
  /**
   * Badges of the current merge, with the surviving one last; its size also biases the next queue
   * value in refillBoard. shuffleBoard reuses it as the list of all badges and clears it
   * afterwards.
   */
  private ArrayList<ValueBadge> matchedBlocks = new ArrayList<>();
  public Stage stage;
  public Game game;
  /**
   * Added to the stage in this order, so slots draw above blocks, which draw above the HUD; menus
   * added later draw above all three.
   */
  Group uiGroup;
  Group blockGroup;
  Group slotGroup;
  /**
   * Lives on MergeGame.uiStage, which render draws before stage, so it stays behind everything
   * else.
   */
  private Group backgroundGroup;
  /**
   * Points at the most recently constructed screen.
   */
  public static GameScreen current;
    /**
     * Only creates and attaches the groups; all actors and the board are built in show.
     */
    public GameScreen(Stage stage, Game game) {
        this.stage=stage;
        this.game=game;
        uiGroup=new Group();
        stage.addActor(uiGroup);
        blockGroup=new Group();
        stage.addActor(blockGroup);
        slotGroup=new Group();
        stage.addActor(slotGroup);
        current=this;
        backgroundGroup=new Group();
        MergeGame.uiStage.addActor(backgroundGroup);
    }
/**
 * onExitHook runs first, then dispose clears every group and detaches it from its stage.
 */
@Override
public void hide() {
onExitHook();        
inputBlocked=false;
dispose();
}

/**
 * Only blocks stay touchable, so the next tap on a badge goes to the blockGroup listener, which
 * charges 10 stars. The close button, handled by the uiGroup listener, leaves this mode without
 * charging.
 */
public void enableRemoveMode() {
        slotGroup.setTouchable(Touchable.disabled);
        blockGroup.setTouchable(Touchable.enabled);
        overlayImage.setVisible(true);
        messageLabel.setText("Tap on the block to remove");
        messageLabel.setVisible(true);
        closeButton.setVisible(true);
        messageShown=true;
}
/**
 * The slot drop handler opens this when the queue runs empty. Options are added only if affordable
 * when it is built: the video offer when listener.isSoundOn(), refill and remove at 10 stars or
 * more, shuffle at 5 or more. Each choice slides the menu down out of view, removes it and then
 * runs the chosen action.
 */
public void showBoosterMenu() {
        if(boosterMenu==null) {

            boosterMenu=new Group();
            stage.addActor(boosterMenu);
            // The board and HUD stop taking touches; each exit path either re-enables them or
            // passes on to the game-over menu, which keeps them off.
            uiGroup.setTouchable(Touchable.disabled);
            blockGroup.setTouchable(Touchable.disabled);
            boosterMenu.setTouchable(Touchable.disabled);
            // Starts one zoomed screen height above the view; the slide below brings it to 0.
            boosterMenu.setPosition(0,0+ MergeGame.zoomScale *(MergeGame.designHeight));
            inputBlocked=true;
            bonusOffered=true;
            // Spans twice the zoomed screen in each direction, starting one screen below and left,
            // so it dims the whole view wherever the group is. It has no name, so taps on it are
            // ignored, and it is only shown after the slide ends.
            final Image backdrop=ActorFactory.addNamedImage(boosterMenu,MergeGame.assetDir+"transparent.png", -MergeGame.zoomScale *(MergeGame.designWidth),-MergeGame.zoomScale *(MergeGame.designHeight),MergeGame.zoomScale *2*MergeGame.designWidth,MergeGame.zoomScale *2*MergeGame.designHeight,1,false,Touchable.disabled,null,game);
            // Menu Background
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"bg2.jpg", Color.WHITE,0.05f*MergeGame.designWidth,0.35f*MergeGame.designHeight,0.9f*MergeGame.designWidth,0.65f*MergeGame.designWidth,1,true,Touchable.disabled,null,game);
            //Close Button
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"close.png", Color.WHITE,0.83f*MergeGame.designWidth,0.715f*MergeGame.designHeight,0.125f*MergeGame.designWidth,0.125f*MergeGame.designWidth,1,true,Touchable.enabled,"close",game);
            // The video option and its label exist only while listener.isSoundOn() is true, and
            // the tap handler checks it again.
            if (MergeGame.instance.listener.isSoundOn()) {
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"video.png", Color.WHITE,0.15f*MergeGame.designWidth,0.575f*MergeGame.designHeight,0.25f*MergeGame.designWidth,0.25f*MergeGame.designWidth,1,true,Touchable.enabled,"reward",game);
            ActorFactory.addSquareLabel(boosterMenu,  " Watch Video to Fill Up",MergeGame.textSmall,Color.WHITE,0.25f*MergeGame.designWidth,0.575f*MergeGame.designHeight,0.05f*MergeGame.designWidth,1,true,Touchable.disabled);            
            }
            // The "diamond" refill costs 10 stars, charged when the slide-out finishes.
            if(MergeGame.starCount-10>=0) {
            ActorFactory.addSquareLabel(boosterMenu,  " Fill Up With 10 ",MergeGame.textSmall,Color.WHITE,0.75f*MergeGame.designWidth,0.665f*MergeGame.designHeight,0.05f*MergeGame.designWidth,1,true,Touchable.disabled);            
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"star.png", Color.WHITE,0.71f*MergeGame.designWidth,0.585f*MergeGame.designHeight,0.125f*MergeGame.designWidth,0.125f*MergeGame.designWidth,1,true,Touchable.enabled,"diamond",game);            
            }
            // Remove also needs 10; the charge happens later, on the block tap in remove mode.
            if(MergeGame.starCount-10>=0) {
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir + "bin.png", Color.WHITE,0.21f*MergeGame.designWidth,0.435f*MergeGame.designHeight,0.125f*MergeGame.designWidth,0.125f*MergeGame.designWidth,1,true,Touchable.enabled,"bin",game);
            ActorFactory.addSquareLabel(boosterMenu,  " Use it With 10 ",MergeGame.textSmall,Color.WHITE,0.235f*MergeGame.designWidth,0.385f*MergeGame.designHeight,0.05f*MergeGame.designWidth,1,true,Touchable.disabled);            
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"star.png", Color.WHITE,0.40f*MergeGame.designWidth,0.385f*MergeGame.designHeight,0.05f*MergeGame.designWidth,0.05f*MergeGame.designWidth,1,true,Touchable.disabled,null,game);            
            }
            
            
            // Shuffle needs 5; shuffleBoard takes the stars itself.
            if(MergeGame.starCount-5>=0) {
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"shuffle.png", Color.WHITE,0.71f*MergeGame.designWidth,0.435f*MergeGame.designHeight,0.125f*MergeGame.designWidth,0.125f*MergeGame.designWidth,1,true,Touchable.enabled,"shuffle",game);
            ActorFactory.addSquareLabel(boosterMenu,  " Use it With 5 ",MergeGame.textSmall,Color.WHITE,0.735f*MergeGame.designWidth,0.385f*MergeGame.designHeight,0.05f*MergeGame.designWidth,1,true,Touchable.disabled);            
            ActorFactory.addColoredNamedImage(boosterMenu,MergeGame.assetDir+"star.png", Color.WHITE,0.88f*MergeGame.designWidth,0.385f*MergeGame.designHeight,0.05f*MergeGame.designWidth,0.05f*MergeGame.designWidth,1,true,Touchable.disabled,null,game);
            }
            // The listener is attached only after the 0.51 s slide finishes and the group becomes
            // childrenOnly, so taps during the slide are ignored.
            boosterMenu.addAction(Actions.sequence(Actions.moveTo(0,0,0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                                public void run() {
                                    backdrop.setVisible(true);
                                    boosterMenu.setTouchable(Touchable.childrenOnly);
                                    boosterMenu.addListener(new InputListener() {

                                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                                    // Only the first pointer counts. x and y arrive in
                                                    // the menu group's local coordinates, and only named
                                                    // actors trigger a choice.
                                                    if (pointer == 0) {
                                                        final Actor actor = boosterMenu.hit(x, y, true);
                                                        if (actor != null && actor.getName() != null) {
                                                            // Disabling the menu at once means one tap picks one
                                                            // option; none of the paths that remove the menu
                                                            // turns it back on.
                                                            boosterMenu.setTouchable(Touchable.disabled);

                                                            if (!MergeGame.soundOn) {
                                                                MergeGame.clickSound.play();
                                                            }
                                                            // When a button has a label attached as its user
                                                            // object, the label gets the same 0.2 s press pulse.
                                                            final Container label = (Container)actor.getUserObject();
                                                            if (label != null) {
                                                                label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                                                            }
                                                            actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                                                                                public void run() {

                                                                                    // The backdrop is hidden before any choice runs,
                                                                                    // including reward, which keeps the menu up.
                                                                                    backdrop.setVisible(false);
                                                                                    // Declining every booster ends the game.
                                                                                    if ("close".equals(actor.getName())) {

                                                                                        boosterMenu.addAction(Actions.sequence(Actions.moveTo(0, 0 - MergeGame.designHeight * MergeGame.zoomScale,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                                                                            public void run() {
                                                                                                                if(boosterMenu!=null) {

                                                                                                                    boosterMenu.clear();
                                                                                                                    boosterMenu.remove();
                                                                                                                    boosterMenu=null;
                                                                                                                }
                                                                                                                showGameOver();
                                                                                                            }
                                                                                                        })));
                                                                                    } else if("shuffle".equals(actor.getName())) {

                                                                                        boosterMenu.addAction(Actions.sequence(Actions.moveTo(0, 0 - MergeGame.designHeight * MergeGame.zoomScale,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                                                                            public void run() {
                                                                                                                if(boosterMenu!=null) {

                                                                                                                    boosterMenu.clear();
                                                                                                                    boosterMenu.remove();
                                                                                                                    boosterMenu=null;
                                                                                                                }
                                                                                                                // Slides out first, then calls shuffleBoard; stars
                                                                                                                // were checked when the menu was built, not again
                                                                                                                // here.
                                                                                                                shuffleBoard();
                                                                                                            }
                                                                                                        })));
                                                                                    }else if("bin".equals(actor.getName())) {
                                                                                        boosterMenu.addAction(Actions.sequence(Actions.moveTo(0,  0-MergeGame.designHeight,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                                                                            public void run() {
                                                                                                                if(boosterMenu!=null) {
                                                                                                                    boosterMenu.clear();
                                                                                                                    boosterMenu.remove();
                                                                                                                    boosterMenu=null;
                                                                                                                }
                                                                                                                // After removal, enableRemoveMode waits for a block
                                                                                                                // tap.
                                                                                                                enableRemoveMode();
                                                                                                            }
                                                                                                        })));
                                                                                    } else if("reward".equals(actor.getName())&&MergeGame.instance.listener.isSoundOn()) {
                                                                                        MergeGame.instance.listener.rateApp();
                                                                                    }
                                                                                    else if("diamond".equals(actor.getName())) {
                                                                                        boosterMenu.addAction(Actions.sequence(Actions.moveTo(0,  0-MergeGame.designHeight * MergeGame.zoomScale,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                                                                            public void run() {
                                                                                                                if(boosterMenu!=null) {
                                                                                                                    boosterMenu.clear();
                                                                                                                    boosterMenu.remove();
                                                                                                                    boosterMenu=null;
                                                                                                                }
                                                                                                                // starCount drops by exactly 10; the menu only
                                                                                                                // showed this option when starCount was at least 10.
                                                                                                                MergeGame.starCount-=10;
                                                                                                                diamondCountLabel.setText(""+MergeGame.starCount);
                                                                                                                for (byte i = 0; i < slotBlocks.length; i++) {
                                                                                                                    FloatingValue nextSlot = slotBlocks[i];
                                                                                                                    if (!nextSlot.isVisible()) {
                                                                                                                        nextSlot.setPosition(nextSlot.startX, nextSlot.startY);
                                                                                                                        nextSlot.setVisible(true);
                                                                                                                        nextSlot.updateAmount(1);
                                                                                                                    }
                                                                                                                }
                                                                                                                shiftSlotsDown();
                                                                                                                uiGroup.setTouchable(Touchable.enabled);
                                                                                                                blockGroup.setTouchable(Touchable.enabled);
                                                                                                                slotGroup.setTouchable(Touchable.enabled);
                                                                                                                inputBlocked=false;

                                                                                                            }
                                                                                                        })));

                                                                                        
                                                                                    }
                                                                                    else { 
                                                                                    // Any other named hit, for example reward when
                                                                                    // isSoundOn() has turned false by tap time, also
                                                                                    // ends in game over.
                                                                                    boosterMenu.addAction(Actions.sequence(Actions.moveTo(0,  0-MergeGame.designHeight * MergeGame.zoomScale,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
 public void run() {
        if(boosterMenu!=null){
            boosterMenu.clear();
            boosterMenu.remove();
            boosterMenu=null;
        }
        showGameOver();
}
})));
    
                                                                                    
                                                                                    }
                                                                                }
                                                                            })));
                                                        }
                                                    }
                                                    // Returning false leaves the event unhandled, so no
                                                    // touchUp reaches this listener.
                                                    return false;
                                                }
                                            });

                                }
                            })));

        }
    }

    /**
     * Lets render act the stages again.
     */
    @Override
    public void resume() {
        paused = false;
    }
/**
 * Scans cells row by row from the top-left, flood-filling each cell's group of equal, orthogonally
 * connected values. The first group of three or more is merged into the block at the scan's start
 * cell via clearMatch and true is returned; with no such group, false. Example: a top row of 2, 2,
 * 2 over different values grows the list from (0,0) to (0,0), (0,1), (0,2) and merges into (0,0).
 */
public boolean findAndMarkMatch(){
        matchCells.clear();
        matchedBlocks.clear();
        // matchedBlocks is cleared here so clearMatch starts with a fresh list.
        this.selectedBlock=null;
       
        for (byte ri = 0; ri < rowCount; ri++) {
            for (byte ci = 0; ci < columnCount; ci++) {
                // Each start cell gets a fresh list; cells already checked are searched again from
                // later starts.
                matchCells.clear();
                int targetCode = grid[ri][ci];
                matchCells.add(new Cell(ri, ci));
                // matchCells grows while k walks it, so each appended cell is expanded in turn;
                // isCellInMatch stops a cell being added twice, so the loop ends after at most 25
                // entries. Byte indices are enough on a 5 by 5 board.
                for (byte k = 0; k < matchCells.size(); k++) {
                    Cell mc = matchCells.get(k);
                    byte column = mc.col;
                    byte row = mc.row;
                    if (column + 1 < columnCount && grid[row][column + 1] == targetCode && !isCellInMatch(row, (byte) (column + 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col + 1)));
                    }
                    if (column - 1 >= 0 && grid[row][column - 1] == targetCode && !isCellInMatch(row, (byte) (column - 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col - 1)));
                    }
                    if (row + 1 < rowCount && grid[row + 1][column] == targetCode && !isCellInMatch((byte) (row + 1), column)) {
                        matchCells.add(new Cell((byte) (mc.row + 1), mc.col));
                    }
                    if (row - 1 >= 0 && grid[row - 1][column] == targetCode && !isCellInMatch((byte) (row - 1), column)) {
                        matchCells.add(new Cell((byte) (mc.row - 1), mc.col));
                    }
                }
                // The size counts the start cell, so more than 2 means at least three connected
                // blocks.
                if (matchCells.size() > 2) {
                    this.selectedBlock=findBlockAt(ri,ci);
                    clearMatch(true);
                    System.out.println(""+this.selectedBlock+"  match found at "+ri+ci+"   "+matchCells);
                    // Only one group per call; refillBoard calls this again after each merge, so
                    // chains resolve one merge at a time.
                    return true;
                }
            }
        }
        return false;
}
    
  
/**
 * Freezes actions in render until resume.
 */
@Override
    public void pause() {
        paused = true;
    }


    /* call when exiting from this screen */
public void onExitHook() {
        
        
    }

    /**
     * Builds the whole play screen and resets score, level, progress and bonusOffered for a new
     * game. HUD actors go in uiGroup, the board and queue go in blockGroup and slotGroup through
     * buildBoard, and the remove-mode overlay is added last. Ends by installing a BackListener as
     * input processor with the back key caught.
     */
    @Override
    public void show() {
       
        shadowOffset = new Vector2(0.08f* MergeGame.designWidth, 0.08f* MergeGame.designWidth);
        dragOffset = new Vector2(0.15f* MergeGame.designWidth, 0.015f* MergeGame.designWidth);
        // Durations read by clearMatch and refillBoard; they must be set before the first merge or
        // refill.
        matchDuration = 0.15f;
        fallDuration = 0.50f;
        // listener may be null, so uses outside the menus check it first.
        if(MergeGame.instance.listener!=null) {
            MergeGame.instance.listener.setInputEnabled(false,true);
        }
        // Loaded once per show.
        blockAtlas = ActorFactory.newImage(MergeGame.assetDir + "block.png",game);
        ActorFactory.addImage(backgroundGroup, MergeGame.assetDir+"bg2.jpg", 0, 0, MergeGame.designWidth,MergeGame.designHeight, 1,1,true,Touchable.disabled,game);
        // Decorative drifting text. It moves and turns for 22 s, goes back toward the top left for
        // 10 s, waits 3 s and snaps to the origin, repeating forever; it is untouchable, so it
        // never catches taps.
        Actor font=ActorFactory.addContainerLabel(uiGroup, "+", MergeGame.textHuge, Color.GRAY, 0.2f*MergeGame.designWidth,0.1f*MergeGame.designHeight,0.05f* MergeGame.designWidth,true,Touchable.disabled,false,2,"");
        font.addAction(Actions.alpha(0.25f));
        font.setScale(2);
        font.addAction(Actions.forever(Actions.sequence(  Actions.parallel(Actions.rotateBy(360,22),Actions.moveTo(0.4f*MergeGame.designWidth, 0.7f*MergeGame.designHeight,22)),
                Actions.parallel(Actions.rotateBy(-360,10),Actions.moveTo(0, MergeGame.designHeight,10)),Actions.delay(3.0f),
Actions.moveTo(0, 0, 0.35f))));
        
        // Second decoration on a 19 s and 35 s loop.
        font=ActorFactory.addContainerLabel(uiGroup, "22", MergeGame.textHuge, Color.GRAY, 0.45f*MergeGame.designWidth,MergeGame.designHeight,0.05f* MergeGame.designWidth,true,Touchable.disabled,false,2,"");
        font.addAction(Actions.alpha(0.2f));
        font.setScale(0.81f);
        font.addAction(Actions.forever(Actions.sequence(  Actions.parallel(Actions.rotateBy(360,19),Actions.moveTo(0.1f*MergeGame.designWidth, -0.1f*MergeGame.designHeight,19)),
       Actions.parallel(Actions.rotateBy(-360,35),Actions.moveTo(MergeGame.designWidth, MergeGame.designHeight,35)))));
        
        // The back button, named "back" for the uiGroup listener; its text label is stored as user
        // object so the press pulse scales the label too.
        Actor hudactor = ActorFactory.addNamedImage(uiGroup, MergeGame.assetDir + "playbtn.png", 0.0f * MergeGame.designWidth, 0.93f * MergeGame.designHeight, 0.12f * MergeGame.designWidth, 0.08f * MergeGame.designWidth, 1, true, Touchable.enabled, "back",game);
        font = ActorFactory.addContainerLabel(uiGroup, "Back", MergeGame.textTiny, MergeGame.darkColor, hudactor.getX() + hudactor.getWidth() * 0.325f, hudactor.getY() + hudactor.getHeight() * 0.29f, 0.05f * MergeGame.designWidth, true, Touchable.disabled, false, 2, "");
        hudactor.setUserObject(font);
        
        
        // Handles HUD taps: bin, shuffle, back and close. inputBlocked is set on any named hit and
        // cleared by the branch that runs or by the fallback.
        uiGroup.addListener(new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer == 0) {
        // hit with true returns only touchable actors, so decorations and labels never match.
        final Actor hittedActor = uiGroup.hit(x,y, true);
        if (hittedActor != null&&hittedActor.getName()!=null) {
        inputBlocked=true;
        if(!MergeGame.soundOn) {
            MergeGame.clickSound.play();
        }
        Container label =(Container) hittedActor.getUserObject();
        if(label!=null) {
        label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
        }
        // Both scale steps take 0 s, so the button's own pulse is near instant and the branch runs
        // within a few frames, while its label still pulses over 0.2 s.
        hittedActor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0f), Actions.scaleTo(1.0f, 1.0f, 0f),Actions.run(new Runnable(){
        public void run() {
        // The cost is checked again at the moment of the tap. Bin and Shuffle also wait until a
        // move has resolved, which turns the slots back on. A refused tap does nothing and clears
        // inputBlocked again.
        if ("bin".equalsIgnoreCase(hittedActor.getName())&&MergeGame.starCount-10>=0&&slotGroup.isTouchable()) {
        System.out.println(" touch on bin ");
        enableRemoveMode();
        } else if ("shuffle".equalsIgnoreCase(hittedActor.getName())&&MergeGame.starCount-5>=0&&slotGroup.isTouchable()) {
        // All three groups stay off until shuffleBoard's last step reopens HUD and blocks and,
        // when no match is found, the slots.
        slotGroup.setTouchable(Touchable.disabled);
        uiGroup.setTouchable(Touchable.disabled);
        blockGroup.setTouchable(Touchable.disabled);
        System.out.println(" touch on shuffle ");
       shuffleBoard();
        } else if("back".equalsIgnoreCase(hittedActor.getName())) {
        showPauseMenu();
        
        }
        else if ("close".equalsIgnoreCase(hittedActor.getName())) {
        System.out.println(" touch on close btn "); 
        overlayImage.setVisible(false);
        messageLabel.setVisible(false);
        closeButton.setVisible(false);
        messageShown=false;
        inputBlocked=false;
        uiGroup.setTouchable(Touchable.enabled);
        slotGroup.setTouchable(Touchable.enabled);

        }
        else {
        // Refused bin or shuffle taps and any other name land here.
        inputBlocked=false;
        }
        }
       
        
        })));
        
        }
        }

        // Unhandled, so this listener sees no touchUp.
        return false;
        }
        });
       
        // Static game state is reset for each game; levelTarget is then drawn for level 0.
        MergeGame.score=0;
        MergeGame.level=0;
        MergeGame.levelProgress=0;
        computeTargetScore();
        messageShown=false;
        bonusOffered=false;
        //score
        ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, 0.15f*MergeGame.designWidth,0.92f*MergeGame.designHeight,0.25f* MergeGame.designWidth,0.12f* MergeGame.designWidth,1,true,Touchable.disabled,game);
        ActorFactory.addLabel(uiGroup, "SCORE", MergeGame.textTiny, MergeGame.goldColor, 0.255f*MergeGame.designWidth,0.972f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
        // scoreLabel and recordLabel are updated by animateScoreGain.
        scoreLabel=ActorFactory.addLabel(uiGroup, ""+MergeGame.score, MergeGame.textTiny, MergeGame.accentColor, 0.255f*MergeGame.designWidth,0.94f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
        ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, 0.475f*MergeGame.designWidth,0.92f*MergeGame.designHeight,0.25f* MergeGame.designWidth,0.12f* MergeGame.designWidth,1,true,Touchable.disabled,game);
        ActorFactory.addLabel(uiGroup, "RECORD", MergeGame.textTiny, MergeGame.goldColor, 
        0.59f*MergeGame.designWidth,0.972f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
        recordLabel=ActorFactory.addLabel(uiGroup, ""+MergeGame.bestScore, MergeGame.textTiny, MergeGame.accentColor, 0.59f*MergeGame.designWidth,0.94f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);

        ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, 0.15f*MergeGame.designWidth,0.825f*MergeGame.designHeight,0.1f* MergeGame.designWidth,0.1f* MergeGame.designWidth,1,true,Touchable.disabled,game);
        ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, 0.75f*MergeGame.designWidth,0.825f*MergeGame.designHeight,0.1f* MergeGame.designWidth,0.1f* MergeGame.designWidth,1,true,Touchable.disabled,game);

        // level counts from 0, so the left badge shows level+1 and the right one the level after
        // it.
        levelLabel=ActorFactory.addLabel(uiGroup, ""+(MergeGame.level+1), MergeGame.numberTiny, MergeGame.goldColor, 0.19f*MergeGame.designWidth,0.92f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
        nextLevelLabel=ActorFactory.addLabel(uiGroup, ""+(MergeGame.level+2), MergeGame.numberTiny, MergeGame.goldColor, 0.79f*MergeGame.designWidth,0.92f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
       // progressBar
       ActorFactory.addImage(uiGroup, MergeGame.assetDir+"barin.png", 0.26f*MergeGame.designWidth,0.84f*MergeGame.designHeight,0.48f* MergeGame.designWidth,0.05f* MergeGame.designWidth,1,1,true,Touchable.disabled,game);
         // Drawn over barin.png with the same bounds; only its position changes as progress grows.
         progressBar = new ClippedSprite(uiGroup,ActorFactory.loadTexture(MergeGame.assetDir+"barout.png",game), 0.26f*MergeGame.designWidth,0.84f*MergeGame.designHeight,0.48f* MergeGame.designWidth,0.05f* MergeGame.designWidth);
       //daimond
       ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, 0.8f*MergeGame.designWidth,0.92f*MergeGame.designHeight,0.2f* MergeGame.designWidth,0.12f* MergeGame.designWidth,1,true,Touchable.disabled,game);
        ActorFactory.addImage(uiGroup, MergeGame.assetDir+"star.png", 0.82f*MergeGame.designWidth,0.9325f*MergeGame.designHeight,0.07f* MergeGame.designWidth,0.07f* MergeGame.designWidth,1,1,true,Touchable.disabled,game);
        // Updated wherever stars are spent.
        diamondCountLabel=ActorFactory.addLabel(uiGroup, ""+MergeGame.starCount, MergeGame.textTiny, MergeGame.goldColor, 0.93f*MergeGame.designWidth,0.958f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
//booster
ActorFactory.addLabel(uiGroup, "DRAG", MergeGame.textMedium, Color.WHITE, 0.52f*MergeGame.designWidth,0.15f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
// Named "bin" so the uiGroup listener handles it; the "10" text beside it matches the check there.
// The icon, star and cost text are untouchable overlays, so taps on them reach this named
// background.
ActorFactory.addColoredNamedImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.accentColor, 0.85f*MergeGame.designWidth,0.21f*MergeGame.designHeight,0.175f* MergeGame.designWidth,0.1f* MergeGame.designWidth,1,true,Touchable.enabled,"bin",game);
ActorFactory.addScaledImage(uiGroup, MergeGame.assetDir+"bin.png", 0.93f*MergeGame.designWidth,0.219f*MergeGame.designHeight,0.07f* MergeGame.designWidth,0.07f* MergeGame.designWidth,1,true,Touchable.disabled,game);
ActorFactory.addImage(uiGroup, MergeGame.assetDir+"star.png", 0.89f*MergeGame.designWidth,0.22f*MergeGame.designHeight,0.045f* MergeGame.designWidth,0.045f* MergeGame.designWidth,1,1,true,Touchable.disabled,game);
ActorFactory.addLabel(uiGroup, "10", MergeGame.textTiny, MergeGame.darkColor, 0.86f*MergeGame.designWidth,0.23f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);

// Same pattern for shuffle at a cost of 5.
ActorFactory.addColoredNamedImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.goldColor, 0.85f*MergeGame.designWidth,0.15f*MergeGame.designHeight,0.175f* MergeGame.designWidth,0.1f* MergeGame.designWidth,1,true,Touchable.enabled,"shuffle",game);
ActorFactory.addScaledImage(uiGroup, MergeGame.assetDir+"shuffle.png", 0.93f*MergeGame.designWidth,0.159f*MergeGame.designHeight,0.07f* MergeGame.designWidth,0.07f* MergeGame.designWidth,1,true,Touchable.disabled,game);
ActorFactory.addImage(uiGroup, MergeGame.assetDir+"star.png", 0.89f*MergeGame.designWidth,0.16f*MergeGame.designHeight,0.045f* MergeGame.designWidth,0.045f* MergeGame.designWidth,1,1,true,Touchable.disabled,game);
ActorFactory.addLabel(uiGroup, "5", MergeGame.textTiny, MergeGame.darkColor, 0.86f*MergeGame.designWidth,0.17f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,true,Touchable.disabled,false,2);
//board
buildBoard();

// Hidden until enableRemoveMode or shuffleBoard shows it.
overlayImage=ActorFactory.addScaledImage(uiGroup, MergeGame.assetDir+"transparent.png", 0,0,MergeGame.designWidth, MergeGame.designHeight,1,false,Touchable.disabled,game);
// shuffleBoard replaces this text and enableRemoveMode sets it back.
messageLabel=ActorFactory.addLabel(uiGroup, "Tap on the block to remove", MergeGame.textMedium, Color.WHITE, 0.47f*MergeGame.designWidth,0.825f*MergeGame.designHeight,0.02f*MergeGame.designWidth,0.02f*MergeGame.designWidth,false,Touchable.disabled,false,2);
// Named "close", so the uiGroup listener hides the overlay and restores touch.
closeButton=ActorFactory.addNamedImage(uiGroup,MergeGame.assetDir+"close.png", 0.875f*MergeGame.designWidth,0.83f*MergeGame.designHeight, 0.1f*MergeGame.designWidth,0.1f* MergeGame.designWidth,1,false,Touchable.enabled,"close",game);
// keyDown below handles the back and escape keys.
Engine.input.setInputProcessor(new BackListener(this,stage));
Engine.input.setCatchBackKey(true);
    }
    /**
     * Confirmation menu that slides in from the left. "Yes" fades to a new MenuScreen, the middle
     * button toggles MergeGame.soundOn, and "Not" slides the menu back out and reopens the HUD.
     * Does nothing if already open.
     */
    public void showPauseMenu() {
        if (pauseMenu == null) {
            pauseMenu = new Group();
            stage.addActor(pauseMenu);
            uiGroup.setTouchable(Touchable.disabled);
            pauseMenu.setTouchable(Touchable.disabled);
            // Starts one zoomed screen width to the left and slides to 0 over 0.5 s.
            pauseMenu.setPosition(0-MergeGame.zoomScale * MergeGame.designWidth, 0);
            // keyDown also sets this before calling here, so the back key cannot stack menus.
            inputBlocked=true;
            // Unlike the other backdrops this one is touchable, so taps outside the buttons land
            // on it; it has no name, so the listener ignores them.
            final Image backdrop=ActorFactory.addNamedImage(pauseMenu,MergeGame.assetDir+"transparent.png", 0-MergeGame.zoomScale *(MergeGame.designWidth),-MergeGame.zoomScale *(MergeGame.designHeight),MergeGame.zoomScale *2*MergeGame.designWidth,MergeGame.zoomScale *2*MergeGame.designHeight,1,false,Touchable.enabled,null,game);
            // Menu Background
            ActorFactory.addColoredNamedImage(pauseMenu,MergeGame.assetDir+"bg2.jpg", Color.LIGHT_GRAY,0.075f*MergeGame.designWidth,0.49f*MergeGame.designHeight,0.85f*MergeGame.designWidth,0.35f*MergeGame.designWidth,1,true,Touchable.disabled,"",game);
            
            ActorFactory.addLabel(pauseMenu,  "End Current Progress ?",MergeGame.textHuge,Color.WHITE,0.47f*MergeGame.designWidth,0.643f*MergeGame.designHeight,0.05f*MergeGame.designWidth,0.05f*MergeGame.designWidth,true,Touchable.disabled,false,2);         
            // Texts shown on the buttons; the middle button is named by state instead, "soff"
            // while soundOn is true and "son" while it is false.
            String buttonNames[]={"Yes","Sound","Not"};
            Actor actor;
            Container button;
           for(byte i=0;i<3;i++) {
            // Buttons sit at x = 0.12, 0.40 and 0.68 of designWidth, each 0.20 wide.
            actor=ActorFactory.addNamedImage(pauseMenu,MergeGame.assetDir+"playbtn.png",0.12f*MergeGame.designWidth+i*(0.28f*MergeGame.designWidth),0.515f*MergeGame.designHeight,0.20f* MergeGame.designWidth,0.12f* MergeGame.designWidth,1,true,Touchable.enabled,i==1?(MergeGame.soundOn?"soff":"son"):buttonNames[i],game);
            button = ActorFactory.addContainerLabel(pauseMenu, buttonNames[i], MergeGame.textMedium, MergeGame.darkColor, actor.getX() + actor.getWidth() * 0.365f, actor.getY() + actor.getHeight() * 0.35f, 0.05f * MergeGame.designWidth, true, Touchable.disabled, false, 2, "");
            actor.setUserObject(button);
// A darkened middle button marks soundOn as true; every sound in this class plays only while
// soundOn is false.
if(i==1&&MergeGame.soundOn)
{actor.setColor(Color.DARK_GRAY);button.getActor().setColor(Color.DARK_GRAY);
            }
            }
          // Choices act on touchUp; touchDown returns true so the stage routes touchUp to this
          // listener.
          pauseMenu.addListener(new InputListener() {

                  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                      return true;
                  }

                  public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                      if (pointer == 0) {
                          final Actor actor = pauseMenu.hit(x, y, true);
                          if (actor != null && actor.getName() != null) {
                              // One choice per press; the sound toggles re-enable the menu, and
                              // the other two remove it.
                              pauseMenu.setTouchable(Touchable.disabled);
                              if (!MergeGame.soundOn) {
                                  MergeGame.clickSound.play();
                              }
                              final Container label = (Container)actor.getUserObject();
                              if (label != null) {
                                  label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                              }
                              actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {

                                                  public void run() {
                                                          // Comparisons ignore case, so the button named "Yes"
                                                          // matches here.
                                                          if ("yes".equalsIgnoreCase(actor.getName())) {
                                               backdrop.setVisible(false);
                                                              // Fades the stage out over 0.35 s, swaps the screen
                                                              // while dark, then fades back in.
                                                              stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){
                                                                                          public void run(){
                                                                                                inputBlocked=false;
                                                                                                
                                                                      MergeGame.instance.setScreen(new MenuScreen(stage,game));}
                                                                  }),Actions.fadeIn(0.35f)));
                                                          }
                                                          else if("soff".equalsIgnoreCase(actor.getName())) {
                                                              actor.setName("son");
                                                              MergeGame.soundOn=false;
                                                              actor.setColor(Color.WHITE);
                                                              label.getActor().setColor(MergeGame.darkColor);
                                                              pauseMenu.setTouchable(Touchable.childrenOnly);
                                                          }
                                                          else if("son".equalsIgnoreCase(actor.getName())) {
                                                              actor.setName("soff");
                                                              MergeGame.soundOn=true;
                                                              actor.setColor(Color.DARK_GRAY);
                                                              label.getActor().setColor(Color.DARK_GRAY);
                                                              pauseMenu.setTouchable(Touchable.childrenOnly);
                                                          }
                                                              else {
                                                                  backdrop.setVisible(false);
                                                              // Any other name, which here can only be "Not",
                                                              // slides the menu out to the left and removes it.
                                                              pauseMenu.addAction(Actions.sequence(Actions.moveTo(-MergeGame.designWidth * MergeGame.zoomScale,0,0.41f, Interpolation.swingOut), Actions.run(new Runnable() {
                                                                                  public void run() {
                                                                                      if (pauseMenu != null) {
                                                                                          pauseMenu.clear();
                                                                                          pauseMenu.remove();
                                                                                          pauseMenu = null;
                                                                                      }
                                                                                      // Only the HUD reopens; blocks and slots keep
                                                                                      // whatever touch state they had before the menu.
                                                                                      uiGroup.setTouchable(Touchable.childrenOnly);
                                                                                 
                                                                                      inputBlocked=false;
                                                                                  }
                                                                              })));
                                                          }
                                                      }
                                              })));
                          }
                      }

                  }
              });
         // The backdrop appears and the buttons take touches only once the slide ends.
         pauseMenu.addAction(Actions.sequence(Actions.moveTo(0,0,0.5f, Interpolation.swingOut), Actions.run(new Runnable() {
                                        public void run() {
                                                backdrop.setVisible(true);
                                            pauseMenu.setTouchable(Touchable.childrenOnly);
                                        }
                                    })));    
                       
            
        }
        
    }

    /**
     * After each viewport update the camera centre is put back at (360, 640).
     */
    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width,height);
        stage.getCamera().position.x= 360f;
        stage.getCamera().position.y= 640f;
        stage.getCamera().update();
      }
    
    
/**
 * Linear search of blockGroup for the badge whose row and col match; null if none. Removed badges
 * are no longer children and shifted badges already carry their new row and col, so lookups follow
 * the logical board rather than the drawn positions.
 */
public ValueBadge findBlockAt(byte i,byte j) {
        SnapshotArray<Actor> v=blockGroup.getChildren();
        for(int index=0; index<v.size;index++) {
            final Actor actor=v.get(index);
            
            // Other actor types in the group are skipped.
            if (actor!=null&&actor instanceof ValueBadge) {
               final ValueBadge b=(ValueBadge) actor;
            if(b.row==i&&b.col==j) {
            return b;            
            }
            }
            
        }
        return null;
    }

    /**
     * Clears and detaches each group that exists; only pauseMenu is set back to null here.
     */
    public void dispose() {
        if (uiGroup != null) {
            uiGroup.clear();
           uiGroup.remove();
        }
        if (gameOverMenu != null) {
            gameOverMenu.clear();
           gameOverMenu.remove();
        }
        
        if (blockGroup != null) {
            blockGroup.clear();
           blockGroup.remove();
        }
        
        if (slotGroup != null) {
            slotGroup.clear();
           slotGroup.remove();
        }
        
         if (boosterMenu != null) {
            boosterMenu.clear();
           boosterMenu.remove();
        }
        
         if (backgroundGroup != null) {
             backgroundGroup.clear();
             backgroundGroup.remove();
         }
        if (pauseMenu != null) {
            pauseMenu.clear();
            pauseMenu.remove();
            pauseMenu=null;
        }

    }
    /**
     * Same search as findBlockAt, keyed by a Cell.
     */
    public ValueBadge findBlockForCell(Cell cell) {
        SnapshotArray<Actor> v=blockGroup.getChildren();
        for(int index=0; index<v.size;index++) {
            final Actor actor=v.get(index);
            
            if (actor!=null&&actor instanceof ValueBadge) {
            final ValueBadge b=(ValueBadge) actor;
            if(b.row==cell.row&&b.col==cell.col) {
            return b;            
            }
            }
            
        }
        return null;
    }
    public void computeTargetScore(){
        // Target for the next level, in points. With level 0 it is 2500 + 1000 + (0 to 4) *
        // 100, so 3500 to 3900. Each level adds 1000 to the base and one more possible random
        // step.
        MergeGame.levelTarget=2500+(MergeGame.level+1)*1000+MergeGame.random.nextInt(5+MergeGame.level)*100;
    }
    /**
     * Applies gain times times, 0.02 s apart, so the score counts up visibly. levelProgress is
     * progress toward levelTarget. Reaching the target bumps level, draws a new
     * target, and resets the progress bar.
     */
    public void animateScoreGain(final int gain,byte times){
        
        // Runs the step times times with 0.02 s between, so the label counts up. Example: three 4s
        // whose survivor becomes 5 give gain 50 and times 3, adding 150 in three visible steps.
        scoreLabel.addAction(Actions.repeat(times, Actions.sequence(Actions.run(new Runnable(){
                                                      
    public void run(){
        // score and levelProgress grow by the same gain each step.
        MergeGame.score+=gain;
       
        MergeGame.levelProgress+=gain;
        scoreLabel.setText(""+MergeGame.score);
       
        // Checked on every step, so a large gain can cross the target partway through the count.
        if(MergeGame.levelProgress>=MergeGame.levelTarget) {
            // Level-up banner: grows in, rises and fades, then removes itself.
            Actor actor=ActorFactory.addScaledImage(uiGroup,MergeGame.assetDir + "level.png", 0.3f * MergeGame.designWidth,0.78f * MergeGame.designHeight, 0.4f * MergeGame.designWidth,0.165f * MergeGame.designWidth,0,true,Touchable.disabled,game);
            actor.addAction(Actions.sequence(Actions.scaleTo(1,1,0.5f, Interpolation.swingOut),Actions.parallel(Actions.moveBy(0,0.1f*MergeGame.designHeight,1,Interpolation.smooth),Actions.fadeOut(0.9f, Interpolation.smooth)),Actions.run(new Runnable(){
        public void run() {
                 // nextInt(3)==1 gives a one in three chance of an ad after the banner.
                 if(MergeGame.random.nextInt(3)==1)
     MergeGame.instance.listener.showAd();
        }
        }),Actions.removeActor()));
        MergeGame.level++;
        computeTargetScore();
        // Progress restarts at 0; the part of the step that went past the target is not carried
        // over.
        MergeGame.levelProgress=0;
            levelLabel.setText(""+(MergeGame.level+1));
            nextLevelLabel.setText(""+(MergeGame.level+2));
            
            // Resets the bar; the line after the if moves it again from the new progress.
            progressBar.moveTo(0, progressBar.getY());
        }
	// The record follows the score as it counts.
	if(MergeGame.score>MergeGame.bestScore) {
            MergeGame.bestScore=MergeGame.score;
            recordLabel.setText(""+MergeGame.bestScore);
        }
            // The bar's x is the progress to target ratio times the bar width.
            progressBar.moveTo((MergeGame.levelProgress/MergeGame.levelTarget)*progressBar.getWidth(), progressBar.getY());
    }
    
    }),Actions.delay(0.02f))));
            
    }


     /**
      * Sets board geometry, draws the board backing and queue sockets, fills the 5 by 5 grid with
      * no starting group of three, creates one ValueBadge per cell and the five queue slots, and
      * attaches the block and slot listeners. show calls it once.
      */
     public void buildBoard() {
         
        columnCount=5;
        rowCount=5;
        grid = new int[rowCount][columnCount];
        nextGrid = new int[rowCount][columnCount];

        // With W = designWidth: gridLeft = 0.05W, cellGap = 0.1W/6, about 0.0167W, and cellSize =
        // (W - 0.1W - 0.1W)/5 = 0.16W. Five cells plus six gaps fill 0.9W, centred by the 0.05W
        // margins.
        gridLeft = 0.05f* MergeGame.designWidth;
        cellGap = (MergeGame.designWidth * 0.1f) / (columnCount + 1);
        cellSize = (MergeGame.designWidth - gridLeft * 2 - (cellGap * (columnCount + 1))) / columnCount;
        // Row 0 sits just below gridTop and rows go down the screen.
        gridTop = 0.7f * MergeGame.designHeight;
        // Square backing 0.9W wide whose bottom edge is at gridTop - 0.9W + cellSize.
        ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, gridLeft,gridTop-(MergeGame.designWidth - gridLeft * 2)+cellSize,MergeGame.designWidth - gridLeft * 2,MergeGame.designWidth - gridLeft * 2,1,true,Touchable.disabled,game);
// One shared shadow, moved by the slot drag listener.
shadowImage=ActorFactory.addScaledImage(slotGroup, MergeGame.assetDir+"shadow.png", 0,0,cellSize,cellSize,1,false,Touchable.disabled,game);
        
        //slot cells
        for (byte i = 0; i < 5; i++) {
                // Socket i sits at gridLeft + i*0.1W; index 4 is full size and the rest half size,
                // matching the slots made below.
                float size=i!=4?(cellSize/2):cellSize;
           ActorFactory.addColoredImage(uiGroup, MergeGame.assetDir+"white.png", MergeGame.darkColor, gridLeft+i*(MergeGame.designWidth*0.1f),0.165f*MergeGame.designHeight,size,size,1,true,Touchable.disabled,game);
        }
        System.out.println(" max number is "+MergeGame.maxValue);
        // Fills row by row; cells not yet filled still hold 0 and candidate values start at 1, so
        // only neighbours already placed can join a group.
        for (byte row = 0; row < rowCount; row++) {
            for (byte column = 0; column < columnCount; column++) {
                // The value range grows with the highest value reached so far. maxValue below 10
                // gives 1 to 4, below 20 gives 1 to 5, below 30 gives 1 to 6, and anything higher
                // gives 1 to 7.
                int number=1+MergeGame.random.nextInt(MergeGame.maxValue<10?4:MergeGame.maxValue<20?5:MergeGame.maxValue<30?6:7);
               
                matchCells.clear();
                matchCells.add(new Cell(row, column));
                
                // Same append-while-walking flood fill as findAndMarkMatch, here testing the
                // candidate number instead of a stored value.
                for (byte k = 0; k < matchCells.size(); k++) {
                    
                    Cell mc = matchCells.get(k);
                    byte c = mc.col;
                    byte r = mc.row;
                    if (c + 1 < columnCount && grid[r][c + 1] == number && !isCellInMatch(mc.row, (byte) (mc.col + 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col + 1)));
                    }
                    if (c - 1 >= 0 && grid[r][c - 1] == number && !isCellInMatch(mc.row, (byte) (mc.col - 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col - 1)));
                    }
                    if (r + 1 < rowCount && grid[r + 1][c] == number && !isCellInMatch((byte) (mc.row + 1), mc.col)) {
                        matchCells.add(new Cell((byte) (mc.row + 1), mc.col));
                    }
                    if (r - 1 >= 0 && grid[r - 1][c] == number && !isCellInMatch((byte) (mc.row - 1), mc.col)) {
                        matchCells.add(new Cell((byte) (mc.row - 1), mc.col));
                    }
                }
                // retry this cell if the value would already form a match
                if(matchCells.size()>2) {
                    // Undoing the loop's increment retries the same cell with a fresh random
                    // number.
                    --column;
                }
                else
                grid[row][column] =number;
                
            }
        }
        //object
        for (byte row = 0; row < rowCount; row++) {
            for (byte col = 0; col < columnCount; col++) {
          // The colour comes from getPaletteColor(value - 1), so value 1 uses palette entry 0.
          new ValueBadge(blockGroup,blockAtlas,MergeGame.getPaletteColor(grid[row][col]-1), row,col,grid[row][col], gridLeft+(cellSize*col+(col+1)*cellGap),(gridTop-row*cellSize-cellGap*(row+1)),cellSize,cellSize,1,true,Touchable.enabled);
            }
        }
        // The slot loop runs rowCount times, which equals the five entries.
        this.slotBlocks=new FloatingValue[5];
        for (byte i = 0; i < rowCount; i++) {
            float size=cellSize;
            if(i!=4)size/=2;
            // Only index 4 is touchable, so slotGroup.hit can only return that slot; sizes and x
            // match the sockets drawn above.
            slotBlocks[i]=new FloatingValue(slotGroup,blockAtlas,MergeGame.getPaletteColor(0), (byte)9,i,1,(i==4),(gridLeft+ i*(MergeGame.designWidth*0.1f)),(0.165f*MergeGame.designHeight),size,size,1,true,i==4?Touchable.enabled:Touchable.disabled);
            
            
        }
        
      
      // Handles taps on blocks while messageShown is true, which is the remove booster. touchDown
      // returns true so touchUp is delivered here.
      blockGroup.addListener(new InputListener() {

            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;

            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    Actor hittedActor = blockGroup.hit(x, y, true);
                    // Outside remove mode, taps on blocks do nothing.
                    if (hittedActor != null&&hittedActor instanceof ValueBadge&&messageShown) {
                       
                       final ValueBadge toBeRemovedObj=(ValueBadge)hittedActor;
                     
                       // With fewer than 10 stars the tap is ignored and remove mode stays up
                       // until close is pressed.
                       if(MergeGame.starCount-10>=0) {
                       MergeGame.starCount-=10;
                       if(diamondCountLabel!=null)
                       diamondCountLabel.setText(""+MergeGame.starCount);
                       // Zeroing the cell first lets refillBoard treat it as a gap and drop the
                       // blocks above into it.
                       grid[toBeRemovedObj.row][toBeRemovedObj.col]=0;
                       // Shrinks over 0.1 s, is detached, then refillBoard fills the gap and the
                       // overlay is cleared.
                       toBeRemovedObj.addAction(Actions.sequence(Actions.scaleTo(0.0f,0.0f,0.1f),Actions.run(new Runnable(){
                                   

            public void run() {
             
               toBeRemovedObj.remove();
               refillBoard();
               overlayImage.setVisible(false);
               messageLabel.setVisible(false);
               closeButton.setVisible(false);
               messageShown=false;
               inputBlocked=false;
               // Slots stay off here; refillBoard turns them on once no match remains.
               uiGroup.setTouchable(Touchable.enabled);

        }
            
        
        }
            
            )));
                       
                       }
                        
                    }
                }
            }
       
        });
        
        
        // Drag handler for the queue: touchDown picks the slot under the finger, touchDragged
        // moves it and previews the target, and touchUp applies its amount to the block below.
        slotGroup.addListener(new InputListener() {
               // Slot picked by the current press, or null if the press missed every touchable
               // slot.
               FloatingValue dragged;

            // Returns true even on a miss so the stage keeps sending drag and up events; they do
            // nothing while dragged is null.
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                dragged=null;
              shadowImage.setVisible(false);  
                 Actor hittedActor = slotGroup.hit(x, y, true);
                    if (hittedActor != null&&hittedActor instanceof FloatingValue) {
                       dragged=(FloatingValue)hittedActor;
                      System.out.println(" touch down "+dragged);  
                    }
                
                }
                return true;

            }

    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (pointer == 0) {
            if(dragged!=null) {
            // Keeps the slot centred on the finger horizontally and one slot height above it, so
            // the finger does not cover it; the block test uses the slot's lower-left corner.
            // Neither group is ever moved from its default origin, so the same coordinates work
            // for blockGroup.hit.
            dragged.setPosition(x-dragged.getWidth()/2,y+dragged.getHeight());
            Actor hittedActor = blockGroup.hit(x-dragged.getWidth()/2, y+dragged.getHeight(), true);
                    if (hittedActor != null&&hittedActor instanceof ValueBadge) {
                       final ValueBadge actor=(ValueBadge)hittedActor;
                        // The shadow snaps to the block's cell rather than following the finger.
                        shadowImage.setPosition( actor.getX(),actor.getY());
                        shadowImage.setVisible(true);
                    }else{
          shadowImage.setVisible(false);
                    }
            }
        }
    }

            // On release over a block the slot is used up: hidden, its amount added to the block,
            // and the grid updated. A positive result is flood-filled for a merge, and a result of
            // 0 or below removes the block and refills. Released off the board, the slot goes back
            // to its start position and stays usable.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer == 0) {
                    if(dragged!=null) {
                    shadowImage.setVisible(false);
                     dragged.setPosition(x-dragged.getWidth()/2,y+dragged.getHeight());
                    Actor hittedActor = blockGroup.hit(x-dragged.getWidth()/2, y+dragged.getHeight(), true);
                    if (hittedActor != null&&hittedActor instanceof ValueBadge) {
                       
                       final ValueBadge actor=(ValueBadge)hittedActor;
                       selectedBlock=actor;
             if(selectedBlock!=null) {
             
                                                        // Slots stay off until this move resolves, either
                                                        // through a merge and refill or through the checks
                                                        // below.
                                                        slotGroup.setTouchable(Touchable.disabled);
                                System.out.println(" found object to inc/dec "+dragged.amount);
                                dragged.setVisible(false);
                                // Queue values include -1 and -2 from refillBoard's roll, so the
                                // block's value can fall to 0 or below.
                                selectedBlock.addValue(dragged.amount);
                                // A value of 0 or below is stored as 0, so the cell reads as empty
                                // for refillBoard.
                                grid[selectedBlock.row][selectedBlock.col]=(selectedBlock.value<0?0:selectedBlock.value);
                           // Check Match For This New Cell
                            if(selectedBlock.value>0) {
                                matchedBlocks.clear();
                                matchCells.clear();byte column,row;
                                // matchedBlocks and matchCells were cleared just above, so
                                // clearMatch gets only this group.
                                matchCells.add(new Cell(selectedBlock.row,selectedBlock.col));
                                                                 for (byte k = 0; k < matchCells.size(); k++) {
                    
                    Cell mc = matchCells.get(k);
                    column = mc.col;
                    row=mc.row;
                    if (column + 1 < columnCount && grid[row][column + 1] == selectedBlock.value && !isCellInMatch(row, (byte) (column + 1))) {
                        matchCells.add(new Cell(row, (byte) (column + 1)));
                    }
                    if (column - 1 >= 0 && grid[row][column - 1] == selectedBlock.value && !isCellInMatch(row, (byte) (column - 1))) {
                        matchCells.add(new Cell(row, (byte) (column - 1)));
                    }
                    if (row + 1 < rowCount && grid[row + 1][column] == selectedBlock.value && !isCellInMatch((byte) (row  + 1),column)) {
                        matchCells.add(new Cell((byte) (row  + 1),column));
                    }
                    if (row - 1 >= 0 && grid[row - 1][column] == selectedBlock.value && !isCellInMatch((byte) (row - 1), column)) {
                        matchCells.add(new Cell((byte) (row - 1), column));
                    }
                }
                            // clearMatch ends in refillBoard, which turns the slots on again when
                            // the board settles.
                            if(matchCells.size()>2) {
                                clearMatch(false);
                            }
                            else {
     System.out.println(" no match found on touch up  so ready for next enabling touch ");

     // No merge means no refill, so nothing new enters the queue; each move without a merge uses
     // up one slot.
     shiftSlotsDown();

                                // The game is over only when all five slots are hidden.
                                boolean isOver=true;
                                for (byte i = 0; i < slotBlocks.length; i++) {
                                    if (slotBlocks[i].isVisible()) 
                                    {
                                       isOver=false;
                                        break;
                                    }
                                                   
                                }
                                if(isOver){
                                    System.out.println(" game is over you are finished ");
                                   // bonusOffered allows the booster menu once per game, and only
                                   // when the player has at least 5 stars or the video option is
                                   // on.
                                   if(!bonusOffered&&(MergeGame.starCount>=5||MergeGame.instance.listener.isSoundOn())) { showBoosterMenu();}
                                   else
                                    showGameOver();
                                }
                                else{
                                System.out.println(" game is not over ");
                                // Example: with four slots still filled, the next value has just
                                // moved to index 4 and input reopens.
                                slotGroup.setTouchable(Touchable.enabled);
                                }
                            } 
                            }
                     
                                else {
                                // Value 0 or below: the badge is removed; its grid cell is already
                                // 0, so refillBoard fills it.
                                if(selectedBlock.value<=0)selectedBlock.remove();
                                    System.out.println(" touch value is <=0  so only shifting filling ");
                                    refillBoard();
             }
                        }
                        
             
                        else{  dragged.setPosition(dragged.startX,dragged.startY);System.out.println(" no valid obj found so giving def pos ");}
                       
                    }
                    else{ System.out.println(" outside giving def pos ");  dragged.setPosition(dragged.startX,dragged.startY);}
                          
                } 
                }
                }
        
        });
            
    }
    /**
     * Linear membership test on matchCells, which holds at most 25 entries.
     */
    public boolean isCellInMatch(byte row,byte column){
        for (byte k = 0; k < matchCells.size(); k++) {
        Cell mc = matchCells.get(k);
                if(mc.row==row&&mc.col==column) {
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Clears to opaque black, acts both stages unless paused, then draws uiStage before stage so
     * the background stays behind the board.
     */
    @Override
    public void render(final float delta) {
        Engine.gl.glClearColor(0, 0, 0, 1);
        // clear the color buffer
        Engine.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    if(!paused) {
         MergeGame.uiStage.act();
         stage.act();
        }
        MergeGame.uiStage.draw();
        stage.draw();

    }


    /**
     * Closes gaps in the queue by pulling values toward higher indexes. For each hidden slot from
     * index 4 down to 1, the nearest visible slot below it gives up its amount and is hidden, and
     * the taker animates from that spot to its own over 0.3 s. Example: visibility [T,T,T,T,F]
     * becomes [F,T,T,T,T], leaving the gap at index 0 for refillBoard to fill.
     */
    public void shiftSlotsDown() {
                  FloatingValue next;
                  for(byte i=(byte) (slotBlocks.length-1);i>0;i--) {
                  next=slotBlocks[i];
                  if(!next.isVisible()) {
                  for(byte j=(byte)(i-1);j>=0;j--) {
                          if (slotBlocks[j].isVisible()) {
                            
                        // Slot 4 is full size, so it starts at half scale to match the half-size
                        // slot it replaces and grows to 1 while moving.
                        if(i==(slotBlocks.length-1)) {  
                            next.setScale(0.5f);
                            }
                            // The amount is copied before the source slot is hidden.
                            next.updateAmount(slotBlocks[j].amount);
                          final FloatingValue f=slotBlocks[j];
                            next.setPosition(f.getX(),f.getY());
                            next.setVisible(true);
                            next.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(next.startX,next.startY,0.3f,Interpolation.smooth),Actions.scaleTo(1,1,0.3f,Interpolation.smooth))));   
                            // break stops at the first visible slot found, so each gap takes
                            // exactly one value.
                            slotBlocks[j].setVisible(false);     
                            break;
                          }
                      }
                  
                  }
                  }
                 
    }
    /**
     * Game-over panel sliding in from the left with Home, Rate and Replay buttons. Replay fades to
     * a new GameScreen on the same stage; Home and Rate fade to MenuScreen, with Rate first
     * opening the address from listener.getLocale(). Does nothing if already shown.
     */
    public void showGameOver() {
        if (gameOverMenu == null) {
            gameOverMenu = new Group();
            stage.addActor(gameOverMenu);
            uiGroup.setTouchable(Touchable.disabled);
            blockGroup.setTouchable(Touchable.disabled);
            gameOverMenu.setTouchable(Touchable.disabled);
            // Blocks and HUD stop taking touches for the rest of this screen.
            gameOverMenu.setPosition(0-MergeGame.zoomScale * MergeGame.designWidth, 0);
            inputBlocked=true;
            if(!MergeGame.soundOn) {
            MergeGame.oopsSound.play();
            }
            // Untouchable and unnamed, so it only dims the view.
            final Image backdrop=ActorFactory.addNamedImage(gameOverMenu,MergeGame.assetDir+"transparent.png", -MergeGame.zoomScale *(MergeGame.designWidth),-MergeGame.zoomScale *(MergeGame.designHeight),MergeGame.zoomScale *2*MergeGame.designWidth,MergeGame.zoomScale *2*MergeGame.designHeight,1,false,Touchable.disabled,null,game);
            // Menu Background
            ActorFactory.addColoredNamedImage(gameOverMenu,MergeGame.assetDir+"bg2.jpg", Color.WHITE,0.1f*MergeGame.designWidth,0.425f*MergeGame.designHeight,0.8f*MergeGame.designWidth,0.5f*MergeGame.designWidth,1,true,Touchable.disabled,null,game);
            ActorFactory.addColoredNamedImage(gameOverMenu,MergeGame.assetDir+"fail.png", Color.YELLOW,0.2f*MergeGame.designWidth,0.56f*MergeGame.designHeight,0.6f*MergeGame.designWidth,0.2f*MergeGame.designWidth,1,true,Touchable.disabled,null,game);
            Actor actor;
            Container button;
            String buttonNames[]={"Home","Rate","Replay"};
            for(byte i=0;i<3;i++) {
            // Names are the lowercased button texts, so the listener compares against "home",
            // "rate" and "replay".
            actor=ActorFactory.addNamedImage(gameOverMenu,MergeGame.assetDir+"playbtn.png",0.1f*MergeGame.designWidth+i*(0.3f*MergeGame.designWidth),0.44f*MergeGame.designHeight,0.20f* MergeGame.designWidth,0.12f* MergeGame.designWidth,1,true,Touchable.enabled,buttonNames[i].toLowerCase(),game);
            button = ActorFactory.addContainerLabel(gameOverMenu, buttonNames[i], MergeGame.textMedium, MergeGame.darkColor, actor.getX() + actor.getWidth() * 0.365f, actor.getY() + actor.getHeight() * 0.35f, 0.05f * MergeGame.designWidth, true, Touchable.disabled, false, 2, "");
            actor.setUserObject(button);
            }
          gameOverMenu.addListener(new InputListener() {
                            
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                if (pointer == 0) {
                                    final Actor actor = gameOverMenu.hit(x, y, true);
                                    // Unnamed actors such as the panel background are ignored.
                                    if (actor != null&&actor.getName()!=null) {
                                     gameOverMenu.setTouchable(Touchable.disabled);
                                      if(!MergeGame.soundOn) {
                                        MergeGame.clickSound.play();
                                        }
                                        final Container label =(Container) actor.getUserObject();
                                        if(label!=null) {
                                        label.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
                                        }
                                        actor.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.run(new Runnable() {
                                                        public void run(){
                                                    
                             backdrop.setVisible(false);
                                                        if ("replay".equals(actor.getName())) {
                                                            
                                                            stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){
                                                            
                                                        public void run(){
                                                               inputBlocked=false;
                                                              // A new GameScreen is built on the same stage, and
                                                              // its show starts a fresh game with score, level and
                                                              // progress reset.
                                                              MergeGame.instance.setScreen(new GameScreen(stage,game));
                                                              }
                                                        }),Actions.fadeIn(0.35f)));
                                                        }  
                                                        else {
                                                          // Rate opens the listener's address only when a
                                                          // listener exists, then continues to the menu like
                                                          // Home.
                                                          if(MergeGame.instance.listener!=null&&"rate".equals(actor.getName())) {
                                   Engine.net.openURI(MergeGame.instance.listener.getLocale());
            
}
                                                        stage.addAction(Actions.sequence(Actions.fadeOut(0.35f),Actions.run(new Runnable(){
                                                                   public void run(){
                                                                          inputBlocked=false;
                                                              MergeGame.instance.setScreen(new MenuScreen(stage,game));
                                                              
                                                              }
                                                        }),Actions.fadeIn(0.35f)));
                                                       
                                                        }
                                                    }
                                                })));
                                        }
                                    }
                                    // No touchUp is needed; the choice runs from touchDown.
                                    return false;
                                }
                        });
         gameOverMenu.addAction(Actions.sequence(Actions.moveTo(0,0,0.51f, Interpolation.swingOut), Actions.run(new Runnable() {
                                        public void run() {
                                                backdrop.setVisible(true);
                                            gameOverMenu.setTouchable(Touchable.childrenOnly);
    // An ad is requested once the panel has settled, if a listener exists.
    if (MergeGame.instance.listener != null) {
MergeGame.instance.listener.showAd();
        
    }
                                        } 
                                    })));    
                       
            
        }
        
    }
    
    /**
     * Back and escape open the pause menu unless some flow has already set inputBlocked; setting
     * it first stops repeated key presses from opening more. Other keys are ignored, and the
     * method always returns false.
     */
    @Override
    public boolean keyDown(int keyCode) {
        switch (keyCode) {
        // back key and escape key
        case Input.Keys.BACK:
        case Input.Keys.ESCAPE:
    if (!(inputBlocked)) {
        inputBlocked=true;
        showPauseMenu();
    }
         

    }
        return false;
    }
    
/**
 * Debug print of grid with one row per line.
 */
public void printGrid(String text) {
     System.out.println(" text is "+text);
      for (byte row = 0; row < rowCount; row++) {
        for (byte col = 0; col < columnCount; col++) {
            System.out.print(grid[row][col]+" ");
        }
        System.out.println();
        }

    
}

/**
 * Closes the booster menu after a reward: plays the reward sound when sounds are on, slides the
 * menu down, removes it, refills every hidden slot with amount 1, and re-enables all three groups
 * and input. Without an open menu only the sound plays.
 */
public void closeBoosterMenu() {
      if(!MergeGame.soundOn) {
          MergeGame.rewardSound.play();
      }
    if(boosterMenu!=null) {
        boosterMenu.addAction(Actions.sequence(Actions.moveTo(0,0-MergeGame.designHeight *MergeGame.zoomScale,0.5f, Interpolation.swingOut),Actions.run(new Runnable() {
                         public void run() {
                             if(boosterMenu!=null) {
                             boosterMenu.clear();
                             boosterMenu.remove();
                             boosterMenu=null;
                             }
                             //see if slots are empty so fill it up
                             if(slotBlocks!=null) {
                             // Checked first because slotBlocks is set only in buildBoard.
                             for (byte i = 0; i < slotBlocks.length; i++) {
                            FloatingValue nextSlot = slotBlocks[i];
                            if (!nextSlot.isVisible()) {
                               nextSlot.setPosition(nextSlot.startX, nextSlot.startY);
                                nextSlot.setVisible(true);
                                nextSlot.updateAmount(1);
                            }
                            }
                             }
                             // Every slot is visible at this point, so this moves nothing.
                             shiftSlotsDown();
                            if (uiGroup != null) {
                                uiGroup.setTouchable(Touchable.enabled);
                            }
                            if (blockGroup != null) {
                                blockGroup.setTouchable(Touchable.enabled);
                            }
                            if (slotGroup != null) {
                                slotGroup.setTouchable(Touchable.enabled);
                            }
                            inputBlocked=false;
                        }})));
    }
}


/**
 * Settles the board after some cells become 0. It copies grid into nextGrid, drops blocks into
 * gaps from the bottom up, then fills the remaining gaps with new blocks falling from above the
 * screen. After fallDuration it commits nextGrid, adds one queue value and calls findAndMarkMatch;
 * slots reopen only when no further merge is found, otherwise that merge calls back here.
 */
public void refillBoard(){
    //copy the grid into the working grid
  
    
    for (byte row = 0; row < rowCount; row++) {
        for (byte column = 0; column < columnCount; column++) {
            nextGrid[row][column]=grid[row][column];
        }
    }
    
    //shift upper blocks down into the empty cells
    
    for (byte row = (byte)(rowCount-1); row >= 0; row--) {
           // Rows are walked bottom up, so a block moved into a lower gap leaves a gap that is
           // handled when the loop reaches its old row.
           for (byte column = 0; column < columnCount; column++) {
           if(nextGrid[row][column]==0) {
               // Walks up from the row above the gap to the nearest non-empty cell. Example: a
               // column reading 3,0,0,0,0 from top to bottom; for the gap at row 4, prevRow stops
               // at 0, so the 3 falls four rows. The loop stops at i > 0, so row 0 is tested only
               // by the check below.
               byte prevRow=(byte)(row-1);
               for(byte i=prevRow;i>0;i--) {
                   if(nextGrid[i][column]!=0)break;
                   else
                   prevRow--;
               }
                    
               // prevRow is -1 for a gap in row 0, which no falling block can fill.
               if( prevRow>=0&&nextGrid[prevRow][column]>0) {
                   
                   ValueBadge toBeShifted = findBlockAt(prevRow,column);
                  if(toBeShifted!=null) {
                      // The badge takes its new cell at once, so lookups by row and col find it
                      // there even while it is still falling.
                      toBeShifted.row=row;
                      toBeShifted.col=column;
                      nextGrid[row][column]=toBeShifted.value;
                      
                      nextGrid[prevRow][column]=0;
                      // Same cell formula as buildBoard, bouncing into place over fallDuration.
                      toBeShifted.addAction(Actions.sequence(Actions.moveTo(gridLeft+cellSize*column+(column+1)*cellGap,gridTop-row*cellSize-cellGap*(row+1),fallDuration,Interpolation.bounceOut)));
                        
                 }
               
               }
               
               }
       
       
    }
    }
    
    
    //lets fill up the empty cells with new blocks dropping from above the board
    
    
    int matchFillupChance=MergeGame.random.nextInt(5);
      // matchFillupChance, drawn once per refill from 0 to 4, is below 3 in three of five refills;
      // those refills choose new values that form no group of three, while the others place values
      // freely and can start a chain.
      for (byte row = (byte)(rowCount-1); row >= 0; row--) {
        for (byte column = 0; column < columnCount; column++) {
         
            // Filled from the bottom row up after all shifting, so the neighbours below are
            // already settled.
            if(nextGrid[row][column]==0&&matchFillupChance<3)
            {
            
                // Same value range rule as buildBoard, so the range follows maxValue, which the
                // commit step below raises.
                int number=1+MergeGame.random.nextInt(MergeGame.maxValue<10?4:MergeGame.maxValue<20?5:MergeGame.maxValue<30?6:7);
                
                // Flood fill on nextGrid, the board as it will be after the falls.
                matchCells.clear();
                matchCells.add(new Cell(row, column));
                
                for (byte k = 0; k < matchCells.size(); k++) {
                    Cell mc = matchCells.get(k);
                    byte c = mc.col;
                    byte r = mc.row;
                    if (c + 1 < columnCount && nextGrid[r][c + 1] == number && !isCellInMatch(mc.row, (byte) (mc.col + 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col + 1)));
                    }
                    if (c - 1 >= 0 && nextGrid[r][c - 1] == number && !isCellInMatch(mc.row, (byte) (mc.col - 1))) {
                        matchCells.add(new Cell(mc.row, (byte) (mc.col - 1)));
                    }
                    if (r + 1 < rowCount && nextGrid[r + 1][c] == number && !isCellInMatch((byte) (mc.row + 1), mc.col)) {
                        matchCells.add(new Cell((byte) (mc.row + 1), mc.col));
                    }
                    if (r - 1 >= 0 && nextGrid[r - 1][c] == number && !isCellInMatch((byte) (mc.row - 1), mc.col)) {
                        matchCells.add(new Cell((byte) (mc.row - 1), mc.col));
                    }
                }
                if(matchCells.size()>2) {
                    // Retries the same cell with a new number.
                    --column;
                }
                else {
                nextGrid[row][column] =number;
                // New badges start at 1.1 times designHeight, above the screen, and fall to their
                // cell.
                ValueBadge obj = new ValueBadge(blockGroup,blockAtlas,MergeGame.getPaletteColor(number-1), row,column,nextGrid[row][column], gridLeft+(cellSize*column+(column+1)*cellGap),(MergeGame.designHeight*1.1f),cellSize,cellSize,1,true,Touchable.enabled);
               obj.addAction(Actions.sequence(Actions.moveTo(gridLeft+(cellSize*obj.col+(obj.col+1)*cellGap),gridTop-obj.row*cellSize-cellGap*(obj.row+1),fallDuration,Interpolation.bounceOut)));
               }
               
           
            
            }
            else if(nextGrid[row][column]==0) {
                
                // Unchecked fill: any value in range, so new groups of three can appear.
                int number=1+MergeGame.random.nextInt(MergeGame.maxValue<10?4:MergeGame.maxValue<20?5:MergeGame.maxValue<30?6:7);
                nextGrid[row][column] =number;
                
                ValueBadge obj = new ValueBadge(blockGroup,blockAtlas,MergeGame.getPaletteColor(number-1), row,column,nextGrid[row][column], gridLeft+(cellSize*column+(column+1)*cellGap),(MergeGame.designHeight*1.1f),cellSize,cellSize,1,true,Touchable.enabled);
              obj.addAction(Actions.sequence(Actions.moveTo(gridLeft+(cellSize*obj.col+(obj.col+1)*cellGap),gridTop-obj.row*cellSize-cellGap*(obj.row+1),fallDuration,Interpolation.bounceOut)));
            
            }
           
        }
    }
    
   

    // Waits fallDuration so the grid is committed when the falls end.
    blockGroup.addAction(Actions.sequence(Actions.delay(fallDuration),Actions.run(new Runnable(){
        public void run() {
            //commit the working grid and check the board again
            for (byte row = 0; row < rowCount; row++) {
        for (byte column = 0; column < columnCount; column++) {
            
            grid[row][column]=nextGrid[row][column];
            // Raising maxValue here widens the range of values for later fills.
            if(grid[row][column]>MergeGame.maxValue) {
                MergeGame.maxValue=grid[row][column];
            }
        }
    }
         
            // Debug dump of the committed grid.
            printGrid(" filling is completed checking again "); 
            // The first shift gathers every gap at the low end, so slot 0 is empty whenever any
            // slot was.
            shiftSlotsDown();
            if(!slotBlocks[0].isVisible()) {
                // The roll picks the new amount: 7 gives -1, 11 gives 2 when matchedBlocks holds
                // more than 4 badges, 18 gives -2 when it holds more than 5, and anything else
                // gives 1. Example: roll 11 after a 3-block merge falls through to 1.
                randomRoll=MergeGame.random.nextInt(20);
               
                slotBlocks[0].updateAmount(randomRoll==7?-1:randomRoll==11&&matchedBlocks.size()>4?2:randomRoll==18&&matchedBlocks.size()>5?-2:1);
                slotBlocks[0].setVisible(true);
                
            }
            // Only one value enters per refill. Example: visibility [F,F,T,T,T] after the first
            // shift; slot 0 is filled, and this shift moves it to index 1, leaving [F,T,T,T,T].
            shiftSlotsDown();
         
            // A further match merges and calls refillBoard again, so the slots stay off through
            // the whole chain.
            if( findAndMarkMatch()) {
            System.out.println(" againg checking found ");
            }
            else{
            System.out.println(" no again found so ready for new touch ");
            // The board has settled; only now can a new slot be dragged.
            slotGroup.setTouchable(Touchable.enabled);                                                
            
            }
                                
                                
     }
        
        
    })));
    
}

/**
 * Charges 5 stars and rearranges all badges at random. Badges gather at the centre over 1 s; then
 * the list is shuffled and each badge takes the next cell in row order, with its value written to
 * grid. After another second the overlay goes, HUD and blocks reopen, and the board is checked for
 * a merge. The callers check the star cost.
 */
public void shuffleBoard() {
// The overlay, message and close button stay up while shuffling.
overlayImage.setVisible(true);
messageLabel.setText("Shuffling is Working,Wait...");
messageLabel.setVisible(true);
closeButton.setVisible(true);
messageShown=true;
// move all block to centre
      matchedBlocks.clear();
     // Collects every badge that sits at a board cell, in row order.
     for (byte row = 0; row < rowCount; row++) {
        for (byte col = 0; col < columnCount; col++) {
            ValueBadge b=findBlockAt(row,col);
            if(b!=null) {
            
            matchedBlocks.add(b);
            }
        }
        
    }
      for (byte k = 0; k < matchedBlocks.size(); k++) {
          ValueBadge b=matchedBlocks.get(k);
        // Each badge flies to the screen centre over 1 s.
        b.addAction(Actions.sequence(Actions.moveTo(0.5f*MergeGame.designWidth-cellSize/2, 0.5f*MergeGame.designHeight, 1,Interpolation.swingOut)));
      }
     // The stars are taken at once, before the shuffle finishes.
     MergeGame.starCount-=5;
     diamondCountLabel.setText(""+MergeGame.starCount);
    // Timeline on uiGroup: 1 s for the gather, then the shuffle and redeal, 1 s for the redeal
    // moves, then the finish.
    uiGroup.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable(){
    @Override
    public void run() {
        messageLabel.setText("Shuffling Finished Please Wait...");
    // Uses Collections.shuffle's default random source.
    Collections.shuffle(matchedBlocks);
    
     for (byte row = 0; row < rowCount; row++) {
        for (byte col = 0; col < columnCount; col++) {
            // This needs exactly rowCount * columnCount badges, 25 here, so the HUD offers
            // Shuffle only once a move has resolved.
            ValueBadge b=matchedBlocks.get(row*columnCount+col);
            // Each badge takes its new row and column at once, so findBlockAt follows the new
            // layout immediately.
            b.row=row;
            b.col=col;
            grid[row][col]=
                    b.value;
            b.addAction(Actions.sequence(Actions.moveTo(gridLeft+cellSize*col+(col+1)*cellGap,gridTop-cellSize*row-cellGap*(row+1),1,Interpolation.swingOut)));
            
        }
     }
        
    }
    }),Actions.delay(1),Actions.run(new Runnable(){
    @Override
   public void run() {
    messageLabel.setText(" Shuffling Finished !!");
// Closes the overlay the same way the close button does.
overlayImage.setVisible(false);
messageLabel.setVisible(false);
closeButton.setVisible(false);
messageShown=false;
inputBlocked=false;
uiGroup.setTouchable(Touchable.enabled);
blockGroup.setTouchable(Touchable.enabled);
printGrid(" after shuffling ");
// Clearing here means the next queue roll sees no merge, so it can only give -1 (roll 7) or 1.
matchedBlocks.clear();
// A shuffle can create groups; the first one found is merged, and the refill chain then reopens
// the slots.
if( findAndMarkMatch()) {
            System.out.println(" match found after shuffling so going with it "+MergeGame.starCount);
            }
            else{
            System.out.println(" no match found after shuffling  so ready for  touch "+MergeGame.starCount);
            // Adds one queue value the same way refillBoard does, then shifts and reopens the
            // slots.
            if(!slotBlocks[0].isVisible()) {
            randomRoll=MergeGame.random.nextInt(20);
               
                slotBlocks[0].updateAmount(randomRoll==7?-1:randomRoll==11&&matchedBlocks.size()>4?2:randomRoll==18&&matchedBlocks.size()>5?-2:1);
                slotBlocks[0].setVisible(true);
                
            }
            shiftSlotsDown();
            slotGroup.setTouchable(Touchable.enabled);
            }
    }
    })));

}
/**
 * Merges the flood-fill group in matchCells into selectedBlock; the caller must set both and empty
 * matchedBlocks first. The other blocks shrink and fly into the selected one over matchDuration
 * and are removed; shortly before they finish, the selected block gains 1, score is added, and
 * refillBoard settles the board.
 */
public void clearMatch(boolean firstTime) {
                    // Groups of two or fewer are left as they are.
                    if (matchCells.size() > 2) {
                        System.out.println(""+selectedBlock+" found a match at "+matchCells);
                                // Cells without a badge are skipped.
                                for (byte k = 0; k < matchCells.size(); k++) {
                                ValueBadge block=findBlockForCell(matchCells.get(k));
                                if(block!=null) {
                                    matchedBlocks.add(block);
                                }
                                }
                            // the selected block merges last
                            if(matchedBlocks.contains(selectedBlock)) {
                            matchedBlocks.remove(selectedBlock);
                            matchedBlocks.add(selectedBlock);
                            }
                              selectedBlock.remove();
                              selectedBlock.attachToGroup();
                            // The merge sound, like every sound here, plays only while soundOn is
                            // false.
                            if(!MergeGame.soundOn) {
                            MergeGame.objSound.play();
                            }
                            // Stops one short of the end, so the selected block, moved last, is
                            // not animated away.
                            for (byte k = 0; k < matchedBlocks.size()-1; k++) {
                                final ValueBadge c=matchedBlocks.get(k);
                                 // Cells are emptied at once, ready for refillBoard.
                                 grid[c.row][c.col]=0;
                                 // Each block moves to the selected block's current position while
                                 // scaling to 0.1, then detaches.
                                 c.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0.1f,0.1f,matchDuration),Actions.moveTo(selectedBlock.getX(), selectedBlock.getY(),matchDuration)),Actions.run(new Runnable(){
                                     
                                        public void run(){
                                            c.remove();
                                    }
                                })));
                            
                            }
                            // 0.9 of matchDuration, so the bump lands just before the flights end.
                            selectedBlock.addAction(Actions.sequence(Actions.delay(matchDuration*0.9f),Actions.run(new Runnable(){
                                    
                                        public void run(){
                                        // The surviving block gets addValue(1) whatever the group
                                        // size, and its grid cell then takes the new value.
                                        selectedBlock.addValue(1);
                                        grid[selectedBlock.row][selectedBlock.col]=selectedBlock.value;
                                        // Score is the value after the bump times 10, repeated
                                        // once per matched cell. Example: four 3s whose survivor
                                        // becomes 4 give gain 40 four times, 160 in total.
                                        animateScoreGain(selectedBlock.value*10,(byte) matchCells.size());
                                        // The refill starts right away, while the other blocks
                                        // finish the last tenth of their flight.
                                        refillBoard();
                                    }
                                })));
                     
                            
                    }
                
}
}
