/*
 * Builds and drives a Scandinavian-style crossword board on libGDX. The constructor creates a
 * ScandinavianCrosswordGDX and hands it to the base class. init then wires focus to the camera,
 * loads arrow regions and particle pools, builds squares, keys and arrows from the crossword JSON,
 * and applies the match state. injectMatchData maps the current or the old* match fields onto
 * images and squares, and updateGameObject and startReplay reuse it. replayMove applies one
 * recorded move and then asks actionResolver for the next one, either at once, from an animation
 * callback or through replayTimer; dispose stops the timer and frees the particle effects.
 */
package com.lorremex.crossboss.scandinavian;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.lorremex.crossboss.ActionResolver;
import com.lorremex.crossboss.BasicCrosswordDrawer;
import com.lorremex.crossboss.api.service.GameService;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.MatchData;
import com.lorremex.crossboss.entity.MatchMove;
import com.lorremex.crossboss.entity.PlayerPosition;
import com.lorremex.crossboss.entity.crossword.Arrow;
import com.lorremex.crossboss.entity.crossword.Crossword;
import com.lorremex.crossboss.entity.crossword.Image;
import com.lorremex.crossboss.entity.crossword.Key;
import com.lorremex.crossboss.entity.crossword.Target;
import com.lorremex.crossboss.listeners.EndListener;
import com.lorremex.crossboss.listeners.OnLoadCompletedListener;
import com.lorremex.crossboss.scandinavian.entity.BasicAnimationHolder;
import com.lorremex.crossboss.scandinavian.entity.BasicImage;
import com.lorremex.crossboss.scandinavian.entity.BasicSquare;
import com.lorremex.crossboss.scandinavian.ui.tween.BasicTweenAccessor;
import com.lorremex.crossboss.sound.CrossBossSound;
import com.lorremex.crossboss.sound.SoundHelper;
import com.lorremex.crossboss.util.GDXHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class ScandinavianCrosswordDrawer extends BasicCrosswordDrawer
{
	/**
	 * The same object is passed to the base class through setCrossword, so both refer to one
	 * board.
	 */
	private ScandinavianCrosswordGDX crossword;
	public static final int WIDTH = 9;
	public static final int HEIGHT = 12;

	/**
	 * Static maps from arrow type number to atlas region, filled by initSprites and shared by all
	 * instances.
	 */
	public static HashMap<Integer, TextureAtlas.AtlasRegion> bigArrows = new HashMap<Integer, TextureAtlas.AtlasRegion>();
	public static HashMap<Integer, TextureAtlas.AtlasRegion> smallArrows = new HashMap<Integer, TextureAtlas.AtlasRegion>();

	/**
	 * Static pools rebuilt in initSprites and cleared in dispose; the prototypes below back them.
	 */
	public static ParticleEffectPool poofEffectPool;
	public static ParticleEffectPool sparkleEffectPool;
	// The pools' prototypes, which own the effects' textures.
	private ParticleEffect poofEffect;
	private ParticleEffect sparkleEffect;
	
	/**
	 * Set to null in dispose, which makes delayedNextReplayRound return without scheduling.
	 */
	private Timer replayTimer = new Timer();
	
	public ScandinavianCrosswordDrawer(ActionResolver actionResolver, GameService gameService, Crossword crosswordJSON, File gamePath,
			Match currentMatch, OnLoadCompletedListener crosswordRdy, String plateChars, String uiLanguage)
	{
		// pass in the variables but set up a ScandinavianCrosswordGDX since that's what we're making here
		super(actionResolver, gameService, crosswordJSON, gamePath, currentMatch, crosswordRdy, plateChars, uiLanguage);
		// The board gets this drawer as its owner before the base class stores it.
		crossword = new ScandinavianCrosswordGDX(this);
		this.setCrossword(crossword);
	}

	@Override
	public void init()
	{
		// create a basic crossword.

		crossword.setPath(gamePath);
		crossword.setSize(crosswordJSON.getWidth(), crosswordJSON.getHeight());

		// listen for clicks

		crossword.setOnFocusListener(object ->
		{
			// Squares and images both centre the camera on their rectangle; any other focused
			// object is ignored.
			if (object instanceof BasicSquare)
			{
				BasicSquare square = (BasicSquare) object;
				focusCamera(square.getRect().x, square.getRect().y, square.getRect().getWidth(), square.getRect().getHeight());
			}
			else if (object instanceof BasicImage)
			{
				BasicImage image = (BasicImage) object;
				focusCamera(image.getRect().x, image.getRect().y, image.getRect().getWidth(), image.getRect().getHeight());
			}
		});

		// Tweens that target BasicAnimationHolder instances go through BasicTweenAccessor once it
		// is registered here.
		Tween.registerAccessor(BasicAnimationHolder.class, new BasicTweenAccessor());

		// Order matters: injectMatchData looks squares up by clue id and grid cell, so
		// populateCrossword must have created them first.
		initSprites();
		populateCrossword();

		// false selects the current match fields rather than the old* fields used for replay.
		injectMatchData(false);
	}

	@Override
    public void dispose()
    {
        // The timer is nulled after cancelling so that pending and later replay delays are
        // dropped.
        if (replayTimer != null)
        {
            replayTimer.cancel();
            replayTimer = null;
        }

		// The pools are cleared before their prototype effects are disposed.
		poofEffectPool.clear();
		sparkleEffectPool.clear();
		poofEffect.dispose();
		sparkleEffect.dispose();
        super.dispose();
    }

    /**
     * Resets overlays and keys, hides the prompt and cancels input, then applies the deblur stage,
     * revealed clues, revealed-clue overlays and per-cell solve and hint state. replay chooses the
     * old* fields; otherwise the current ones are used.
     */
    private void injectMatchData(boolean replay)
	{
		crossword.resetOverlays();
		crossword.resetKeys();
		actionResolver.hidePrompt();
		cancelInput(true);
		
		MatchData matchData = currentMatch.getData();

		// Every image gets the same resolution stage, oldDeblur on replay and deblur otherwise.
		if (replay)
		{
			for (BasicImage image : crossword.getImages())
			{
				Timber.d("%s image.setResolutionStage, isReplay = %s,  oldDeblur = %s, deblur = %s", "CB_GAME", replay, matchData.getOldDeblur(), matchData.getDeblur());
				image.setResolutionStage(matchData.getOldDeblur());
			}
		}

		else
		{
			for (BasicImage image : crossword.getImages())
			{
				Timber.d("%s image.setResolutionStage, isReplay = %s,  oldDeblur = %s, deblur = %s", "CB_GAME", replay, matchData.getOldDeblur(), matchData.getDeblur());
				image.setResolutionStage(matchData.getDeblur());
			}
		}

		// Clue ids that match no key square are skipped.
		List<Integer> revealed = replay ? matchData.getOldRevealed() : matchData.getRevealed();

		for (int clueId : revealed)
        {
            BasicSquare square = crossword.getKeyByClueId(clueId);

            if (square != null)
            {
                square.setRevealed(true);
            }
        }

		// The overlay's second argument is true when the player who revealed the clue is this
		// device's player.
		List<PlayerPosition> revealedColors = replay ? matchData.getOldRevealedColors() : matchData.getRevealedColors();

		for (PlayerPosition position : revealedColors)
		{
			BasicSquare square = crossword.getKeyByClueId(position.getPosition());

			if (square != null)
			{
				square.setDrawActionOverlay(true, myPlayer == position.getPlayer());
			}
		}

		// One character per grid cell in row-major order.
		char[] rawData = replay ? matchData.getOldColors().toCharArray() : matchData.getColors().toCharArray();

        int i = 0;
        for (char c : rawData)
        {
            // Subtracting 48 (ASCII '0') turns '5' into 5. Bit 1 means solved by player 0 and bit
            // 2 means solved by player 1; bit 4 marks a hint for player 0 and bit 8 a hint for
            // player 1.
            int data = c - 48;  // convert from ascii
            // The index becomes grid coordinates: with width 9, i = 20 gives x = 2, y = 2.
            BasicSquare square = crossword.getSquareByGrid(i % crossword.getWidth(), i / crossword.getWidth());

            // type 8 squares are keys and carry no letter state
            if (square != null && square.getType() != 8)
            {
                int solveState;

				// Bit 1 is tested before bit 2, so it wins if both are set. solveState is 0 when
				// the solving bit belongs to myPlayer, 1 when it belongs to the other player, and
				// -1 when the cell is unsolved.
				if ((data & 1) == 1)
                {
                    if (myPlayer == 0)
                    {
                        solveState = 0;
                    }
                    else
                    {
                        solveState = 1;
                    }

                    square.solve(solveState);
                    Timber.d("%s (1) letter = %s; myPlayer = %s", "CB_GAME", square.getCorrectLetter(), myPlayer);
                }

                else if ((data & 2) == 2)
                {
                    if (myPlayer == 1)
                    {
                        solveState = 0;
                    }
                    else
                    {
                        solveState = 1;
                    }

                    square.solve(solveState);
                    Timber.d("%s (2) letter = %s; myPlayer = %s", "CB_GAME", square.getCorrectLetter(), myPlayer);
                }

                else
                {
                	square.solve(-1);
                }

				// Both hint bits give 1. A single bit gives 1 if it is this player's and 2
				// otherwise, and no bit gives 0. For example, data 5 with myPlayer 0 gives
				// solve(0) and hint 1.
				if ((data & 4) == 4 && (data & 8) == 8)
				{
					square.setHintShowing(1);
				}

                else if ((data & 4) == 4)
                {
                    square.setHintShowing(myPlayer == 0 ? 1 : 2);
                }

                else if ((data & 8) == 8)
                {
                    square.setHintShowing(myPlayer == 1 ? 1 : 2);
                }

                else
                {
                    square.setHintShowing(0);
                }
            }

            // i advances for every character, including missing and key cells, so later characters
            // stay aligned with their cells.
            i++;
        }

        crossword.refreshGame(false, true, replay);
    }

    /**
     * matchComplete runs before the match is replaced. The log line prints the previous
     * currentMatch because the assignment comes after it.
     */
    @Override
    public void updateGameObject(Match match, boolean myTurn, EndListener matchComplete, boolean isReplay) {
        if (matchComplete != null)
        {
            matchComplete.onEnd();
        }

        Timber.i("%s updating match %s", "CB_GAME", currentMatch);
        this.currentMatch = match;
        // The board is reloaded from the new data only when myPlayer is not the match's mover.
        if(!match.isMoverByIndex(myPlayer))
        {
            injectMatchData(isReplay);
        }

        if (myTurn)
        {
            startMyTurn();
        }

    }

    @Override
    public void startReplay()
    {
        // Replay starts from the old* state, and replayMove then applies moves on top of it.
        injectMatchData(true);
    }

    @Override
    public void replayMove(final int moveNumber)
    {
        Timber.d("%s replayMove, moveNumber: %s", "CB_GAME", moveNumber);

        // With no moves, or moveNumber past the count, the animation flag is cleared and the next
        // move is requested anyway. moveNumber equal to the count passes this check.
        if (currentMatch.getMoveCount() == 0 || currentMatch.getMoveCount() < moveNumber)
        {
            Timber.e("%s ************ No moves info! ************", "CB_GAME");
            actionResolver.setAnimationRunning(false);
            actionResolver.nextReplayMove(moveNumber + 1);

            return;
        }

        // The flag stays true while a move is shown; each handled move type clears it.
        actionResolver.setAnimationRunning(true);

        MatchMove move = currentMatch.getData().getMove(moveNumber);
        // isAway is true when myPlayer is the match's mover, and it picks hint state 1 over 2 and
        // is passed to reveal.
        boolean isAway = currentMatch.isMoverByIndex(myPlayer);

        switch(move.getType())
        {
            // Every image is bumped one resolution stage, then the next move follows after 2000
            // ms.
            case "deblur_image":
                for (BasicImage image : crossword.getImages())
                {
                    image.bumpResolution();
                }

                actionResolver.setAnimationRunning(false);
                delayedNextReplayRound(moveNumber, 2000);

                break;

            // The hint lands on the cell at the move's h and v coordinates, and the next move
            // follows after 1000 ms.
            case "reveal_letter":
                BasicSquare square = crossword.getSquareByGrid(move.getH(), move.getV());

                if (square != null)
                {
                    SoundHelper.play(CrossBossSound.SHOW_LETTER);
                    square.setHintShowing(isAway ? 1 : 2);
                }

                actionResolver.setAnimationRunning(false);
                delayedNextReplayRound(moveNumber, 1000);
                break;

            case "reveal_clue":
                BasicSquare clue = crossword.getKeyByClueId(move.getClue());

                if (clue != null)
                {
                    clue.reveal(isAway);
                }

                actionResolver.setAnimationRunning(false);
                delayedNextReplayRound(moveNumber, 1000);
                break;

            // Letters are matched to the word's squares by index. Spaces and positions past the
            // string leave a square unchanged: "A B" on four squares sets squares 0 and 2.
            case "type_letters":

            	boolean clearWord = true;
            	
                BasicSquare key = crossword.getKeyByWordId(move.getWord());

                if (key != null)
                {
                    List<BasicSquare> targets = key.getAllChildren();
                    char[] letters = move.getLetters().toCharArray();

                    for (int i = 0; i < targets.size(); i++)
                    {
                    	if (letters.length > i && letters[i] != ' ')
                    	{
                    		targets.get(i).setCurrentLetter(String.valueOf(letters[i]));
                    		clearWord = false;
                    	}
                    }
                    
                    // If no letter was placed, the animation is skipped and the next move is
                    // requested at once.
                    if (clearWord)
                    {
                    	actionResolver.setAnimationRunning(false);
	                	actionResolver.nextReplayMove(moveNumber + 1);
                    }

                    else
                    {
                    	// The callback runs when the letter animation finishes and only then
                    	// advances the replay.
                    	crossword.animateLetters(targets, currentMatch, myPlayer, !isAway, () ->
		                {
		                    actionResolver.setAnimationRunning(false);
		                    actionResolver.nextReplayMove(moveNumber + 1);
		                }, key);
                    }
                }

                else
                {
	                actionResolver.setAnimationRunning(false);
	                actionResolver.nextReplayMove(moveNumber + 1);
                }

                break;
        }
    }

    /**
     * java.util.Timer runs the task on its own background thread, so nextReplayMove is called off
     * the caller's thread after the delay.
     */
    private void delayedNextReplayRound(final int moveNumber, int delay)
    {
        if (replayTimer == null)
        {
            return;
        }

        replayTimer.schedule(new TimerTask() {
                                       @Override
                                       public void run()
                                       {
                                           actionResolver.nextReplayMove(moveNumber + 1);
                                       }
                                   },
                delay
        );
    }

	/**
	 * Maps arrow type numbers to atlas regions, loads both particle effects and builds single-slot
	 * pools for them.
	 */
	@Override
	public void initSprites()
	{
		super.initSprites();

		bigArrows.put(0, atlas.findRegion("bigarrow0"));
		bigArrows.put(1, atlas.findRegion("bigarrow1"));
		bigArrows.put(2, atlas.findRegion("bigarrow2"));
		bigArrows.put(3, atlas.findRegion("bigarrow3"));
		bigArrows.put(4, atlas.findRegion("bigarrow4"));
		bigArrows.put(5, atlas.findRegion("bigarrow5"));
		bigArrows.put(6, atlas.findRegion("bigarrow6"));

		bigArrows.put(10, atlas.findRegion("bigarrow10"));
		// Type 11 uses the "bigarrow15" region, and type 15 reuses that same region object on the
		// next lines.
		bigArrows.put(11, atlas.findRegion("bigarrow15"));
		bigArrows.put(12, atlas.findRegion("bigarrow12"));
		bigArrows.put(14, atlas.findRegion("bigarrow14"));
		bigArrows.put(15, bigArrows.get(11));
		bigArrows.put(18, atlas.findRegion("bigarrow18"));
		bigArrows.put(23, atlas.findRegion("bigarrow23"));
		bigArrows.put(25, atlas.findRegion("bigarrow25"));
		bigArrows.put(30, atlas.findRegion("bigarrow30"));
		bigArrows.put(31, atlas.findRegion("bigarrow31"));
		bigArrows.put(33, atlas.findRegion("bigarrow33"));
		bigArrows.put(38, atlas.findRegion("bigarrow38"));

		// 15 shares the region of 11, so it is skipped to avoid flipping that region twice

		for (int number : bigArrows.keySet())
		{
			if (number == 15)
			{
				continue;
			}

			// Each region is flipped vertically, and its texture gets linear filtering.
			bigArrows.get(number).flip(false, true);
			bigArrows.get(number).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		// Small arrows 0 through 28 inclusive, 29 regions.
		for (int i = 0; i <= 28; i++)
		{
			TextureAtlas.AtlasRegion arrow = atlas.findRegion("arrow" + i);
			smallArrows.put(i, arrow);
			arrow.flip(false, true);
			arrow.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		poofEffect = new ParticleEffect();
		sparkleEffect = new ParticleEffect();

		poofEffect.load(Gdx.files.internal("animations/poof.p"), Gdx.files.internal("animations"));
		sparkleEffect.load(Gdx.files.internal("animations/sparkle.p"), Gdx.files.internal("animations"));

		// The effects are flipped vertically, like the arrow regions.
		poofEffect.flipY();
		sparkleEffect.flipY();

		// Each pool starts with capacity 1 and holds at most 1 free effect.
		poofEffectPool = new ParticleEffectPool(poofEffect, 1, 1);
		sparkleEffectPool = new ParticleEffectPool(sparkleEffect, 1, 1);
	}

	/**
	 * Builds images, grid squares, arrows and clue keys from the JSON, then assigns solution
	 * letters and creates hidden word keys for every run of '1' cells.
	 */
	@Override
	public void populateCrossword()
	{
		//set up the grid

		setUpCrossword();

		// An empty grid is reported as a broken file, and nothing else is built.
		if (crosswordJSON.getGrid().isEmpty())
		{
			actionResolver.processBrokenCrosswordFile(crossword.getId());
			return;
		}

		StringBuilder keyString = new StringBuilder();

		//set up the images.

		for (Image image : crosswordJSON.getImages())
		{
			crossword.addImageByGrid(image.getWidth(), image.getHeight(), image.getPosX(), image.getPosY());
		}

		// generate the grid and black squares

		char[][] grid = new char[crosswordJSON.getGrid().size()][crosswordJSON.getGrid().get(0).length()];

		for (int count = 0; count < crosswordJSON.getGrid().size(); count++)
		{
			char[] data = crosswordJSON.getGrid().get(count).toCharArray();

			for (int i = 0; i < data.length; i++)
			{
				grid[count][i] = data[i];

				// Only '0' and '1' cells become squares, with the digit as the square type; other
				// characters stay in grid with no square.
				if (data[i] == '1' || data[i] == '0')
				{
					crossword.addSquareByGrid(i, count, Integer.parseInt(String.valueOf(data[i])));
				}
			}
		}

		// An arrow that falls on an existing square is attached to it; otherwise it is placed as a
		// free arrow at its pixel position.
		for (Arrow arrow : crosswordJSON.getArrows())
		{
			BasicSquare square = crossword.getSquareByPx(arrow.getX(), arrow.getY());

			if (square != null)
			{
				square.addArrow(false, arrow.getType());
			}

			else
			{
				crossword.addArrowByPx(false, arrow.getType(), arrow.getX(), arrow.getY());
			}
		}

		//build the keys.

		int keyNumber = 0;
		int clueNumber = 0;

		// Each JSON key becomes a type-8 square with its text. Every extra target gets an
		// invisible zero-size key with the same keyNumber and a new clueNumber. For keys with two
		// targets and one target, the clue ids are 0 and 1 for key 0 and 2 for key 1.
		for (Key key : crosswordJSON.getKeys())
		{
			List<Target> targets = key.getTargets();
			keyString.append(key.getText());

			BasicSquare square = crossword.addSquareByPx(key.getWidth(), key.getHeight(), key.getX(), key.getY(), 8, key.getText());
			square.setId(keyNumber, clueNumber);
			clueNumber++;

			// The target cell becomes the first letter of the word, and generateSubsequentSquare
			// extends it in the target's direction.
			BasicSquare child = crossword.getSquareByGrid(targets.get(0).getH(), targets.get(0).getV());

			child.addParentKey(square);
			square.addChildSquare(child);

			if (targets.get(0).isHorizontal())
			{
				child.generateSubsequentSquare(crossword, true, square, true, false);
			}

			else
			{
				child.generateSubsequentSquare(crossword, false, square, true, false);
			}

			if (targets.size() > 1)
			{
				for (int i=1; i<targets.size(); i++)
				{
					square = crossword.addSquareByPx(0, 0, 0, 0, 8, "");
					square.setId(keyNumber, clueNumber);

					child = crossword.getSquareByGrid(targets.get(i).getH(), targets.get(i).getV());

					child.addParentKey(square);
					square.addChildSquare(child);

					if (targets.get(i).isHorizontal())
					{
						child.generateSubsequentSquare(crossword, true, square, true, false);
					}

					else
					{
						child.generateSubsequentSquare(crossword, false, square, true, false);
					}

					clueNumber++;
				}
			}

			keyNumber++;
		}

		//fix overlapping squares.

		crossword.fixOverlappingSquares();

		//truncate the key string to ensure all unique letters.

		keyString = new StringBuilder(GDXHelper.removeDuplicates(keyString.toString()));
		// The key font is built from the unique characters of all key texts.
		GDXHelper.initKeyFont(keyString.toString());

		//set up big arrows (for images).

		for (Arrow arrow : crosswordJSON.getBigArrows())
		{
			crossword.addArrowByPx(true, arrow.getType(), arrow.getX(), arrow.getY());
		}

		//set up arrows attached to images.

		crossword.fillImageArrows();

		//solve the crossword.

		char[] solve = crosswordJSON.getSolutions().get(0).toCharArray();

		// The solution is row-major, and '_' and ' ' cells get no letter. With width 9, i = 20
		// gives y = 2, x = 2; integer division already floors.
		for (int i = 0; i < solve.length; i++)
		{
			if (solve[i] != '_' && solve[i] != ' ')
			{
				int y = (int) Math.floor(i / crosswordJSON.getWidth());
				int x = i - (crosswordJSON.getWidth() * y);
				crossword.getSquareByGrid(x, y).setCorrectLetter(String.valueOf(solve[i]));
			}
		}

		//set up the left set of keys; word ids continue after the clue numbers.

		for (int i = 0; i < grid.length; i++)
		{
			for (int j = 0; j < grid[i].length; j++)
			{
				if (grid[i][j] == '1')
				{
					// An across word starts at a '1' with no '1' to its left and a '1' to its
					// right.
					if ((j == 0 || grid[i][j-1] != '1') && (j < grid[i].length -1 && grid[i][j+1] == '1'))
					{
						// This continue skips the down and single-letter checks for this cell as
						// well.
						if (i > 0 && grid[i - 1][j] == '1' && (i == grid.length - 1 || grid[i + 1][j] != '1'))
						{
							continue;
						}

						//start a new across word.

						BasicSquare key = crossword.addSquareByPx(0, 0, 0, 0, 8, "");
						key.setWordId(clueNumber);
						BasicSquare child = crossword.getSquareByGrid(j, i);
						key.addChildSquare(child);
						child.addParentKey(key);
						child.generateSubsequentSquare(crossword, true, key, true, true);
						clueNumber++;
					}

					// A down word starts at a '1' with no '1' above it and a '1' below it.
					if ((i == 0 || grid[i - 1][j] != '1') && (i < grid.length - 1 && grid[i + 1][j] == '1'))
					{
						if (j > 0 && grid[i][j - 1] == '1' && (j == grid[i].length - 1 || grid[i][j + 1] != '1'))
						{
							continue;
						}

						//start a new down word.

						BasicSquare key = crossword.addSquareByPx(0, 0, 0, 0, 8, "");
						key.setWordId(clueNumber);
						BasicSquare child = crossword.getSquareByGrid(j, i);
						key.addChildSquare(child);
						child.addParentKey(key);
						child.generateSubsequentSquare(crossword, false, key, true, true);
						clueNumber++;
					}

					// Any '1' neighbour means the cell is already part of a longer word; only
					// isolated cells get a one-letter key.
					if ((i != 0 && grid[i-1][j] == '1') || (i != grid.length -1 && grid[i + 1][j] == '1') || (j != 0 && grid[i][j-1] == '1') || (j  != grid[i].length -1 && grid[i][j + 1] == '1'))
					{
						continue;
					}

					//start a new 1 letter word.

					BasicSquare key = crossword.addSquareByPx(0, 0, 0, 0, 8, "");
                    // No generateSubsequentSquare here, because the word is this single cell.
                    key.setWordId(clueNumber);
                    BasicSquare child = crossword.getSquareByGrid(j, i);
                    key.addChildSquare(child);
                    child.addParentKey(key);
                    clueNumber++;
				}
			}
		}
	}

    @Override
    public void setAllowInput(boolean allowInput, boolean clearTargets)
    {
        // clearTargets is ignored; clearing depends only on allowInput.
        setAllowInput(allowInput);
    }

    @Override
    public void setAllowInput(boolean allowInput)
    {
		super.setAllowInput(allowInput);

	    // Disabling input also clears the current targets.
	    if (!allowInput)
	    {
		    Timber.d("%s setAllowInput = false", "CB_GAME");
		    crossword.clearTargets(true);
	    }
    }
}
