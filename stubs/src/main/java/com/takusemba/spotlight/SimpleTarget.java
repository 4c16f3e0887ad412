// Small replacement for the spotlight library's SimpleTarget, used because that library is not served here.
package com.takusemba.spotlight;

import android.app.Activity;

/**
 * A spot to highlight: a circle at a point in window pixels, with a title and a description shown
 * beside it.
 */
public class SimpleTarget {

    final float x;
    final float y;
    final float radius;
    final CharSequence title;
    final CharSequence description;

    private SimpleTarget(Builder builder) {
        x = builder.x;
        y = builder.y;
        radius = builder.radius;
        title = builder.title;
        description = builder.description;
    }

    public static class Builder {

        private float x;
        private float y;
        private float radius = 100f;
        private CharSequence title = "";
        private CharSequence description = "";

        public Builder(Activity activity) {
        }

        public Builder setPoint(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(this);
        }
    }
}
