/*
 * Stand-in for the Amazon Mobile Ads SDK's ad properties (short name u; no ad network here).
 */
package com.amazon.device.ads;

public class u {
}
