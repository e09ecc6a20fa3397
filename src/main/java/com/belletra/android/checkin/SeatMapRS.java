/*
 * Groups three holders, for a seat map, a passenger and a segment, each created eagerly in a
 * public field.
 */
package com.belletra.android.checkin;

public class SeatMapRS {
    public SeatMapRSmap map = new SeatMapRSmap();
    public SeatMapRSPass pass = new SeatMapRSPass();
    public SeatMapRSSegment segment = new SeatMapRSSegment();
}
