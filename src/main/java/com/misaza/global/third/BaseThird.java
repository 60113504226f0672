/*
 * The base class of an optional third-party module, such as the Google Play billing module.
 */
package com.misaza.global.third;

public abstract class BaseThird {
}
