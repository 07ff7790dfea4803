/*
 * Holds the state of one crossword board drawn with libGDX and turns taps, typed characters and
 * prompt buttons into selection changes, game-service requests and queued animations. Layout calls
 * such as setPosition, setPath, addSquareByGrid, addSquareByPx, addImageByGrid and addArrowByPx
 * build lists of squares, keys, images and arrows on a 40-pixel grid shifted by offsetX and
 * offsetY; fillImageArrows needs the image and arrows added first. processTap chooses a word,
 * meaning a key plus its child squares, into currentTargetedSquares, inputCharacter fills it, and
 * onInputDone or buttonClicked send the move and block input. animateLetters, takeOverKey, addLine
 * and refreshGame append TweenQueueObjects to tweenQueue, which startQueuedAnimations starts with
 * accumulated delays. render draws everything each frame, drops finished sprite animations and
 * sets the animating flag that makes processTap ignore taps while any remain.
 */
package com.lorremex.crossboss.scandinavian;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.CrossBoss;
import com.lorremex.crossboss.CrosswordGDX;
import com.lorremex.crossboss.Settings;
import com.lorremex.crossboss.api.dto.move.WordLetterValue;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.StartListener;
import com.lorremex.crossboss.scandinavian.entity.BasicArrow;
import com.lorremex.crossboss.scandinavian.entity.BasicImage;
import com.lorremex.crossboss.scandinavian.entity.BasicSquare;
import com.lorremex.crossboss.scandinavian.entity.IndependentSpriteAnimation;
import com.lorremex.crossboss.scandinavian.ui.animation.AnimationCollection;
import com.lorremex.crossboss.scandinavian.ui.animation.CrossBossTweenManager;
import com.lorremex.crossboss.scandinavian.ui.tween.TweenQueueObject;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ScandinavianCrosswordGDX extends CrosswordGDX {
	/**
	 * Static, so every board instance shares it; render() calls its no-argument update() each
	 * frame and dispose() clears it with clear(true).
	 */
	private static final CrossBossTweenManager tweenManager = new CrossBossTweenManager();

	/**
	 * Aliases of static managers held by CrossBossTweenManager: circleTweenManager runs the
	 * squares' circle tweens that clearTargets and changeSelection kill, and spriteTweenManager
	 * drives shard, point and soldier sprites. squareTweenManager and imageTweenManager are plain
	 * managers advanced with the frame delta in render().
	 */
	public static final TweenManager circleTweenManager = CrossBossTweenManager.circle;
	public static final TweenManager squareTweenManager = new TweenManager();
	public static final TweenManager imageTweenManager = new TweenManager();
	public static final TweenManager lineTweenManager = CrossBossTweenManager.line;
	public static final TweenManager spriteTweenManager = CrossBossTweenManager.sprite;
	/**
	 * Static scratch count for the arrow loops in render(), shared between instances.
	 */
	private static int arrCount = 0;
	/**
	 * Pending queue items, guarded by synchronizing on the list itself; startQueuedAnimations
	 * starts them in order and then empties it.
	 */
	private final List<TweenQueueObject> tweenQueue = new ArrayList<TweenQueueObject>();
	/**
	 * Every square in insertion order; lookups and taps take the first matching entry, so order
	 * decides which of two overlapping squares is found.
	 */
	private final List<BasicSquare> squares = Collections.synchronizedList(new ArrayList<BasicSquare>());
	/**
	 * Squares added with role 8; those whose rect has zero width are also kept in imageKeys, and
	 * checkAllYellowSolved treats exactly the zero-width keys as the image's words.
	 */
	private final List<BasicSquare> keys = Collections.synchronizedList(new ArrayList<BasicSquare>());
	private final List<BasicSquare> imageKeys = Collections.synchronizedList(new ArrayList<BasicSquare>());
	/**
	 * Drawn by render() while started and removed once finished or null; while it is non-empty the
	 * board reports itself as animating.
	 */
	private final ArrayList<IndependentSpriteAnimation> spriteAnimations = new ArrayList<IndependentSpriteAnimation>();
	/**
	 * Board size in cells, 9 by 12 until setSize changes it; pixel size is 40 per cell.
	 */
	private int width = 9, height = 12;
	private ArrayList<BasicImage> images = new ArrayList<BasicImage>();
	private ArrayList<BasicArrow> arrows = new ArrayList<BasicArrow>();
	private ArrayList<BasicArrow> imageArrows = new ArrayList<BasicArrow>();
	/**
	 * Each entry is {x, y, width, height}; render() fills entry 0 white and every later entry with
	 * YELLOW_SQUARE_COLOR, so setPosition has to add the whole-board entry before addSquareByGrid
	 * adds role-1 cells.
	 */
	private ArrayList<float[]> backgroundRectangles = new ArrayList<float[]>();
	/**
	 * Index into currentTargetedSquares of the square receiving the next character, or -1 when the
	 * selected square is not in that list.
	 */
	private int currentSelectedIndex = 0;
	/**
	 * Child squares of the word being edited, in the key's order; currentTargetedKey is that
	 * word's key, and previousKey keeps the parent of the square that last lost selection in
	 * changeSelection.
	 */
	private final List<BasicSquare> currentTargetedSquares = Collections.synchronizedList(new ArrayList<BasicSquare>());
	private BasicSquare previousKey = null, currentTargetedKey;

	/**
	 * Per-tap flags: promptShown decides whether processTap hides the prompt at the end,
	 * foundSelectedKey lets only the first selected key in a pass stay selected, and
	 * tappedAnything decides whether an empty tap clears the targets.
	 */
	private boolean promptShown = false;
	private boolean foundSelectedKey = false;
	private boolean tappedAnything = false;
	/**
	 * Set by the first typed character and cleared by cancelInput or when backspace leaves no
	 * typed letter; while set, taps elsewhere only ask the player to cancel input.
	 */
	private boolean hasStartedWriting = false;

	/**
	 * Chooses which branch buttonClicked runs; processTap sets SQUARE whenever it selects a word.
	 */
	private WAIT_EVENT waitingFor = WAIT_EVENT.NONE;

	public enum WAIT_EVENT {
		NONE, SQUARE, KEY, IMAGE, HANDOVER
	}

	/**
	 * Image file handed to every BasicImage created by addImageByGrid, so setPath must be called
	 * first.
	 */
	private File path;

	public ScandinavianCrosswordGDX(CrossBoss crossBoss) {
		super(crossBoss);		
	}

	public BasicSquare addSquareByPx(float width, float height, float x, float y,
			int squareRole, String squareText) {
		height = fixHeight(height);

		synchronized (squares) {
			final BasicSquare square = new BasicSquare(width, height,
					x + offsetX, y + offsetY, squareRole, squareText);
			squares.add(square);
			// Role 8 marks a key; other roles are stored only in squares.
			if (squareRole == 8) {
				keys.add(square);

				// A key with zero width is kept as an image key.
				if (square.getRect().getWidth() == 0) {
					this.imageKeys.add(square);
				}
			}

			// Returns the square just added; holding the lock keeps other adders out between the
			// add and the get.
			return squares.get(squares.size() - 1);
		}
	}
	
	/**
	 * Trims partial keys, those under 40 px in height or width, that overlap another partial key.
	 * For each partial k1 the first other partial k2 whose probe point (k2.x + 2, k2.y - 5) lies
	 * inside k1 sets the adjustment, and the break ends the search for that k1.
	 */
	public void fixOverlappingSquares() {
		for (BasicSquare k1 : keys) {
			if (k1.getRect().getHeight() < 40 || k1.getRect().getWidth() < 40) {
				// Only partial keys are of interest
			} else {
				continue;
			}

			for (BasicSquare k2 : keys) {
				if (k1.equals(k2)) {
					continue;
				}

				// Skip unless a partial key was found.
				if (!(k2.getRect().getHeight() < 40 || k2.getRect().getWidth() < 40)) {
					continue;
				}

				// Check whether a corner point of k2 lies inside k1
				if (GDXHelper.pointInRectangle(k1.getRect(),
						k2.getRect().getX() + 2,
						k2.getRect().getY() - 5)) {

					Timber.i("%s --------------------------- ", "CB_GAME");
					Timber.i("%s Found potential intersection: %s , %s", "CB_GAME",
							k1.getText().replace("\n", " "),
							k2.getText().replace("\n", " "));
					Timber.i("%s k1: %s, %s, %s, %s", "CB_GAME",
							k1.getRect().getX(), k1.getRect().getY(),
							k1.getRect().getWidth(), k1.getRect().getHeight());
					Timber.i("%s k2: %s, %s, %s, %s", "CB_GAME",
							k2.getRect().getX(), k2.getRect().getY(),
							k2.getRect().getWidth(), k2.getRect().getHeight());

					// Overlap between k1's far edge and k2's y. Example: k1.y 100, height 30 and
					// k2.y 120 give 10, so adjustHeight(-9); a value of -3 gives adjustHeight(-4);
					// exactly 1 changes nothing and the scan goes on.
					final int divisablePx = (int) (k1.getRect().getY() + k1.getRect().getHeight() - k2.getRect().getY());

					if (divisablePx > 1) {
						Timber.i("%s k1 too high", "CB_GAME");

						k1.adjustHeight((-1 * divisablePx) + 1);
						break;
					} else if (divisablePx < 1) {
						Timber.i("%s k1 too low", "CB_GAME");
						k1.adjustHeight(divisablePx - 1);
						break;
					}
				}
			}
		}
	}

	/**
	 * Cells are placed 40 px apart but built 41 px wide, so neighbours share a one-pixel border;
	 * role-1 cells also get a background rectangle.
	 */
	public void addSquareByGrid(float x, float y, int squareRole) {
		synchronized (squares) {
			final BasicSquare square = new BasicSquare(
					41, 41,
					offsetX + x * 40, y
							* 40 + offsetY, squareRole);
			squares.add(square);
			if (squareRole == 8) {
				keys.add(square);
			}
			if (squareRole == 1) {
				backgroundRectangles.add(new float[] { square.getRect().getX(),
						square.getRect().getY(), square.getRect().getWidth(),
						square.getRect().getHeight() });
			}
		}
	}

	
	public void addImageByGrid(final float width, final float height, final float x, final float y) {
		// Grid sizes become pixels at 40 per cell plus one, matching the 41 px squares; a 2 by 3
		// image becomes 81 by 121 px.
		images.add(new BasicImage(width * 40 + 1, height * 40 + 1, x * 40 + offsetX, y * 40 + offsetY, path));
	}

	/**
	 * Arrows whose sprite is null are dropped, so the image-arrow search and render can call
	 * getSprite() on every stored arrow.
	 */
	void addArrowByPx(final boolean doubleArrow, final int type, final float x, final float y)
	{
		BasicArrow arrow = new BasicArrow(doubleArrow, type, x + offsetX, y + offsetY);
		if(arrow.getSprite() != null)
		{
			arrows.add(arrow);
		}
	}
	
	/**
	 * Collects the arrows belonging to the first image: it seeds with arrows close to the image,
	 * then repeatedly adds arrows close to any collected arrow until a pass adds none. The set
	 * only grows and collected arrows are skipped, so the loop runs at most one pass more than
	 * there are arrows.
	 */
	void fillImageArrows()
	{
		if(arrows.isEmpty())
		{
			return;
		}
		
		for(BasicArrow arrow : arrows)
		{
			if(isImageArrow(arrow))
			{
				imageArrows.add(arrow);
			}
		}
		
		boolean changed = !imageArrows.isEmpty();
		// The snapshot is rebuilt after each pass that added something, so new arrows are searched
		// from in the next pass.
		Set<BasicArrow> arrowsToCheck = new HashSet<BasicArrow>(imageArrows);

		while(changed)
		{
			changed = false;
			
			for(BasicArrow arrow : arrowsToCheck)
			{
				Set<BasicArrow> newArrows = findSurroundingImageArrows(arrow);
				if(!newArrows.isEmpty())
				{
					imageArrows.addAll(newArrows);
					changed = true;
				}
			}
			
			if(changed)
			{
				arrowsToCheck = new HashSet<BasicArrow>(imageArrows);
			}
		}		
	}
	
	/**
	 * An arrow's probe point is its sprite origin plus 20 px in x and y; it counts when that point
	 * lies in the first image's rect widened by 20 px on every side. With no image no arrow
	 * qualifies.
	 */
	private boolean isImageArrow(BasicArrow arrow)
	{
		if(images.isEmpty())
		{
			return false;
		}
		
		BasicImage image = images.get(0);
		
		Rectangle imageRect = image.getRect();		
		Rectangle searchRect = new Rectangle(imageRect.getX() - 20, imageRect.getY() - 20, imageRect.getWidth() + 40, imageRect.getHeight() + 40);
		
		return searchRect.contains(arrow.getSprite().getX() + 20, arrow.getSprite().getY() + 20);
		
	}
	
	/**
	 * Same 20 px probe, tested against this arrow's sprite rect grown by 20 px on each side.
	 * Arrows already in imageArrows are skipped, and because results are added right after each
	 * call, an arrow is returned at most once over the whole search.
	 */
	private Set<BasicArrow> findSurroundingImageArrows(BasicArrow arrow)
	{
		Rectangle searchRect = new Rectangle(arrow.getSprite().getX() - 20, arrow.getSprite().getY() - 20, arrow.getSprite().getWidth() + 40, arrow.getSprite().getHeight() + 40);
		Set<BasicArrow> surroundingArrows = new HashSet<BasicArrow>();
		
		for(BasicArrow otherArrow : arrows)
		{
			if(imageArrows.contains(otherArrow))
			{
				continue;
			}
			
			if(searchRect.contains(otherArrow.getSprite().getX() + 20, otherArrow.getSprite().getY() + 20))
			{
				surroundingArrows.add(otherArrow);
			}
		}
		
		return surroundingArrows;
	}

	/**
	 * Adds the board offset, probes 5 px inside the point so a shared border does not match a
	 * neighbour, and returns the first square containing it, or null.
	 */
	public BasicSquare getSquareByPx(final float x, final float y) {
		synchronized (squares) {
			for (final BasicSquare square : squares) {
				if (GDXHelper.pointInRectangle(square.getRect(), offsetX + x
						+ 5, offsetY + y
						+ 5)) {
					return square;
				}
			}
		}
		return null;
	}

	/**
	 * Same search for coordinates that already include the board offset.
	 */
	public BasicSquare getSquareByPxNoOffset(final float x, final float y) {
		synchronized (squares) {
			for (final BasicSquare square : squares) {
				if (GDXHelper.pointInRectangle(square.getRect(), x
						+ 5, y
						+ 5)) {
					return square;
				}
			}
		}
		return null;
	}
	
	/**
	 * Cell (2, 3) probes board pixel (80, 120), so it finds the square whose rect holds (85 +
	 * offsetX, 125 + offsetY).
	 */
	public BasicSquare getSquareByGrid(final int x, final int y) {
		return getSquareByPx(x * 40f, y
				* 40f);
	}

	/**
	 * Linear search; the first key with the id wins and null means none.
	 */
	public BasicSquare getKeyByClueId(int id) {
		synchronized (keys) {
			for (BasicSquare key : keys) {
				if (key.getClueId() == id) {
					return key;
				}
			}
		}
		return null;
	}
	
	public BasicSquare getKeyByWordId(int id) {
		synchronized (keys) {
			for (BasicSquare key : keys) {
				if (key.getWordId() == id) {
					return key;
				}
			}
		}
		return null;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Each call appends a whole-board rectangle built from x, offsetY and the pixel size; render
	 * paints the first such entry white.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

        backgroundRectangles.add(new float[] { x, offsetY, getPixelWidth(), getPixelHeight() });
	}

	@Override
	public float getPixelWidth() {
		return width * 40f;
	}

	@Override
	public float getPixelHeight() {
		// 480 px for the default 12 rows.
		return height * 40f;
	}

	/**
	 * Handles one tap, ignored while input is blocked or animations run. Images are checked first,
	 * then every square. A tap on a key or image moves to the word's first unsolved square by
	 * calling processTap again at that square's corner plus 5 px, which works under the held lock
	 * because Java monitors are reentrant. At the end an unclaimed tap clears the selection, or
	 * asks to cancel input while typing.
	 */
	@Override
	public void processTap(float x, float y) {
		synchronized(this) {
		if(!crossBoss.isAllowInput()) {
			return;
		}
		if(isAnimating()) {
			return;
		}
		
		// These flags are reset for each tap and set by whichever branch handles it.
		promptShown = false;
		
		tappedAnything = false;
		foundSelectedKey = false;

		for (final BasicImage image : images) {
			if (image.processTap(x, y)) {
				// While a word is being typed, choosing the image is refused and the player is
				// asked to cancel the letters first.
				if(hasStartedWriting) {
					image.setSelected(false);
					actionResolver.showCancelInput();
					SoundHelper.play(CrossBossSound.SELECT_SQUARE);
					return;
				} else {
					tappedAnything = true;
				}

				// getImageKey picks the key after currentTargetedKey, so it must run before
				// clearTargets sets that field to null.
				final BasicSquare imageKey = getImageKey();
				clearTargets(false); // Remove selected state of any key


				if (image.isSelected() && imageKey != null) {
					final BasicSquare firstNotSolvedChild = imageKey
							.getFirstNotSolvedChild();
					// There are still unsolved squares in this key. Select
					// the first of them.

					if (firstNotSolvedChild != null) {
						SoundHelper.play(CrossBossSound.SELECT_SQUARE);

						synchronized (this) {
							if (imageKey.equals(currentTargetedKey)) {
								promptShown = true;
								actionResolver.showPrompt(isImageSelected());
								actionResolver.updatePromptUI(
										false,
										firstNotSolvedChild.getHintShowing() == 1,
										isClueRevealed(), isImageRevealed());
							} else {
								clearTargets(false);
								actionResolver.hideKeyboard();
								actionResolver.hidePrompt();
								// Setting the child's current parent to this key makes the
								// recursive tap target this key when it reaches the
								// getCurrentParent().setTargeted call for the child.
								firstNotSolvedChild
										.setCurrentParent(imageKey);
								processTap(firstNotSolvedChild.getRect().x + 5,
										firstNotSolvedChild.getRect().y + 5);
								// Returning stops this outer pass from handling the same tap a
								// second time.
								return;
							}
						}
					} else if (image.isRevealed()) {
						// Cleanup any selected squares:
						image.setSelected(false);
						clearTargets(false);
						actionResolver.hideKeyboard();
						actionResolver.hidePrompt();
					}
				}

				SoundHelper.play(CrossBossSound.SELECT_SQUARE);
			}
		}

		synchronized (squares) {
			// Every square is offered the tap; the continue statements below let later squares in
			// the list still see it.
			for (final BasicSquare square : squares) {
				if (square.processTap(x, y)) {
					tappedAnything = true;
					// Only the first selected key in this pass stays selected; later selected keys
					// are deselected.
					if (square.isSelected() && !foundSelectedKey
							&& square.getType() == 8) {
						// A key was selected. Leave everything as is.
						foundSelectedKey = true;

					} else if (square.isSelected() && foundSelectedKey
							&& square.getType() == 8) {

						// If a key has previously been selected, and this
						// square is of the type
						// Key, then there's no reason to keep it selected.
						// This prevents the tapping of a key to add that key's
						// own text to its
						// affected boxes

						square.setSelected(false);
					}

					// Letter squares, types 0 and 1: the tap first targets the square's current
					// parent key, which recalculateTargets then finds as the first targeted
					// parent.
					if ((square.getType() == 0 || square
							.getType() == 1)) {
							
						square.getCurrentParent().setTargeted(true, 0);

						// A further tap on the already selected square before typing: when
						// changeParent() reports true, the letters are cleared and the word is
						// rebuilt around the new parent; either way the prompt is shown again.
						if(square.isTargeted() && square.isSelected() && !hasStartedWriting) {
							if(square.changeParent()) {
							clearTargets(true);
							
							recalculateTargets(square);
							updateCurrentTargetedIndex(square);
							}
							
							waitingFor = WAIT_EVENT.SQUARE;
							promptShown = true;
							actionResolver.showPrompt(isImageSelected());
							actionResolver.updatePromptUI(false,
									square.getHintShowing() == 1,
									isClueRevealed(), isImageRevealed());
							selectTargetedKey();
							fireFocusEvent(square);
							continue;
							
							
						} 
						// A tap inside the current word only moves the selection; the keyboard
						// reappears if letters were already typed.
						if (square.isTargeted()) {
							// Mark just this square as selected
							changeSelection(square);
							promptShown = true;
							actionResolver.updatePromptUI(false,
									square.getHintShowing() == 1,
									isClueRevealed(), isImageRevealed());

							if (hasStartedWriting) {
								actionResolver.showKeyboard();
							}
							SoundHelper
									.play(CrossBossSound.SELECT_LETTER_CIRCLE);
							selectTargetedKey();
							continue;
						} else {
							// Tapped a square that was not targeted.
							// Reset targeted state.
							
							if(!hasStartedWriting) {
							
							clearTargets(true);
							recalculateTargets(square);
							updateCurrentTargetedIndex(square);
							
							waitingFor = WAIT_EVENT.SQUARE;
							promptShown = true;
							actionResolver.showPrompt(isImageSelected());
							actionResolver.updatePromptUI(false,
									square.getHintShowing() == 1,
									isClueRevealed(), isImageRevealed());
							selectTargetedKey();
							fireFocusEvent(square);
							continue; }
							else {
								actionResolver.showCancelInput();
								return;
							}

						}

					} else if (square.getType() == 8 && !hasStartedWriting) {
						final BasicSquare firstNotSolvedChild = square
								.getFirstNotSolvedChild();
						// There are still unsolved squares in this key. Select
						// the first of them.

						if (firstNotSolvedChild != null) {
							SoundHelper.play(CrossBossSound.SELECT_SQUARE);

							synchronized (this) {
								if (square.equals(currentTargetedKey)) {
									promptShown = true;
									actionResolver.showPrompt(isImageSelected());
									actionResolver.updatePromptUI(false,
											firstNotSolvedChild
													.getHintShowing() == 1,
											isClueRevealed(),
											isImageRevealed());
								} else {
									clearTargets(false);
									actionResolver.hideKeyboard();
									actionResolver.hidePrompt();
									firstNotSolvedChild
											.setCurrentParent(square);
									processTap(
											firstNotSolvedChild.getRect().x + 5,
											firstNotSolvedChild.getRect().y + 5);
									return;
								}
							}
						}

					}

				}

			}
		}
		// If nothing has been tapped, then clear targets
		if (!tappedAnything) {
			// An empty tap deselects everything before typing; during typing it keeps the letters
			// and asks to cancel.
			if(!hasStartedWriting) {
				actionResolver.hideKeyboard();
				clearTargets(false);
			} else {
				actionResolver.showCancelInput();
			}
			
		}

		// Any branch that showed or updated the prompt set promptShown; otherwise the prompt is
		// hidden.
		if (!promptShown) {
			actionResolver.hidePrompt();
		}
		}
	}

	/**
	 * True only when the targeted word's key is an image key; the value is passed to showPrompt.
	 */
	private synchronized boolean isImageSelected() {
		return currentTargetedKey != null && currentTargetedKey.isImageKey();
	}

	/**
	 * Marks the targeted key selected and, for an image key, every image too; buttonClicked later
	 * finds the image to deblur by its selected state.
	 */
	private synchronized void selectTargetedKey() {
		if (currentTargetedKey != null) {
			currentTargetedKey.setSelected(true);
		}

		if (isImageSelected()) {
			if (!images.isEmpty()) {
				for (final BasicImage image : images) {
					image.setSelected(true);
				}
			}
		}
	}

	private synchronized boolean isClueRevealed() {

		return currentTargetedKey != null && currentTargetedKey.isRevealed();
	}

	private synchronized boolean isImageRevealed() {

		if (images.isEmpty()) {
			// There's no image to reveal. Disable it
			return true;
		}
		// Only the first image is consulted.
		return images.get(0).isRevealed();
	}

	/**
	 * Stops and resets the circle tweens of every targeted square; unsolved squares are also
	 * deselected, untargeted and, when removeLetters is true, emptied, while solved squares keep
	 * their state. The list and the targeted key are then cleared, so isImageSelected and
	 * isClueRevealed report false until a word is chosen again.
	 */
	synchronized void clearTargets(boolean removeLetters) {
		Timber.d("%s clearTargets: %s", "CB_GAME", removeLetters);

		for (BasicSquare square : currentTargetedSquares) {
			circleTweenManager.killTarget(square.getCircle());
			square.getCircle().reset();

			if (!square.isSolved()) {
				square.setSelected(false);
				square.setTargeted(false, 0);

				if (removeLetters) {
					square.setCurrentLetter("");
				}

			}
		}

		currentTargetedSquares.clear();

		if (currentTargetedKey != null) {
			currentTargetedKey.setTargeted(false, 0);
			currentTargetedKey = null;
		}
	}

	/**
	 * Moves the single selection inside the current word. Choosing the already selected square
	 * returns at once. Otherwise each selected square has its circle tween killed and is
	 * deselected, and its parent becomes the new square's parent; if none was selected, the
	 * previousKey left by an earlier call is used.
	 */
	private void changeSelection(BasicSquare square) {
		for (BasicSquare s : currentTargetedSquares) {
			if (s.isSelected()) {
				if (s.equals(square)) {
					return;
				}

				synchronized (circleTweenManager) {
					circleTweenManager.killTarget(s.getCircle());
				}
				s.getCircle().reset();
				previousKey = s.getCurrentParent();
				s.setSelected(false);
			}
		}

		// This square may not have any key.
		square.setCurrentParent(previousKey);

		synchronized (circleTweenManager) {
			circleTweenManager.killTarget(square.getCircle());
		}
		square.getCircle().reset();
		square.setSelected(true);
		square.setTargeted(true, 0);
		updateCurrentTargetedIndex(square);
		fireFocusEvent(square);
	}

	/**
	 * Three inputs: BSP erases and moves back, DONE submits, and any other string is written at
	 * currentSelectedIndex before moving forward. Movement skips solved squares, and with no
	 * unsolved square in that direction the index stays where it is.
	 */
	@Override
	public void inputCharacter(String character, Match match, int playerId) {
		if ("BSP".equals(character)) {
			if (currentSelectedIndex < currentTargetedSquares.size()
					&& !currentTargetedSquares.get(currentSelectedIndex)
							.isSolved()) {
				currentTargetedSquares.get(currentSelectedIndex)
						.setCurrentLetter("");
			}

			// Example: index 3 with square 2 solved and square 1 unsolved ends at index 1. At
			// index 0 the loop never runs.
			int i = currentSelectedIndex;
			while (i - 1 >= 0 && i < currentTargetedSquares.size()) {
				int next = i - 1;
				if (next < currentTargetedSquares.size()
						&& !currentTargetedSquares.get(next).isSolved()) {
					currentSelectedIndex = next;
					changeSelection(currentTargetedSquares.get(next));
					break;
				}
				i--;
			}

			// Only letters in squares nobody has solved count, so erasing the last typed letter
			// lets taps navigate freely again.
			if (!hasInputAnyLetter(currentTargetedSquares)) {
				hasStartedWriting = false;
			}

			SoundHelper.play(CrossBossSound.ERASE_LETTER);
		} else if ("DONE".equals(character)) {

			Timber.i("%s DONE_KEY", "CB_GAME");

			// Only continue if user actually entered something
			if (!hasInputAnyLetter(currentTargetedSquares)) {
				// This word is blank.
				return;
			}

			// Blank squares whose correct letter is not "_" make the UI confirm before sending;
			// otherwise the word is submitted right away.
			if (hasEmptyLetters(currentTargetedSquares)) {
				actionResolver.proceedWithEmptyLetters();
			} else {
				onInputDone(match, playerId);
			}

		} else {
			
			
			// With index -1 nothing is written. Example: in a five-square word at index 4, the
			// letter is written and the index stays at 4, so the next letter overwrites it.
			if (currentSelectedIndex >= 0
					&& currentSelectedIndex < currentTargetedSquares.size()) {
				hasStartedWriting = true;
				currentTargetedSquares.get(currentSelectedIndex).setCurrentLetter(character);

				// Move the selection to the next unsolved square
				int i = currentSelectedIndex;
				while (i + 1 < currentTargetedSquares.size()) {
					int next = i + 1;
					if (next < currentTargetedSquares.size()
							&& !currentTargetedSquares.get(next).isSolved()) {
						currentSelectedIndex = next;
						changeSelection(currentTargetedSquares.get(next));
						break;
					}
					i++;
				}
				
				SoundHelper.play(CrossBossSound.ENTER_LETTER);
			}
		}
	}

	/**
	 * A word counts as started when some square holds a letter and reports solvedBy() of -1; null
	 * or empty lists count as not started.
	 */
	private boolean hasInputAnyLetter(List<BasicSquare> squares) {

		if (squares == null || squares.isEmpty()) {
			return false;
		}

		for (BasicSquare s : squares) {
			if (!s.isEmptyCurrentLetter() && s.solvedBy() == -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Squares whose correct letter is "_" never count as missing.
	 */
	private boolean hasEmptyLetters(List<BasicSquare> squares) {
		boolean hasEmptyLetters = false;

		if (squares == null || squares.isEmpty()) {
			return hasEmptyLetters;
		}

		for (BasicSquare s : squares) {
			if (s.isEmptyCurrentLetter()
					&& !"_".equals(s
							.getCorrectLetter())) {
				hasEmptyLetters = true;
				break;
			}
		}

		return hasEmptyLetters;
	}

	/**
	 * fillInLetters then sends the request, blocks input and clears the word locally.
	 */
	@Override
	public synchronized void onInputDone(Match match, int playerId) {
		// Get all filled in letters from currently selected squares
		fillInLetters(currentTargetedSquares, match, currentTargetedKey,
				playerId);
	}

	/**
	 * One ripple per child of the key in the mover's color; they start together, and only the last
	 * adds a 0.2 s gap before the next queued item.
	 */
	private void addRipples(BasicSquare square, boolean opponentMove) {
		ArrayList<BasicSquare> allChildren = square.getAllChildren();

		for (int k = 0; k < allChildren.size(); k++) {
			final TweenQueueObject rippleTween;
			if (opponentMove) {
				rippleTween = allChildren.get(k).startRipple(
						Settings.OPPONENT_MOVE_COLOR_SOLID);
			} else {
				rippleTween = allChildren.get(k).startRipple(
						Settings.PLAYER_MOVE_COLOR_SOLID);
			}

			if (k == (allChildren.size() - 1)) {
				rippleTween.setDelayAfterStart(0.2f);
			}
			synchronized (tweenQueue) {
				tweenQueue.add(rippleTween);
			}
		}
	}

	/**
	 * Builds ten shard animations from the red (opponent) or green (player) piece textures, each
	 * inset 6 px into the square and 12 px smaller, so 29 by 29 for a 41 by 41 square. Each plays
	 * the wrong-letter sound when it starts and lives 0.5 s; the last adds a 0.2 s gap. The chosen
	 * piece list needs at least ten textures.
	 */
	public ArrayList<TweenQueueObject> explodeCircle(boolean opponentMove, BasicSquare filledSquare) {
		ArrayList<TweenQueueObject> pieceTweens = new ArrayList<TweenQueueObject>();

		for (int i = 0; i < 10; i++) {
			final Sprite pieceSprite;

			if (opponentMove) {
				pieceSprite = new Sprite(
						BasicCrosswordDrawer.redPieces.get(i));
			} else {
				pieceSprite = new Sprite(
						BasicCrosswordDrawer.greenPieces.get(i));
			}

			final TweenQueueObject pieceTween = new TweenQueueObject(
					spriteTweenManager);
			
			pieceSprite.setSize(filledSquare.getRect().getWidth() - 12,
					filledSquare.getRect().getHeight() - 12);

			final IndependentSpriteAnimation pieceAnimation = new IndependentSpriteAnimation(
					filledSquare.getRect().getX() + 6,
					filledSquare.getRect().getY() + 6,
					pieceSprite.getWidth(),
					pieceSprite.getHeight(), 1);
			pieceAnimation.setSprite(pieceSprite);

			pieceTween.addTimeline(AnimationCollection
					.moveShard(filledSquare.getRect().getX(), filledSquare
							.getRect().getY(), pieceAnimation));
			pieceTween.addTargetReference(pieceAnimation);
			pieceTween.addLifeTime(.5f);
			pieceTween.setStartListener(new StartListener() {
				@Override
				public void onStart() {
					SoundHelper.play(CrossBossSound.WRONG_LETTER);
				}
			});

			pieceTweens.add(pieceTween);
		}

		// Give the last piece a short delay after its start
		if (pieceTweens.size() > 0) {
			pieceTweens.get(pieceTweens.size() - 1).setDelayAfterStart(0.2f);
		}

		return pieceTweens;
	}

	/**
	 * Queues and starts the outcome of one submitted word. First pass, per square: a skip sound
	 * for solved or blank squares, shards for a wrong letter, and for a right letter a point tween
	 * that solves the square when it starts. Second pass: claims or steals each correct square,
	 * takes over the word if every letter is right, and updates lines. The end listener goes on
	 * the last queued item.
	 */
	public void animateLetters(final List<BasicSquare> squares,
			final Match match, int localPlayer, boolean opponentMove,
			final EndListener endListener, final BasicSquare selectedKey) {

		int solvedByPlayerToTest = localPlayer; // Solved by myself if not
												// opponent move...
		if (opponentMove) {
			// On an opponent move localPlayer flips between 0 and 1; ownership values written
			// below are 1 for an opponent move and 0 otherwise.
			solvedByPlayerToTest = localPlayer == 0 ? 1 : 0; // ... but by
																// opponent
		}

		Timber.d("%s animateLetters, myPlayer = %s, matchCount = %s",
				"CB_GAME", localPlayer, match.getCount());

		// No squares were handled at all.
		if (squares.isEmpty()) {
			// No squares: the listener fires at once and nothing is queued.
			endListener.onEnd();
			return;
		}

		int notSolvedCount = 0;
		for (final BasicSquare square : squares) {
			if (!square.isSolved()) {
				if (square.getCurrentLetter().isEmpty()) {
					// Queue a skip sound
					queueAnimation(1f, 0.2f, new StartListener() {
						@Override
						public void onStart() {
							SoundHelper.play(CrossBossSound.SKIP_LETTER);
						}
					});

				} else if (!square.getCorrectLetter().equals(
						square.getCurrentLetter())) {

					final ArrayList<TweenQueueObject> pieceTweens = explodeCircle(opponentMove, square);
					synchronized (tweenQueue) {
						tweenQueue.addAll(pieceTweens);
					}

					synchronized (spriteAnimations) {
						// Add the animation reference for later rendering
						for (final TweenQueueObject obj : pieceTweens) {
							spriteAnimations.addAll(obj.getTargetReferences());
						}
					}
				} else {
					// Correct letter: play the sound and solve the square
					// when the tween starts to animate
					final TweenQueueObject scoreTween = addScoreTween(square, opponentMove, true, 0f);
					// solve() runs in the start listener, when the queue reaches this tween, not
					// during this call.
					scoreTween.setStartListener(new StartListener() {
						@Override
						public void onStart() {
							SoundHelper.play(CrossBossSound.GET_LETTER_POINT);
							square.solve(opponentMove ? 1 : 0);
						}
					});

					synchronized (tweenQueue) {
						tweenQueue.add(scoreTween);
					}

					synchronized (spriteAnimations) {
						// Add the animation reference for later rendering
						spriteAnimations.addAll(scoreTween
								.getTargetReferences());
					}
				}

			} else {
				// Skipped solved letter
				queueAnimation(1f, 0.25f, new StartListener() {
					@Override
					public void onStart() {
						SoundHelper.play(CrossBossSound.SKIP_LETTER);
					}
				});
			}

			// Calculate how many actually were solved right
			if (square.getCurrentLetter().equals(square.getCorrectLetter())) {
				// Counts squares whose letter matches, already solved or not; equality with the
				// word length means the whole word is right.
				notSolvedCount++;
			}
		}

		// If all were solved, add ripple
		if (notSolvedCount == squares.size()) {
			addRipples(selectedKey, opponentMove);
		}

		final ArrayList<TweenQueueObject> scoreTweensQueue = new ArrayList<TweenQueueObject>();

		for (BasicSquare square : squares) {

			// This square has become solved. Create the appropriate event.
			if (square.getCurrentLetter().equals(square.getCorrectLetter())) {

				// A correct square is handled if it was unsolved or the whole word is right. With
				// solvedBy() -1 it is claimed and may complete crossing words; if the other side
				// owns it, it is stolen with an explosion plus a won and a lost point, both
				// delayed 0.25 s.
				if (!square.isSolved() || notSolvedCount == squares.size()) {
					if (square.solvedBy() == -1) {
						square.setSolvedBy(opponentMove ? 1 : 0);

						// This word was completed. Take over the squares of
						// the other player.
						if (notSolvedCount == squares.size()) {
							takeOverKey(selectedKey, solvedByPlayerToTest, opponentMove);
						}

						Timber.d("%s checking chained words, myPlayer = %s, matchCount = %s", "CB_GAME", localPlayer, match.getCount());

						checkChainedWords(square, localPlayer, opponentMove, match);

					} else if (square.solvedBy() == (opponentMove ? 0 : 1)) {
						square.setSolvedBy(opponentMove ? 1 : 0);

						Timber.d("%s solveWithExplosion, myPlayer = %s, isOpponentMove = %s, square(%s).solvedBy() = %s; %s", "CB_GAME", localPlayer, opponentMove, square.getCorrectLetter(), square.solvedBy(), square.toString());
						final TweenQueueObject scoreTween = square.solveWithExplosion(opponentMove ? Settings.OPPONENT_MOVE_COLOR_SOLID : Settings.PLAYER_MOVE_COLOR_SOLID,
								opponentMove ? 1 : 0);

						// Only play sound after delayed start.
						final TweenQueueObject pointTween = addScoreTween(square, opponentMove, true, 0f);
						// The point timelines are merged into the explosion tween; callback
						// trigger 1 is the tween engine's BEGIN event, so each sound plays when
						// its timeline begins.
						for (Timeline t : pointTween.getTimeLines()) {
							scoreTween.addTimeline(t.delay(.25f)
									.setCallbackTriggers(1)
									.setCallback(new TweenCallback() {
										@Override
										public void onEvent(int arg0, BaseTween<?> arg1) {
											if (arg0 == 1) {
												SoundHelper.play(CrossBossSound.GET_LETTER_POINT);
											}
										}
									}));

						}

						// Sprites of merged tweens are added to spriteAnimations so render() draws
						// them.
						for (IndependentSpriteAnimation a : pointTween
								.getTargetReferences()) {
							scoreTween.addTargetReference(a);

							synchronized (spriteAnimations) {
								spriteAnimations.add(a);
							}
						}

						final TweenQueueObject pointTweenLoser = addScoreTween(square, opponentMove, false, 0.25f);
						for (Timeline t : pointTweenLoser.getTimeLines()) {
							scoreTween.addTimeline(t.delay(.25f)
									.setCallbackTriggers(1)
									.setCallback(new TweenCallback() {
										@Override
										public void onEvent(int arg0,
												BaseTween<?> arg1) {
											if (arg0 == 1) {
												SoundHelper.playRandomLosePoint();
											}
										}
									}));
						}

						for (IndependentSpriteAnimation a : pointTweenLoser
								.getTargetReferences()) {
							scoreTween.addTargetReference(a);

							synchronized (spriteAnimations) {
								spriteAnimations.add(a);
							}
						}

						// Make sure the queue do not clear the event right away
						scoreTween.addLifeTime(1.9f);

						synchronized (tweenQueue) {
							tweenQueue.add(scoreTween);
						}
					}

					// Lines of every key through this square are updated whether the square was
					// claimed, stolen or neither.
					fixLineForSquare(square, opponentMove);
				}
			}
		}

		// refreshGame reveals and solves keys whose squares now share one owner; its result joins
		// the queue before the end listener is attached to whatever item is last.
		synchronized (tweenQueue) {
			if (scoreTweensQueue.size() > 0) {
				// Give the last tween a short delay after its start
				scoreTweensQueue.get(scoreTweensQueue.size() - 1).setDelayAfterStart(.2f);
				tweenQueue.addAll(scoreTweensQueue);
			}

			// Will reveal, auto-solve...
			tweenQueue.addAll(refreshGame(true, false, opponentMove));

			// Flush all animations
			if (tweenQueue.size() > 0) {
				tweenQueue.get(tweenQueue.size() - 1).setEndListener(
						endListener);
			} else {
				endListener.onEnd();
			}
		}

		// Clears the edited word, its letters and the keyboard before the animations start.
		cancelInput(true);

		startQueuedAnimations();
	}

	/**
	 * Sends the word's letters: each unsolved, non-blank square becomes a WordLetterValue with its
	 * index in the word. Example: five squares with letters at 0 and 2 and square 1 solved give
	 * (0, x) and (2, y). Input is then blocked and local letters cleared, so they live only in the
	 * request.
	 */
	private void fillInLetters(final List<BasicSquare> squares, Match match, BasicSquare key,
			int playerId) {
		if (squares.isEmpty()) {
			return;
		}

		// Collect the letters entered in unsolved squares as WordLetterValues

		List<WordLetterValue> values = new ArrayList<WordLetterValue>();

		for (int i = 0; i < squares.size(); i++) {
			BasicSquare sq = squares.get(i);
			if (!sq.isSolved() && !sq.isEmptyCurrentLetter()) {
				values.add(new WordLetterValue(i, sq.getCurrentLetter()));
			}
		}

		crossBoss.getGameService().fillInWord(match.getId(),
				match.getCurrentMoveNumber(),
				match.isLocalOpponentMove(playerId), key.getWordId(), values);
		
		blockControls();

		actionResolver.getEventTracker().trackFillWord(match.isOffline(), match.getLanguage());
		cancelInput(true);
	}
	
	/**
	 * Tells the UI a move was sent and disables input; processTap returns early until input is
	 * allowed again.
	 */
	private void blockControls() {
		actionResolver.onMoveSent();
		crossBoss.setAllowInput(false);
	}

	/**
	 * For each key containing the just-solved square, the crossing words included, a key whose
	 * other children are all solved gets ripples and is taken over. The solvedBy argument is only
	 * passed on to takeOverKey.
	 */
	private void checkChainedWords(final BasicSquare completedSquare,
			int solvedBy, final boolean isOpponent, final Match match) {
		// Check whether other keys containing this square have been completed

		Timber.i(
				"%s Checking for chained words connected to %s",
				"CB_GAME",
				completedSquare.getCorrectLetter());

		for (BasicSquare k : completedSquare.getParentKeys()) {
			if (isComplete(k, completedSquare)) {

				Timber.i(
						"%s Takeover initiated for %s inside checkChainedWords",
						"CB_GAME",
						completedSquare.getCorrectLetter());

				addRipples(k, isOpponent);
				takeOverKey(k, solvedBy, isOpponent);
			}
		}
	}

	/**
	 * Builds a 25% scale point sprite aligned to the square's right edge: a won point uses the
	 * mover's color (red for opponent, green for player), a lost point the other color. It adds a
	 * 0.25 s gap, lives 1.65 s, and delaySeconds delays its movePoint timeline.
	 */
	private TweenQueueObject addScoreTween(BasicSquare square, boolean isOpponent, boolean pointWon, float delaySeconds) {

		Sprite personSprite;

		if (pointWon) {
			personSprite = new Sprite(isOpponent ? BasicCrosswordDrawer.red_p1 : BasicCrosswordDrawer.green_p1);
		} else {
			personSprite = new Sprite(isOpponent ? BasicCrosswordDrawer.green_n1 : BasicCrosswordDrawer.red_n1);
		}

		
		GDXHelper.scale(personSprite, 0.25f);

		final IndependentSpriteAnimation personAnimation = new IndependentSpriteAnimation(
				square.getRect().getX() + square.getRect().getWidth()
						- personSprite.getWidth(), square.getRect().getY(),
				personSprite.getWidth(), personSprite.getHeight(), 1);
		personAnimation.setSprite(personSprite);

		final Timeline tweenSeq = AnimationCollection.movePoint(
				personAnimation, delaySeconds);
		final TweenQueueObject personTween = new TweenQueueObject(tweenSeq,
				spriteTweenManager);

		personTween.setDelayAfterStart(0.25f);

		personTween.addTargetReference(personAnimation);
		personTween.addLifeTime(1.65f);

		return personTween;
	}

	/**
	 * Complete when every child except ignoreSquare is solved; a one-letter word is always
	 * complete.
	 */
	private boolean isComplete(BasicSquare key, BasicSquare ignoreSquare) {
		List<BasicSquare> children = key.getAllChildren();
		children.remove(ignoreSquare); // Don't take this square into account

		for (BasicSquare sq : children) {
			if (!sq.isSolved()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Like isComplete, but every other child must also share ignoreSquare's owner. With no other
	 * children it returns true even when ignoreSquare is unsolved; otherwise an owner of -1 fails.
	 */
	private boolean isCompleteSameUser(BasicSquare key,
			BasicSquare ignoreSquare) {
		final List<BasicSquare> children = key.getAllChildren();
		children.remove(ignoreSquare); // Don't take this square into account

		int user = ignoreSquare.solvedBy();

		for (BasicSquare sq : children) {
			if (!sq.isSolved()) {
				return false;
			}

			// Solved, but not by the same user
			if (sq.solvedBy() != user || user == -1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * For each key through this square, children are compared with the first child's owner,
	 * stopping at the first unsolved child. A key already drawing a line gets addLine(true, ...)
	 * once per child with a different owner; a key without a line gets one when isCompleteSameUser
	 * holds. Each parent key needs at least one child for get(0).
	 */
	private void fixLineForSquare(final BasicSquare sq, boolean isOpponent) {
		// Update the word lines of every key containing this square

		Timber.i("%s Trying to fix lines for %s", "CB_GAME", sq.getCorrectLetter());

		for (BasicSquare k : sq.getParentKeys()) {
			final List<BasicSquare> children = k.getAllChildren();
			int solvedBy = children.get(0).solvedBy();

			for (BasicSquare ch : children) {
				if (ch.solvedBy() == -1) {
					Timber.i("%s Found a child with -1 for square %s skipping", "CB_GAME", sq.getCorrectLetter());
					break;
				}

				if (k.isDrawLine()
						&& (ch.solvedBy() == -1 || ch.solvedBy() != solvedBy)) {
					this.addLine(true, new Sprite(
							isOpponent ? BasicCrosswordDrawer.green_nw1
									: BasicCrosswordDrawer.red_nw1), k, true,
							isOpponent ? 1 : 0);
				} 
			}
			
			if(!k.isDrawLine() && isCompleteSameUser(k, sq)) {
				this.addLine(
						false,
						new Sprite(
								isOpponent ? BasicCrosswordDrawer.red_pw1
										: BasicCrosswordDrawer.green_pw1), k,
						true, isOpponent ? 1 : 0);
			}
		}
	}

	/**
	 * Steals every child owned by the other side, 0 on an opponent move and 1 otherwise: an
	 * explosion in the mover's color, won and lost point sprites with sounds delayed 0.25 s, a 1.9
	 * s lifetime, then fixLineForSquare. The solvedBy argument is only logged.
	 */
	private void takeOverKey(final BasicSquare k, int solvedBy,
			boolean isOpponent) {

		final List<BasicSquare> children = k.getAllChildren();
		for (final BasicSquare ch : children) {

			Timber.d("%s child(%s).solvedBy() = %s; isOpponentMove = %s", "CB_GAME", ch.getCorrectLetter(), ch.solvedBy(), isOpponent);

			if (ch.solvedBy() == (isOpponent ? 0 : 1)) {

				Timber.d("%s expSquare (%s), solvedBy() = %s; myPlayer = %s; %s", "CB_GAME", ch.getCorrectLetter(), ch.solvedBy(), solvedBy, ch.toString());
				final TweenQueueObject scoreTween = ch
						.solveWithExplosion(
								isOpponent ? Settings.OPPONENT_MOVE_COLOR_SOLID
										: Settings.PLAYER_MOVE_COLOR_SOLID,
								isOpponent ? 1 : 0);

				final TweenQueueObject pointTween = addScoreTween(ch,
						isOpponent, true, 0f);
				for (Timeline t : pointTween.getTimeLines()) {
					scoreTween.addTimeline(t.delay(.25f)
							.setCallbackTriggers(1)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									if (arg0 == 1) {
										SoundHelper
												.play(CrossBossSound.GET_LETTER_POINT);
									}
								}
							}));

				}

				for (IndependentSpriteAnimation a : pointTween
						.getTargetReferences()) {
					scoreTween.addTargetReference(a);

					synchronized (spriteAnimations) {
						spriteAnimations.add(a);
					}
				}

				final TweenQueueObject pointTweenLoser = addScoreTween(ch,
						isOpponent, false, 0.25f);
				for (Timeline t : pointTweenLoser.getTimeLines()) {
					scoreTween.addTimeline(t.delay(.25f)
							.setCallbackTriggers(1)
							.setCallback(new TweenCallback() {
								@Override
								public void onEvent(int arg0, BaseTween<?> arg1) {
									if (arg0 == 1) {
										SoundHelper.playRandomLosePoint();
									}
								}
							}));
				}

				for (IndependentSpriteAnimation a : pointTweenLoser
						.getTargetReferences()) {
					scoreTween.addTargetReference(a);

					synchronized (spriteAnimations) {
						spriteAnimations.add(a);
					}
				}

				// Make sure the queue do not clear the event right away
				scoreTween.addLifeTime(1.9f);

				synchronized (tweenQueue) {
					tweenQueue.add(scoreTween);
				}

				fixLineForSquare(ch, isOpponent);
			}
		}
	}

	/**
	 * Checks whether all squares of the caption-less image keys have been
	 * solved and, if so, fully resolves the image.
	 */
	private void checkAllYellowSolved(boolean animate) {

		if (images.isEmpty()) {
			return;
		}

		// Any unsolved square of a caption-less image key keeps the image
		// unresolved
		final List<BasicSquare> tempKeys = new ArrayList<BasicSquare>(keys);
		for (BasicSquare k : tempKeys) {

			// Zero-width keys are the image keys added through addSquareByPx.
			if (k.getRect().getWidth() == 0) {
				for (BasicSquare ch : k.getAllChildren()) {
					if (!ch.isSolved()) {
						return;
					}
				}
			}
		}

		// Without animation the resolution is bumped at once; stage 2 is set in both cases.
		// refreshGame passes isOpponentMove as animate.
		if (!animate) {
			images.get(0).bumpResolution();
		}
		images.get(0).resolutionStage = 2;
	}

	/**
	 * Finds the next image key after the currently targeted one that still
	 * has an unsolved square. Falls back to the first image key.
	 * 
	 * @return The most useful image key
	 */
	private synchronized BasicSquare getImageKey() {
		if (imageKeys.isEmpty()) {
			return null;
		}

		final List<BasicSquare> tempKeys = new ArrayList<BasicSquare>(imageKeys);

		int startIndex = 0;

		if (currentTargetedKey != null) {

			int index = 0;

			for (final BasicSquare key : tempKeys) {

				final BasicSquare keyToCheck = imageKeys.get(index);

				// Identity comparison, since imageKeys holds the same objects that can be
				// targeted.
				if (currentTargetedKey == keyToCheck) {
					if (index < (tempKeys.size() - 1)) {
						startIndex = index + 1;
						break;
					}
					// This is the last key. Jump back to start.

				}
				index++;
			}
		}

		// The search does not wrap: with three image keys, the current one at index 1 and index 2
		// solved, the result is index 0 even if it is solved. A current key that is last or not an
		// image key starts the search at 0.
		for (int i = startIndex; i < tempKeys.size(); i++) {
			final BasicSquare nextKey = imageKeys.get(i);

			// If at least one child has not been solved, then this is
			// the key that interests us
			if (nextKey.getFirstNotSolvedChild() != null) {
				return nextKey;
			}
		}

		return imageKeys.get(0);
	}

	/**
	 * Starts each queued item in order at the sum of the delayAfterStart values before it.
	 * Example: delays 0, 0.2 and 0.25 start at 0, 0 and 0.2 s. Without an animation timer nothing
	 * starts and the queue is kept for a later call.
	 */
	public void startQueuedAnimations() {
		synchronized (tweenQueue) {
			if (crossBoss.getAnimationTimer() == null) {
				// Abort, no timer was set at start.
				return;
			}

			float delayedStart = 0f;
			for (TweenQueueObject o : tweenQueue) {
				o.start(crossBoss.getAnimationTimer(), delayedStart);

				delayedStart += o.getDelayAfterStart();
			}

			// After queueing all items, discard them; they will now reside in
			// the animation manager
			tweenQueue.clear();
		}
	}

	/**
	 * Walks all keys in insertion order; a key whose children all share the first child's owner is
	 * revealed, animated when reveal is true, and solved for that owner. Counting stops at the
	 * first unsolved child. Example: owners [0, 0, 1] count 2 of 3 and stay unsolved; [0, 0, 0]
	 * solve for 0. The image state is then updated via checkAllYellowSolved.
	 */
	public List<TweenQueueObject> refreshGame(boolean reveal,
			boolean statusOnlyDraw,
			boolean isOpponentMove) {
		final ArrayList<TweenQueueObject> tweenQueue = new ArrayList<TweenQueueObject>();
		synchronized (squares) {
			// Kept across keys; a key without children uses the previous value
			int solvedBy = 0;
			for (BasicSquare square : squares) {

				if (square.getType() == 8) {
					final List<BasicSquare> children = square.getAllChildren();
					if (!children.isEmpty()) {
						solvedBy = children.get(0).solvedBy();
					}

					int fullySolved = 0;

					for (BasicSquare child : children) {
						if (child.solvedBy() == -1) {
							break;
						}

						if (solvedBy == child.solvedBy()) {
							fullySolved++;
						}
					}

					// A line is drawn only for words of two or more letters held entirely by one
					// player.
					boolean tempDrawLine = fullySolved == children.size() && fullySolved > 1;

					if(statusOnlyDraw) {
						square.setDrawLine(tempDrawLine,
								false, fullySolved == children.size() ? solvedBy : -1);
					}
					
					// A key with no children also matches here, since 0 equals 0, and is solved
					// with the owner left from the previous key.
					if (fullySolved == children.size()) {

						if (!square.isRevealed()) {
							if (reveal) {
								square.reveal(true);
							} else {
								// Instant reveal
								square.setRevealed(true);
							}

							square.setDrawActionOverlay(false, false);
						}

						// Solve the key
						square.solve(solvedBy);
					}
				}
			}
		}

		// If all yellow squares have been solved, reveal an resolved image

		checkAllYellowSolved(isOpponentMove);

		return tweenQueue;
	}

	/**
	 * tempDrawLine true removes the key's line with owner -1, false draws it for solvedBy. When
	 * setDrawLine returns tweens, a 25% scale soldier sprite at the last child's right edge is
	 * merged into the last one, delayed by half its delayAfterStart, with a lose-word or
	 * word-point sound at BEGIN and 1.4 s more life. All returned tweens join the shared queue.
	 */
	public void addLine(boolean tempDrawLine, final Sprite soldierSprite, final BasicSquare square,
			boolean onlyStatus, int solvedBy) {

		GDXHelper.scale(soldierSprite, 0.25f);

		// This local list shadows the field; the shared queue is reached as this.tweenQueue below.
		ArrayList<TweenQueueObject> tweenQueue = square.setDrawLine(!tempDrawLine,
				onlyStatus, tempDrawLine ? -1 : solvedBy);

		// Only add the point animation if there is a line to draw
		if (tweenQueue.size() > 0) {
			ArrayList<BasicSquare> allChildren = square.getAllChildren();
			final BasicSquare lastChild = allChildren.get(allChildren.size() - 1);

			final Timeline tweenSeq;

			final IndependentSpriteAnimation soldierAnimation = new IndependentSpriteAnimation(
					lastChild.getRect().getX() + lastChild.getRect().getWidth()
							- soldierSprite.getWidth(), lastChild.getRect().getY(),
					soldierSprite.getWidth(), soldierSprite.getHeight(), 1);
			soldierAnimation.setSprite(soldierSprite);

			tweenSeq = AnimationCollection.movePoint(soldierAnimation);
			tweenSeq.setCallbackTriggers(1).setCallback(
					new TweenCallback() {
						@Override
						public void onEvent(int arg0, BaseTween<?> arg1) {
							if (tempDrawLine) {
								SoundHelper.playRandomLoseWord();
							} else {
								SoundHelper
										.play(CrossBossSound.GET_WORD_POINT);
							}
						}
					});

			tweenSeq.delay(tweenQueue.get(tweenQueue.size() - 1)
					.getDelayAfterStart() / 2);

			tweenQueue.get(tweenQueue.size() - 1).addTimeline(tweenSeq);
			tweenQueue.get(tweenQueue.size() - 1).setManager(spriteTweenManager);
			tweenQueue.get(tweenQueue.size() - 1).addTargetReference(
					soldierAnimation);

			tweenQueue.get(tweenQueue.size() - 1).addLifeTime(1.4f);

			synchronized (spriteAnimations) {
				spriteAnimations.add(soldierAnimation);
			}
		}

		synchronized (this.tweenQueue) {
			this.tweenQueue.addAll(tweenQueue);
		}

	}

	/**
	 * With false nothing happens; with true the word, its letters, the keyboard and the typing
	 * flag are reset.
	 */
	@Override
	public void cancelInput(boolean removeSelectedSquares) {
		if (removeSelectedSquares) {
			clearTargets(true);
			actionResolver.hideKeyboard();
			hasStartedWriting = false;
		}
	}

	// Handle button clicks based on wait event
	@Override
	public synchronized void buttonClicked(int buttonClicked, Match match, int localPlayerId) {
		switch (waitingFor) {
		case IMAGE:

			// Deblur for the first selected image
			for (BasicImage k : images) {
				if (k.isSelected()) {
					k.setSelected(false);
					waitingFor = WAIT_EVENT.NONE;

					actionResolver.hidePrompt();

					crossBoss.getGameService().deblurPicture(
							match.getId(),
							match.getCurrentMoveNumber(),
							match.isLocalOpponentMove(localPlayerId),
							match.getNewDeblurState());
					blockControls();
					actionResolver.getEventTracker().trackDeBlurPicture(match.isOffline(), match.getLanguage());
					break;
				}
			}

			break;
		case SQUARE:

			switch (buttonClicked) {
			case 1: // Buy a letter
				// Reveal the letter of the first selected square
				for (BasicSquare k : currentTargetedSquares) {
					if (k.isSelected()) {
						if (k.getHintShowing() == 1) {
							// Letter has already been revealed. Drop out
							break;
						}

						final int wordId = k.getCurrentParent().getWordId();

						// Sets currentSelectedIndex to k's position in the word, for example 2 for
						// the third square, which then becomes letterId.
						updateCurrentTargetedIndex(k);

						// Only the letter of the highlighted square is asked
						// for, so use its index
						final int letterId = currentSelectedIndex;

						crossBoss.getGameService()
								.revealLetter(match.getId(),
										match.getCurrentMoveNumber(),
										match.isLocalOpponentMove(localPlayerId),
										wordId, letterId);
						blockControls();
						actionResolver.getEventTracker().trackRevealLetter(match.isOffline(), match.getLanguage());

						actionResolver.updatePromptUI(false, true, isClueRevealed());
						
						// Complete dialog, clear selected squares
						actionResolver.hidePrompt();
						clearTargets(false);
						break;
					}
				}
				break;
			case 2: // Open the clue
				if (isClueRevealed()) {
					return; // Cant reveal this clue again
				}

				if (currentTargetedKey != null) {
					crossBoss.getGameService().openClue(match.getId(),
							match.getCurrentMoveNumber(),
							match.isLocalOpponentMove(localPlayerId), currentTargetedKey.getClueId());
					blockControls();
					actionResolver.getEventTracker().trackShowClue(match.isOffline(), match.getLanguage());
				}

				actionResolver.hidePrompt();

				break;
			case 4:
				// Ask to deblur the image
				for (final BasicImage k : images) {
					if (k.isSelected()) {
						k.setSelected(false);
						waitingFor = WAIT_EVENT.NONE;

						actionResolver.hidePrompt();

						// An INVALID state ends the loop without a request, after the image was
						// already deselected and the prompt hidden.
						final DeblurState state = match.getNewDeblurState();
						if (DeblurState.INVALID.equals(state)) {
							break;
						}

						crossBoss.getGameService().deblurPicture(
								match.getId(),
								match.getCurrentMoveNumber(),
								match.isLocalOpponentMove(localPlayerId),
								match.getNewDeblurState());
						blockControls();
						actionResolver.getEventTracker().trackDeBlurPicture(match.isOffline(), match.getLanguage());
						break;
					}
				}
				break;
			case 0: // Start typing
				actionResolver.showKeyboard();
				break;
			}
			break;
		case KEY:
			// Open the clue of the first selected key
			for (BasicSquare k : keys) {
				if (k.isSelected()) {
					k.setSelected(false);
					waitingFor = WAIT_EVENT.NONE;
					final int clueId = k.getClueId();

					crossBoss.getGameService().openClue(match.getId(),
							match.getCurrentMoveNumber(),
							match.isLocalOpponentMove(localPlayerId), clueId);
					blockControls();
					actionResolver.getEventTracker().trackShowClue(match.isOffline(), match.getLanguage());
					actionResolver.hidePrompt();
					break;
				}
			}
			break;
		case HANDOVER:
			break;
		case NONE:
			break;
		}

		// Starts whatever the handled branch queued.
		startQueuedAnimations();

	}

	/**
	 * Returns through -1 when k is not in the current word; inputCharacter then writes nothing.
	 */
	private void updateCurrentTargetedIndex(BasicSquare k) {

		for (int i = 0; i < currentTargetedSquares.size(); i++) {
			if (k.equals(currentTargetedSquares.get(i))) {
				currentSelectedIndex = i;
				return;
			}
		}

		currentSelectedIndex = -1; // Should almost never happen.

	}

	void resetOverlays() {
		synchronized (squares) {
			for (BasicSquare square : squares) {
				square.setDrawActionOverlay(false, true);
			}
		}
	}

	public void resetKeys() {
		synchronized (keys) {
			for (BasicSquare k : keys) {
				k.setRevealed(false);
			}
		}
	}

	/**
	 * Uses the first targeted parent key of the square; with none, nothing changes. The word's
	 * children are split into squares before the tapped one, nearest first, and squares after it.
	 * Example: children A B C D E with C tapped give before [B, A] and after [D, E].
	 */
	private synchronized void recalculateTargets(BasicSquare square) {						
		
		for (BasicSquare key : square.getParentKeys()) {
			if (key.isTargeted()) {
				// Use the first targeted key of this square

				deselectAllSquares();

				// Get children, both before and after current square in the
				// word.
				currentTargetedSquares.clear();
				currentTargetedSquares.addAll(key.getAllChildren());
				currentTargetedKey = key;

				ArrayList<BasicSquare> squaresBeforeTarget = new ArrayList<BasicSquare>();
				ArrayList<BasicSquare> squaresAfterTarget = new ArrayList<BasicSquare>();
				
				// Squares before the target are stored nearest first
				boolean foundTarget = false;
				
				for (BasicSquare sq : currentTargetedSquares) {
					if (sq.equals(square)) {
						foundTarget = true;
						continue;
					}
					
					if(foundTarget) {
						
						// Add after queue
						squaresAfterTarget.add(sq);
					} else {
						
						// Add before queue
						squaresBeforeTarget.add(0, sq);
					}
				}

				key.setTargeted(true, 0); // Mark entire word as
											// selected
				
				
				circleTweenManager.killAll();
				square.setSelected(true);
				square.setTargeted(true, 0); // Mark square
																	// as
																	// selected
																	// too

				// Mark all subsequent squares target circles as well
				float delay = 0.03f;

				// Rings spread outward both ways 0.03 s apart: B and D at 0.03 s, A and E at 0.06
				// s. Each step plays one sound, on the before square when there is one.
				for (int i = 0; i < Math.max(squaresBeforeTarget.size(), squaresAfterTarget.size()); i++) {
					boolean hasProducedSound = false;

					final Sound squareSound = SoundHelper
							.getSubsequentSquareSound(i);

					if (i < squaresBeforeTarget.size()) {
						squaresBeforeTarget.get(i).setTargeted(true, delay,
								squareSound);

						hasProducedSound = true;
					}

					if (i < squaresAfterTarget.size()) {

						squaresAfterTarget.get(i).setTargeted(
								true,
								delay,
								hasProducedSound ? null : squareSound);
					}
					delay += 0.03f;
				}

				break;
			}
		}
	}

	/**
	 * Only keys that are currently targeted clear their squares.
	 */
	private void deselectAllSquares() {
		for (final BasicSquare key : keys) {
			if (key.isTargeted()) {
				key.deselectAllSquares();
			}
		}
	}

	/**
	 * Create a queued tween without end listener.
	 */
	private void queueAnimation(float life, float timeAfterStart,
			StartListener startListener) {
		queueAnimation(life, timeAfterStart, startListener, null);
	}

	/**
	 * Create a queued tween, with both start and end listeners
	 */
	private void queueAnimation(float life, float timeAfterStart,
			StartListener startListener, final EndListener endListener) {
		// A queue item with only a lifetime and listeners, no timeline; it times sounds in the
		// queue, and timeAfterStart is its gap before the next item.
		final TweenQueueObject startTween = new TweenQueueObject(life);
		startTween.setDelayAfterStart(timeAfterStart);
		startTween.setStartListener(startListener);
		startTween.setEndListener(endListener);

		synchronized (tweenQueue) {
			tweenQueue.add(startTween);
		}
	}

	/**
	 * Advances the tween managers, fills backgrounds and the bottom border, draws squares, images,
	 * arrows, the footer and live sprite animations, then redraws the selected word above a
	 * shadow.
	 */
	@Override
	public void render(ShapeRenderer renderer, SpriteBatch batcher) {
		tweenManager.update();

		final float delta = Gdx.graphics.getDeltaTime();

		imageTweenManager.update(delta);
		squareTweenManager.update(delta);

		renderer.begin(ShapeRenderer.ShapeType.Filled);

		for (int j = 0; j < backgroundRectangles.size(); j++) {

			// The first background is white, the others yellow
			renderer.setColor((j == 0) ? Color.WHITE : Settings.YELLOW_SQUARE_COLOR);

			renderer.rect(backgroundRectangles.get(j)[0],
					backgroundRectangles.get(j)[1],
					backgroundRectangles.get(j)[2],
					backgroundRectangles.get(j)[3]);
		}

		renderer.setColor(Color.BLACK);

		// Equals offsetY + height * 40 + 0.5, so offsetY + 480.5 for 12 rows; the line runs from x
		// 0 to width * 41, 369 for 9 columns.
		final float bottomY = offsetY
				+ height * 41f - height + 0.5f;
		renderer.rectLine(0, bottomY, width
				* 41f, bottomY, 1);

		renderer.end();

		synchronized (squares) {
			BasicSquare.renderList(squares, renderer, batcher, false);
		}

		BasicImage.renderList(images, renderer, batcher);

		batcher.begin();

		// The count is read once; an index that no longer exists when read is skipped through the
		// caught exception instead of ending the frame.
		arrCount = arrows.size();
		for (int i = 0; i < arrCount; i++) {
			BasicArrow arrow;
			try {
				arrow = arrows.get(i);
			} catch (IndexOutOfBoundsException e) {
				continue;
			}
			arrow.render(batcher);
		}

		renderFooter(batcher);

		synchronized (spriteAnimations) {

			// Clean up all finished animations

			for (Iterator<IndependentSpriteAnimation> it = spriteAnimations
					.iterator(); it.hasNext();) {
				IndependentSpriteAnimation a = it.next();
				if (a == null || a.isFinished()) {
					it.remove();
				} else if (a.isStarted()) {
					a.render(batcher);
				}
			}

			// Any remaining animation keeps the board animating, and processTap ignores taps until
			// the list is empty.
			setAnimating(spriteAnimations.size() != 0);
		}

		batcher.end();

		// Render the current selected keys again, this over everything.
		if (currentTargetedSquares.size() > 0) {
			renderShadow(renderer);

			synchronized (currentTargetedSquares) {
				final List<BasicSquare> list = new ArrayList<BasicSquare>(
						currentTargetedSquares.size() + 1);
				list.addAll(currentTargetedSquares);
				// The key is drawn with its squares above the shadow.
				list.add(currentTargetedKey);
				BasicSquare.renderList(list, renderer, batcher, true);
			}

			// The image's arrows are drawn on top only while an image key's word is selected.
			if (currentTargetedKey != null && currentTargetedKey.isImageKey()) {
				batcher.begin();
				arrCount = imageArrows.size();
				for (int i = 0; i < arrCount; i++) {
					BasicArrow arrow;
					try {
						arrow = imageArrows.get(i);
					} catch (IndexOutOfBoundsException e) {
						continue;
					}
					arrow.render(batcher);
				}
				batcher.end();
			}
		}
	}

	public File getPath() {
		return path;
	}

	public void setPath(File path) {
		this.path = path;
	}

	public ArrayList<BasicImage> getImages() {
		return images;
	}

	public int getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public void dispose() {
		// clear(true) empties the static manager shared by all boards; each square's blurred key
		// texture and each image are then disposed.
		super.dispose();
		
		tweenManager.clear(true);
		for(BasicSquare sq : squares) {
			if(sq.blurredKeyTexture != null) {
				sq.blurredKeyTexture.dispose();
			}
		}
		for(BasicImage image : images) {
			image.dispose();
		}
	}
	
	/**
	 * A height of exactly 27 px becomes 28; any other height passes through.
	 */
	private float fixHeight(float height) {
		return height == 27 ? 28f : height; 
	}
}
