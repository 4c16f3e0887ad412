package com.zenrinex.fluidwallpaper.download_library.animator;

/**
 * Animation states.
 */

public enum AnimationState {

    /**
     * When animation is main circle is translated to the top.
     */
    MAIN_CIRCLE_TRANSLATED_TOP,
    /**
     * When animation is main circle is scaled. It causes circle to be invisible.
     */
    MAIN_CIRCLE_SCALED_DISAPPEAR,
    /**
     * When animation is main circle is rotated to full circle at the top.
     */
    MAIN_CIRCLE_FILLED_TOP,
    /**
     * When animation is main circle is filled back to normal partial circle.
     */
    MAIN_CIRCLE_DRAWN_TOP,
    /**
     * When animation is main circle is translated to the center.
     */
    MAIN_CIRCLE_TRANSLATED_CENTER,

    /**
     * When secondary circle finished animating.
     */
    SECONDARY_CIRCLE_FINISHED,

    /**
     * When side arcs are resized into the top.
     */
    SIDE_ARCS_RESIZED_TOP,

    /**
     * Used when drawing "done" step.
     */
    FINISHED_OK,

    /**
     * Used when drawing "failure" step.
     */
    FINISHED_FAILURE,

    /**
     * When animation end.
     */
    ANIMATION_END,

}
