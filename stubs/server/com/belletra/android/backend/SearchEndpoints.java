// Part of the backend stand-in (see BackendServer): the flight search (issue 6) services.
package com.belletra.android.backend;

class SearchEndpoints {

    static void register(BackendServer s) {
    }
}
