/*
 * Reuses every transport-line field of AirportTraficInfo unchanged, under its own type and
 * serialization id.
 */
package com.belletra.android.model;

public class BusListInformation extends AirportTraficInfo {

	private static final long serialVersionUID = 1L;

}
