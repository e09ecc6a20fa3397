// Part of the backend stand-in (see BackendServer): the my orders (issue 10) services.
package com.belletra.android.backend;

class OrderEndpoints {

    static void register(BackendServer s) {
    }
}
