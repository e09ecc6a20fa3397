// Part of the backend stand-in (see BackendServer): the frequent flyer (issue 12) services.
package com.belletra.android.backend;

class FrequentFlyerEndpoints {

    static void register(BackendServer s) {
    }
}
