package com.dalvenex.mists.learner.bean;

/**
 * One row of the survey: its type and the score chosen.
 */
public class InvestigationOperationBean {
    private int itemType;
    private String fen;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }
}
