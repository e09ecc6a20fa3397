// Part of the backend stand-in (see BackendServer): the travel assistant (issue 13) services.
package com.belletra.android.backend;

class AssistantEndpoints {

    static void register(BackendServer s) {
    }
}
