package com.mopub.common;

/**
 * Stand-in for the MoPub ads kit, which is not served: it shows no ads.
 */
public class MoPub {
}
