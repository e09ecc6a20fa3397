// Part of the backend stand-in (see BackendServer): the flight status (issue 8) services.
package com.belletra.android.backend;

class FlightStatusEndpoints {

    static void register(BackendServer s) {
    }
}
