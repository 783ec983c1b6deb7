package app.colorpicker;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out the flower wheel: rings of color circles around the center. The angle gives the hue
 * and the distance from the center gives the saturation, so the center circle is white at full
 * lightness and the outer ring is fully saturated.
 */
public class FlowerRenderer {

    /**
     * One color circle of the wheel, in view coordinates.
     */
    public static class Circle {
        public float x;
        public float y;
        public float radius;
        public float hue;
        public float saturation;
        public int color;
    }

    public final List<Circle> circles = new ArrayList<>();
    public float centerX;
    public float centerY;
    /**
     * Distance of the outer ring from the center, where the saturation is 1.
     */
    public float outerDistance;

    /**
     * Gives the renderer for a wheel type. FLOWER is the only type.
     */
    public static FlowerRenderer forWheelType(ColorPalette.WheelType wheelType) {
        return new FlowerRenderer();
    }

    /**
     * Rebuilds the circles for a view of the given size. density is the number of rings, the
     * center circle included.
     */
    public void compute(int width, int height, int density, float lightness, float alpha) {
        circles.clear();
        centerX = width / 2f;
        centerY = height / 2f;

        int rings = Math.max(density, 2);
        // Ring i sits i spacings from the center. With spacing = half / rings, the outer circles
        // end about half a spacing inside the view, which leaves room for the selection border.
        float spacing = Math.min(width, height) / 2f / rings;
        outerDistance = spacing * (rings - 1);

        int colorAlpha = Math.round(alpha * 255);
        float[] hsv = new float[3];
        for (int ring = 0; ring < rings; ring++) {
            float distance = spacing * ring;
            float saturation = distance / outerDistance;
            // The circles grow outwards, which gives the flower look.
            float radius = spacing * (0.2f + 0.25f * saturation);
            // As many circles as fit around the ring with a small gap between them.
            int count = ring == 0 ? 1 : (int) (2 * Math.PI * distance / (radius * 2.4f));
            // Odd rings are turned by half a step so the circles of neighboring rings interleave.
            double offset = (ring % 2) * Math.PI / count;
            for (int i = 0; i < count; i++) {
                double angle = offset + 2 * Math.PI * i / count;
                Circle circle = new Circle();
                circle.x = centerX + (float) (distance * Math.cos(angle));
                circle.y = centerY + (float) (distance * Math.sin(angle));
                circle.radius = radius;
                circle.hue = (float) Math.toDegrees(angle) % 360f;
                circle.saturation = saturation;
                hsv[0] = circle.hue;
                hsv[1] = saturation;
                hsv[2] = lightness;
                circle.color = Color.HSVToColor(colorAlpha, hsv);
                circles.add(circle);
            }
        }
    }

    /**
     * Returns the circle whose center is nearest to the point, or null before compute.
     */
    public Circle nearest(float x, float y) {
        Circle best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Circle circle : circles) {
            float dx = circle.x - x;
            float dy = circle.y - y;
            float d = dx * dx + dy * dy;
            if (d < bestDistance) {
                bestDistance = d;
                best = circle;
            }
        }
        return best;
    }

    /**
     * Returns the circle nearest to where the hue and saturation lie on the wheel.
     */
    public Circle nearestToColor(float hue, float saturation) {
        double angle = Math.toRadians(hue);
        float distance = saturation * outerDistance;
        return nearest(centerX + (float) (distance * Math.cos(angle)),
                centerY + (float) (distance * Math.sin(angle)));
    }
}
