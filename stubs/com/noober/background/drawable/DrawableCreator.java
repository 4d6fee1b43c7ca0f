// Stand-in for BackgroundLibrary's DrawableCreator (com.noober.background), which no registry here
// serves: builds a shape drawable (solid or gradient fill, corner radii, stroke) or, given checked
// and unchecked drawables, a state list.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableCreator {

    public enum Gradient {
        Linear(GradientDrawable.LINEAR_GRADIENT),
        Radial(GradientDrawable.RADIAL_GRADIENT),
        Sweep(GradientDrawable.SWEEP_GRADIENT);

        final int value;

        Gradient(int value) {
            this.value = value;
        }
    }

    public static class Builder {
        private Integer solidColor;
        private float cornersRadius;
        private float[] cornerRadii;
        private float strokeWidth;
        private Integer strokeColor;
        private float strokeDashWidth;
        private float strokeDashGap;
        private Gradient gradient = Gradient.Linear;
        private Integer gradientAngle;
        private int[] gradientColors;
        private Drawable checkedDrawable;
        private Drawable uncheckedDrawable;

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            cornerRadii = null;
            return this;
        }

        public Builder setCornersRadius(float bottomLeft, float bottomRight, float topLeft, float topRight) {
            cornerRadii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Builder setStrokeDashWidth(float width) {
            strokeDashWidth = width;
            return this;
        }

        public Builder setStrokeDashGap(float gap) {
            strokeDashGap = gap;
            return this;
        }

        public Builder setGradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setCheckedDrawable(Drawable drawable) {
            checkedDrawable = drawable;
            return this;
        }

        public Builder setUnCheckedDrawable(Drawable drawable) {
            uncheckedDrawable = drawable;
            return this;
        }

        public Drawable build() {
            if (checkedDrawable != null || uncheckedDrawable != null) {
                StateListDrawable states = new StateListDrawable();
                if (checkedDrawable != null) {
                    states.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                }
                if (uncheckedDrawable != null) {
                    states.addState(new int[]{-android.R.attr.state_checked}, uncheckedDrawable);
                }
                return states;
            }
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (gradientColors != null) {
                drawable.setGradientType(gradient.value);
                drawable.setColors(gradientColors);
                if (gradientAngle != null) {
                    drawable.setOrientation(orientation(gradientAngle));
                }
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (cornerRadii != null) {
                drawable.setCornerRadii(cornerRadii);
            } else if (cornersRadius > 0) {
                drawable.setCornerRadius(cornersRadius);
            }
            if (strokeWidth > 0 && strokeColor != null) {
                drawable.setStroke((int) strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
            }
            return drawable;
        }

        /** The angle counts anticlockwise from left-to-right, in steps of 45 degrees. */
        private static GradientDrawable.Orientation orientation(int angle) {
            switch (((angle % 360) + 360) % 360 / 45) {
                case 1: return GradientDrawable.Orientation.BL_TR;
                case 2: return GradientDrawable.Orientation.BOTTOM_TOP;
                case 3: return GradientDrawable.Orientation.BR_TL;
                case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
                case 5: return GradientDrawable.Orientation.TR_BL;
                case 6: return GradientDrawable.Orientation.TOP_BOTTOM;
                case 7: return GradientDrawable.Orientation.TL_BR;
                default: return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
