/*
 * Pairs a move-type string with an untyped payload for one replayed move; since data is an Object,
 * readers must cast it to suit moveType.
 */
package com.lorremex.crossboss.classic.entity;

public class ReplayData {

    private String moveType;
    private Object data;

    public String getMoveType() {
        return moveType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * moveType has no plain setter and can only be set through this chainable method.
     */
    public ReplayData moveType(String moveType) {
        this.moveType = moveType;
        return this;
    }

    public ReplayData data(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "ReplayData{" +
                "moveType='" + moveType + '\'' +
                ", data=" + data +
                '}';
    }
}
