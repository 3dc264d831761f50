/*
 * Stand-in for the image slider library's description animation (no registry serves the
 * library): the stand-in slides draw no description, so there is nothing to animate.
 */
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
