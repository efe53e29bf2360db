// Stand-in for the image slider library com.daimajia.slider (AndroidImageSlider): DescriptionAnimation.
package com.daimajia.slider.library.Animations;

/**
 * The animation of a slide's description. The stand-in's slides carry no description, so there is
 * nothing for it to move.
 */
public class DescriptionAnimation {
}
