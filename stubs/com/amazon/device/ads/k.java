/*
 * Stand-in for the Amazon Mobile Ads SDK's ad error (short name k; no ad network here).
 */
package com.amazon.device.ads;

public class k {
}
