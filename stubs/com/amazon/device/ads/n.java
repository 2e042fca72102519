/*
 * Stand-in for the Amazon Mobile Ads SDK's ad listener (short name n; no ad network here).
 */
package com.amazon.device.ads;

public interface n {
    // loaded
    void a(c ad, u properties);

    // failed to load
    void a(c ad, k error);

    void a(c ad);

    void b(c ad);

    void c(c ad);
}
