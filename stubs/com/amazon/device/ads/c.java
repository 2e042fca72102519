/*
 * Stand-in for the Amazon Mobile Ads SDK's ad (short name c; no ad network here).
 */
package com.amazon.device.ads;

public interface c {
}
