// Part of the backend stand-in (see BackendServer): the payment (issue 15) services.
package com.belletra.android.backend;

class PayEndpoints {

    static void register(BackendServer s) {
    }
}
