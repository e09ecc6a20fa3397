// Part of the backend stand-in (see BackendServer): the more, about, feedback (issue 14) services.
package com.belletra.android.backend;

class MoreEndpoints {

    static void register(BackendServer s) {
    }
}
