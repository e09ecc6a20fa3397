// Part of the backend stand-in (see BackendServer): the booking (issue 7) services.
package com.belletra.android.backend;

class BookingEndpoints {

    static void register(BackendServer s) {
    }
}
