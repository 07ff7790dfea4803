/*
 * Turns a Crossword's first solution string and its keys into an 11-by-9 grid of Box objects, with
 * each Clue attached to the box at its starting cell. It then offers stateless queries over that
 * grid. Most methods walk boxes.getBoxes() by row v and then column h, and treat a null cell as a
 * gap that ends a word. Clues keep lists of their boxes, so code can go from a grid cell to its
 * clues via Box.getClues, or from a clue to its cells via Clue.getBoxes. The entered-letter
 * helpers lock the passed list while scanning it. clear resets play state on the boxes and on the
 * clues attached to them.
 */
package com.lorremex.crossboss.classic.util;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.ClueBounds;
import com.lorremex.crossboss.classic.entity.EnteredLetter;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.entity.crossword.Crossword;
import com.lorremex.crossboss.entity.crossword.Key;
import com.lorremex.crossboss.entity.crossword.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrosswordUtil {
  public ClassicCrosswordBoxes convert(Crossword crossword) {
    ClassicCrosswordBoxes boxes = new ClassicCrosswordBoxes();
    // fillBoxes must run first because fillClues reads the grid array and collects each clue's
    // boxes from it.
    fillBoxes(boxes, crossword);
    fillClues(boxes, crossword);
    return boxes;
  }

  private void fillBoxes(ClassicCrosswordBoxes boxes, Crossword crossword) {
    // grid is 11 rows by 9 columns; '_' marks an empty cell
    Box[][] boxesArr = new Box[11][9];
    char[][] charGrid = getCharGrid(crossword);

    // Cells holding '_' stay null in boxesArr. Every other character becomes a one-letter Box at
    // (v, h).
    for (int v = 0; v < 11; v++) {
      for (int h = 0; h < 9; h++) {
        char character = charGrid[v][h];
        if (character == '_') {
          continue;
        }

        Box box = new Box().v(v).h(h).letter(String.valueOf(character));
        boxesArr[v][h] = box;
      }
    }

    boxes.setBoxes(boxesArr);
  }

  private char[][] getCharGrid(Crossword crossword) {
    char[] cells = crossword.getSolutions().get(0).toCharArray();
    char[][] grid = new char[11][9];

    int v = 0;
    int h = 0;
    for (int i = 0; i < cells.length; i++) {
      grid[v][h] = cells[i];
      h++;
      if (h == 9) {
        h = 0;
        v++;
      }
    }

    return grid;
  }

  /**
   * Each key's first target gives the clue's starting cell, and the clue is attached only to the
   * box at that cell. If that cell is a gap, box is null and the final add throws
   * NullPointerException.
   */
  private void fillClues(ClassicCrosswordBoxes boxes, Crossword crossword) {
    Box[][] boxesArr = boxes.getBoxes();
    List<Key> keys = crossword.getKeys();

    for (int i = 0; i < keys.size(); i++) {
      Key key = keys.get(i);

      Target target = key.getTargets().get(0);
      int v = target.getV();
      int h = target.getH();
      Box box = boxesArr[v][h];

      // The id is the key's position in the list, which is what getClueById searches on. Every new
      // clue starts locked.
      Clue clue = new Clue().id(i).v(v).h(h).description(key.getText()).horizontal(target.isHorizontal()).locked(true);
      clue.boxes(getBoxes(boxes, clue));

      box.getClues().add(clue);
    }
  }

  /**
   * Starting at the clue's own cell, walks right for a horizontal clue or down otherwise,
   * collecting boxes until the first null cell or the grid edge. For example, a horizontal clue at
   * h = 6 in a row with no gaps gets the boxes at h = 6, 7 and 8.
   */
  private List<Box> getBoxes(ClassicCrosswordBoxes boxes, Clue clue) {
    List<Box> clueBoxes = new ArrayList<Box>();

    if (clue.isHorizontal()) {
      int v = clue.getV();
      for (int h = clue.getH(); h < 9; h++) {
        Box box = boxes.getBoxes()[v][h];
        if (box == null) {
          break;
        } else {
          clueBoxes.add(box);
        }
      }
    } else {
      int h = clue.getH();
      for (int v = clue.getV(); v < 11; v++) {
        Box box = boxes.getBoxes()[v][h];
        if (box == null) {
          break;
        } else {
          clueBoxes.add(box);
        }
      }
    }

    return clueBoxes;
  }

  /**
   * Forward-only shorthand, used by getFirstUnsolvedBox.
   */
  private Box getNextUnsolvedBox(ClassicCrosswordBoxes boxes, Clue clue, Box currentBox) {
    return getNextUnsolvedBox(boxes, clue, currentBox, false);
  }

  /**
   * Moves one cell past currentBox, forward or backward along the clue's direction, and keeps
   * going over solved boxes until it hits a null or unsolved box. lastNullBox ends as that
   * stopping box, or as the last cell checked at the edge. For example, a horizontal scan from h =
   * 2 with h = 3 and 4 solved and h = 5 unsolved returns the box at h = 5. If currentBox already
   * sits at the edge, the loop never runs and null is returned.
   */
  public Box getNextUnsolvedBox(ClassicCrosswordBoxes boxes, Clue clue, Box currentBox, boolean isPrevious) {
    int v = currentBox.getV();
    int h = currentBox.getH();
    Box lastNullBox = null;
    Box[][] boxesArr = boxes.getBoxes();

    if (clue.isHorizontal()) {
      if (!isPrevious) {
        h++;
        for (; h < 9; h++) {
          Box box = boxesArr[v][h];
          lastNullBox = box;
          if (isBreak(box)) {
            break;
          }
        }
      } else {
        h--;
        for (; h >= 0; h--) {
          Box box = boxesArr[v][h];
          lastNullBox = box;
          if (isBreak(box)) {
            break;
          }
        }
      }
    } else {
      if (!isPrevious) {
        v++;
        for (; v < 11; v++) {
          Box box = boxesArr[v][h];
          lastNullBox = box;
          if (isBreak(box)) {
            break;
          }
        }
      } else {
        v--;
        for (; v >= 0; v--) {
          Box box = boxesArr[v][h];
          lastNullBox = box;
          if (isBreak(box)) {
            break;
          }
        }
      }
    }

    // A null result covers three cases: the scan stopped on a gap, there was no next cell, or only
    // solved boxes ran to the edge.
    return lastNullBox == null || lastNullBox.isSolved() ? null : lastNullBox;
  }

  /**
   * Scans backward from box, but not including it, up to the first null cell or the edge, and
   * keeps the furthest-back unsolved box. For example, with box at h = 4, h = 3 unsolved, h = 2
   * solved, h = 1 unsolved and h = 0 null, it returns h = 1. If nothing behind is unsolved, it
   * falls back to the next unsolved box ahead.
   */
  public Box getFirstUnsolvedBox(ClassicCrosswordBoxes boxes, Clue clue, Box box) {
    if (clue.isSolved()) {
      return null;
    }

    int v = box.getV();
    int h = box.getH();
    Box lastUnsolvedBox = null;
    Box[][] boxesArr = boxes.getBoxes();

    if (clue.isHorizontal()) {
      h--;

      for (; h >= 0; h--) {
        Box b = boxesArr[v][h];
        if (b == null) {
          break;
        } else if (!b.isSolved()) {
          lastUnsolvedBox = b;
        }
      }
    } else {
      v--;

      for (; v >= 0; v--) {
        Box b = boxesArr[v][h];
        if (b == null) {
          break;
        } else if (!b.isSolved()) {
          lastUnsolvedBox = b;
        }
      }
    }

    return lastUnsolvedBox == null ? getNextUnsolvedBox(boxes, clue, box) : lastUnsolvedBox;
  }

  /**
   * Null cells and unsolved boxes stop the scan in getNextUnsolvedBox, while solved boxes are
   * stepped over.
   */
  private boolean isBreak(Box box) {
    return box == null || !box.isSolved();
  }

  /**
   * Returns true if the horizontal or vertical clue covering box is unlocked. It returns false
   * when box lies in no clue.
   */
  public boolean hasUnlockedParentClues(ClassicCrosswordBoxes boxes, Box box) {
    for (Clue clue : getParentClues(boxes, box)) {
      if (!clue.isLocked()) return true;
    }

    return false;
  }

  /**
   * The filter sits on top of iterateNotNull, so the callback here never receives null.
   */
  public void iterateSolved(ClassicCrosswordBoxes boxes, BoxIterator boxIterator) {
    iterateNotNull(boxes, (v, h, box) -> {
      if (box.isSolved()) {
        boxIterator.process(v, h, box);
      }
    });
  }

  public void iterateRevealed(ClassicCrosswordBoxes boxes, BoxIterator boxIterator) {
    iterateNotNull(boxes, (v, h, box) -> {
      if (box.isRevealed()) {
        boxIterator.process(v, h, box);
      }
    });
  }

  /**
   * iterate passes all 99 cells including gaps; this wrapper drops the null ones.
   */
  public void iterateNotNull(ClassicCrosswordBoxes boxes, BoxIterator boxIterator) {
    iterate(boxes, (v, h, box) -> {
      if (box != null) {
        boxIterator.process(v, h, box);
      }
    });
  }

  public void iterate(ClassicCrosswordBoxes boxes, BoxIterator boxIterator) {
    int v;
    int h;
    for (v = 0; v < 11; v++) {
      for (h = 0; h < 9; h++) {
        boxIterator.process(v, h, boxes.getBoxes()[v][h]);
      }
    }
  }

  /**
   * Visits every clue attached to every non-null box in row-major order. With fillClues, that is
   * each clue once, at its starting cell.
   */
  public void iterateClues(ClassicCrosswordBoxes boxes, ClueIterator clueIterator) {
    iterateNotNull(boxes, (v, h, box) -> {
      for (Clue clue : box.getClues()) {
        clueIterator.process(v, h, clue);
      }
    });
  }

  /**
   * Checks only that every box is solved, whoever solved it. A clue with an empty box list counts
   * as complete.
   */
  public boolean isComplete(Clue clue) {
    for (Box box : clue.getBoxes()) {
      if (!box.isSolved()) return false;
    }

    return true;
  }

  /**
   * Requires every box's solvedBy to be exactly role. An unsolved box, which has a null solvedBy,
   * fails unless role itself is null.
   */
  public boolean isSolved(Clue clue, PlayerRole role) {
    for (Box box : clue.getBoxes()) {
      PlayerRole solvedBy = box.getSolvedBy();
      if (solvedBy != role) {
        return false;
      }
    }

    return true;
  }

  /**
   * True when every non-null cell is solved; gaps are skipped.
   */
  public boolean isSolved(ClassicCrosswordBoxes boxes) {
    for (int v = 0; v < 11; v++) {
      for (int h = 0; h < 9; h++) {
        Box box = boxes.getBoxes()[v][h];
        if (box == null || box.isSolved()) continue;
        return false;
      }
    }
    
    return true;
  }

  /**
   * Returns at most two clues, the horizontal one before the vertical one, and leaves out any
   * direction with no match.
   */
  public List<Clue> getParentClues(ClassicCrosswordBoxes boxes, Box box) {
    List<Clue> parentClues = new ArrayList<Clue>(2);
    Clue parentClue1 = getParentClue(boxes, true, box);
    Clue parentClue2 = getParentClue(boxes, false, box);
    if (parentClue1 != null) parentClues.add(parentClue1);
    if (parentClue2 != null) parentClues.add(parentClue2);
    return parentClues;
  }

  /**
   * Walks from box back toward the start of its row or column, box included, and returns the first
   * clue of the wanted direction found on a box. A null cell reached first ends the search with
   * null, so the result is the clue that starts the word containing box. For example, walking
   * vertically from v = 5, where v = 4 has no vertical clue and v = 3 has one, returns the clue at
   * v = 3.
   */
  private Clue getParentClue(ClassicCrosswordBoxes boxes, boolean horizontal, Box box) {
    Box[][] boxesArr = boxes.getBoxes();

    if (horizontal) {
      for (int h = box.getH(); h >= 0; h--) {
        Box b = boxesArr[box.getV()][h];
        if (b == null) {
          return null;
        } else {
          Clue _clue = getClue(b, true);
          if (_clue != null) {
            return _clue;
          }
        }
      }
    } else {
      for (int v = box.getV(); v >= 0; v--) {
        Box b = boxesArr[v][box.getH()];
        if (b == null) {
          return null;
        } else {
          Clue _clue = getClue(b, false);
          if (_clue != null) {
            return _clue;
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns the first attached clue whose direction matches, or null if none does.
   */
  public Clue getClue(Box box, boolean horizontal) {
    for (Clue clue : box.getClues()) {
      if (clue.isHorizontal() == horizontal) {
        return clue;
      }
    }

    return null;
  }

  /**
   * Concatenates each box's clues in order and keeps duplicates.
   */
  public List<Clue> getClues(List<Box> boxes) {
    List<Clue> clues = new ArrayList<Clue>();

    for (Box box : boxes) {
      clues.addAll(box.getClues());
    }

    return clues;
  }

  /**
   * Linear search over every cell; returns null when no attached clue has that id.
   */
  public Clue getClueById(ClassicCrosswordBoxes boxes, int clueId) {
    for (int v = 0; v < 11; v++) {
      for (int h = 0; h < 9; h++) {
        Box box = boxes.getBoxes()[v][h];
        if (box == null) continue;

        for (Clue clue : box.getClues()) {
          if (clue.getId() == clueId) {
            return clue;
          }
        }
      }
    }

    return null;
  }

  /**
   * Each index is the box's offset from the clue's start along its direction. For example, a
   * horizontal clue at h = 2 and a box at h = 5 give 3. Boxes are not checked against the clue, so
   * an offset can be negative.
   */
  public List<Integer> getIndices(Clue clue, List<Box> boxes) {
    List<Integer> indices = new ArrayList<Integer>();

    for (Box box : boxes) {
      int index = clue.isHorizontal() ? box.getH() - clue.getH() : box.getV() - clue.getV();
      indices.add(index);
    }

    return indices;
  }

  public boolean hasEnteredLetter(Box box, List<EnteredLetter> enteredLetters) {
    // Locking the list itself protects this scan only when other code that changes the list also
    // synchronizes on the same list.
    synchronized (enteredLetters) {
      for (EnteredLetter enteredLetter : enteredLetters) {
        if (enteredLetter.getV() == box.getV() && enteredLetter.getH() == box.getH()) {
          return true;
        }
      }
    }

    return false;
  }

  public EnteredLetter getEnteredLetter(int v, int h, List<EnteredLetter> enteredLetters) {
    synchronized (enteredLetters) {
      for (EnteredLetter enteredLetter : enteredLetters) {
        if (enteredLetter.getV() == v && enteredLetter.getH() == h) {
          return enteredLetter;
        }
      }
    }

    return null;
  }

  /**
   * Builds a new EnteredLetter at the box's coordinates and adds it to no list.
   */
  public EnteredLetter getEnteredLetter(Box box, String letter) {
    return new EnteredLetter().v(box.getV()).h(box.getH()).letter(letter);
  }

  /**
   * Removes at most one entry, the first one at (v, h).
   */
  public void removeEnteredLetter(int v, int h, List<EnteredLetter> enteredLetters) {
    synchronized (enteredLetters) {
      Iterator<EnteredLetter> iterator = enteredLetters.iterator();
      while (iterator.hasNext()) {
        EnteredLetter enteredLetter = iterator.next();
        if (enteredLetter.getV() == v && enteredLetter.getH() == h) {
          iterator.remove();
          break;
        }
      }
    }
  }

  public List<Clue> getLockedClues(ClassicCrosswordBoxes boxes) {
    // The initial capacity of 99 equals the 11-by-9 cell count. Clues are collected in row-major
    // order of their boxes.
    List<Clue> lockedClues = new ArrayList<Clue>(99);

    iterateClues(boxes, (v, h, clue) -> {
      if (clue.isLocked()) {
        lockedClues.add(clue);
      }
    });

    return lockedClues;
  }

  /**
   * Counts the steps from currentBox to the clue's last box when toEnd is true, or from the clue's
   * first box otherwise, leaving out currentBox. For example, a horizontal clue spanning h = 2 to
   * 6 with current h = 3 gives 3 toward the end and 1 otherwise.
   */
  public int getNumberOfBoxes(Clue clue, Box currentBox, boolean toEnd) {
    int v = currentBox.getV();
    int h = currentBox.getH();
    ClueBounds bounds = getBounds(clue);
    return clue.isHorizontal() ?
        (toEnd ? bounds.getH2() - h : h - bounds.getH1()) :
        (toEnd ? bounds.getV2() - v : v - bounds.getV1());
  }

  /**
   * Corners come from the first and last boxes of the clue; an empty box list throws
   * IndexOutOfBoundsException.
   */
  public ClueBounds getBounds(Clue clue) {
    int v1 = getFirstBox(clue).getV();
    int h1 = getFirstBox(clue).getH();
    int v2 = getLastBox(clue).getV();
    int h2 = getLastBox(clue).getH();
    return new ClueBounds().v1(v1).h1(h1).v2(v2).h2(h2);
  }

  /**
   * Shows the real letter only if this role revealed the box and it is not hidden for replay;
   * otherwise it returns "?".
   */
  public String getRevealedLetter(Box box, PlayerRole playerRole) {
    return box.isRevealedBy(playerRole) && !box.isInvisibleInReplay() ? box.getLetter() : "?";
  }

  public Box getFirstBox(Clue clue) { return clue.getBoxes().get(0); }

  public Box getLastBox(Clue clue) {
    List<Box> boxes = clue.getBoxes();
    return boxes.get(boxes.size() - 1);
  }

  public void setAnimating(List<Box> boxes, boolean animating) {
    for (Box box : boxes) {
      box.setAnimating(animating);
    }
  }

  /**
   * Clears solvers, takeovers, animation and replay flags on every box, and gives each box its own
   * new empty reveal list. It also relocks every attached clue and clears its solve, break and
   * unlock state. Letters and clue wiring stay as they are.
   */
  public void clear(ClassicCrosswordBoxes boxes) {
    iterateNotNull(boxes, (v, h, box) -> {
      box.solvedBy(null).takenOverBy(null).revealedBy(new ArrayList<>(2)).animating(false).invisibleInReplay(false);
    });

    iterateClues(boxes, (v, h, c) -> {
      c.solvedBy(null).brokenBy(null).locked(true).unlockedByPlayer(false).unlockedByOpponent(false).animating(false);
    });
  }
}
