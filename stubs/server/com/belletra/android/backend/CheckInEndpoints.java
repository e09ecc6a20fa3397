// Part of the backend stand-in (see BackendServer): the online check-in (issue 9) services.
package com.belletra.android.backend;

class CheckInEndpoints {

    static void register(BackendServer s) {
    }
}
