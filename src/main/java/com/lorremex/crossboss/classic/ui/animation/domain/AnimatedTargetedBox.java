/*
 * Tags a box with an AnimatedTargetedBoxType. The tagged boxes are listed in AnimatedTargetedClue,
 * and fields are set through setters or chained methods.
 */
package com.lorremex.crossboss.classic.ui.animation.domain;

import com.lorremex.crossboss.classic.entity.Box;

public class AnimatedTargetedBox {
  private AnimatedTargetedBoxType type;
  private Box box;

  public AnimatedTargetedBoxType getType() { return type; }
  public void setType(AnimatedTargetedBoxType type) { this.type = type; }

  public Box getBox() { return box; }
  public void setBox(Box box) { this.box = box; }

  public AnimatedTargetedBox type(AnimatedTargetedBoxType type) { this.type = type; return this; }
  public AnimatedTargetedBox box(Box box) { this.box = box; return this; }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    AnimatedTargetedBox that = (AnimatedTargetedBox) o;

    // Enum constants are singletons, so an identity check is enough and also covers a null type on
    // either side.
    if (type != that.type) return false;
    return box != null ? box.equals(that.box) : that.box == null;

  }

  @Override
  public String toString() {
    return "AnimatedTargetedBox{" +
        "type=" + type +
        ", box=" + box +
        '}';
  }
}
