/*
 * Parses the seatMap object of a response body into a SeatMapInfo. Row titles come from row._int.
 * The grid of seat strings comes from seats.arrayOfXsdString, where each entry's string array
 * fills one row of the grid. parseBody overrides the ResponseMessage hook and stores the result
 * for getSeatMapInfo. Any exception while parsing sets seatMapInfo to null instead of being
 * thrown.
 */
package com.belletra.android.checkin;

import android.util.Log;

import com.belletra.android.model.SeatMapInfo;
import com.belletra.android.protocol.ResponseMessage;

import java.lang.reflect.Array;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class SeatMapInfoResponseMessage extends ResponseMessage {

	/**
	 * This is null before parseBody runs and after any parsing failure.
	 */
	private SeatMapInfo seatMapInfo;
	
	public SeatMapInfo getSeatMapInfo() {
		return seatMapInfo;
	}

	public SeatMapInfoResponseMessage() {
	}

	@Override
	protected void parseBody(JSONObject bodyObject) throws ParseException {
		seatMapInfo = new SeatMapInfo();
		try {
			JSONObject jsonSeatmap = (JSONObject) bodyObject.get("seatMap");
			Log.d("root_test_json", jsonSeatmap.toString());
			JSONObject jsonSeats = (JSONObject) jsonSeatmap.get("seats");
			
			// row
			JSONArray arrayOfRow = (JSONArray) ((JSONObject) jsonSeatmap.get("row")).get("_int");
			// Each title is stored through toString, so numbers become strings. A null element
			// throws, and the catch then clears seatMapInfo.
			String [] row = new String[arrayOfRow.size()];
			for (int i = 0; i < arrayOfRow.size(); i++) {
				row[i] = arrayOfRow.get(i).toString();
			}
			this.seatMapInfo.setLineTitle(row);
			
			JSONArray seats = (JSONArray) jsonSeats.get("arrayOfXsdString");
			Log.d("root_test_json", seats.toString());
			// The line count is the number of entries, and the row count is the length of the
			// first entry's string array. With the sample below, 258 entries of 21 strings give a
			// 258 by 21 matrix.
			this.seatMapInfo.setLinCount(seats.size());
			// An empty arrays list throws here, and the whole result becomes null.
			JSONObject row_1 = (JSONObject) seats.get(0);
			Log.d("root_test_json", row_1.toString());
			JSONArray ste = (JSONArray) row_1.get("string");
			this.seatMapInfo.setRowCount(ste.size());
			/*
			 *	size    =>  258
			 * 	array content
			 * 		0  =>  (object)  
								stdClass Object
								 string    =>    (array)  
								 	array size    =>    21
								 	array content
								 		0    =>    (string)  1A
								 		1    =>    (string)  A
								 		2    =>    (string)  000000000000000001000001000001
								 		3    =>    (string)  1
								 		4    =>    (string)  3
								 		5    =>    (string)  
								 		6    =>    (string)  0
								 		7    =>    (string)  0
								 		8    =>    (string)  0
								 		9    =>    (string)  0
								 		10    =>    (string)  0
								 		11    =>    (string)  0
								 		12    =>    (string)  0
								 		13    =>    (string)  C
								 		14    =>    (string)  0
								 		15    =>    (string)  3
								 		16    =>    (string)  E
								 		17    =>    (string)  0
								 		18    =>    (string)  N
								 		19    =>    (string)  0
								 		20    =>    (string)  0
			 */
			
			int [] array = {this.seatMapInfo.getLinCount(), this.seatMapInfo.getRowCount()};
			// Array.newInstance with two dimensions builds a rectangular
			// String[lineCount][rowCount], just like new String[a][b].
			String[][] seatMatrix = (String[][])Array.newInstance(java.lang.String.class, array);
			for (int i = 0; i < seats.size(); i++) {
				JSONObject seat = (JSONObject) seats.get(i);
				JSONArray strings = (JSONArray) seat.get("string");
				// The bound is each entry's own size. An entry longer than the first one overflows
				// the row and voids the whole parse, while a shorter entry leaves trailing nulls.
				for (int j = 0; j < strings.size(); j++) {
					// Any element that is not a String throws ClassCastException, which is caught
					// below.
					seatMatrix[i][j] = (String) strings.get(j);
				}
			}
			this.seatMapInfo.setSeatMatrix(seatMatrix);
		} catch (Exception e) {
			seatMapInfo = null;
			e.printStackTrace();
		}

	}

}
