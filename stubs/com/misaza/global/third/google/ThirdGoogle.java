/*
 * Stand-in for the optional Google Play billing module's entry class (see ThirdGoogleUtil).
 */
package com.misaza.global.third.google;

import com.misaza.global.third.BaseThird;

public class ThirdGoogle extends BaseThird {
}
