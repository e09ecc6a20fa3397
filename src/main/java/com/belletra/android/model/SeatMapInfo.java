/*
 * Holds two int counts and two String arrays behind plain accessors; counts and arrays are set
 * separately and never checked against each other.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Seat map of a flight: column titles and a lines x rows matrix of seat data.
 */
public class SeatMapInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set; nothing updates it when the matrix is replaced.
     */
    private int linCount;
    private int rowCount;
    private String[] lineTitle;
    private String[][] seatMatrix;

    public int getLinCount() {
        return linCount;
    }

    public void setLinCount(int linCount) {
        this.linCount = linCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public String[] getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String[] lineTitle) {
        this.lineTitle = lineTitle;
    }

    /**
     * Returns the stored array itself, so writing into the result changes this object's matrix;
     * inner rows may differ in length.
     */
    public String[][] getSeatMatrix() {
        return seatMatrix;
    }

    public void setSeatMatrix(String[][] seatMatrix) {
        this.seatMatrix = seatMatrix;
    }
}
