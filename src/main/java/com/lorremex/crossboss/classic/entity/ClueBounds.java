/*
 * Plain holder for two grid corners, (v1, h1) and (v2, h2), with plain setters and chainable
 * setters that return this. Nothing here orders the corners or checks them against the grid size.
 */
package com.lorremex.crossboss.classic.entity;

public class ClueBounds {
    private int v1;
    private int h1;
    private int v2;
    private int h2;

    public int getV1() {
        return v1;
    }

    public void setV1(int v1) {
        this.v1 = v1;
    }

    public int getH1() {
        return h1;
    }

    public void setH1(int h1) {
        this.h1 = h1;
    }

    public int getV2() {
        return v2;
    }

    public void setV2(int v2) {
        this.v2 = v2;
    }

    public int getH2() {
        return h2;
    }

    public void setH2(int h2) {
        this.h2 = h2;
    }

    public ClueBounds v1(int v1) {
        this.v1 = v1;
        return this;
    }

    public ClueBounds h1(int h1) {
        this.h1 = h1;
        return this;
    }

    public ClueBounds v2(int v2) {
        this.v2 = v2;
        return this;
    }

    public ClueBounds h2(int h2){
        this.h2 = h2;
        return this;
    }
}
