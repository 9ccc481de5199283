/*
 * Turns a bitmap into a same-size mosaic of flat-coloured triangles. render reads the pixels,
 * samplePoints picks vertices as row-major indices, triangulate inserts them one at a time into a
 * triangulation that starts as the picture's rectangle, and fill paints each triangle with the
 * mean of the pixels it covers. triangulate builds that rectangle from indices 0 to 3, so those
 * must be the four distinct corners.
 */
package app.ui.feature.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The low-polygon rendering of a picture: points on its edges, at random and along its border
 * are joined into a Delaunay triangulation, and each triangle is filled with its mean colour.
 */
public class LowPolygon {
    /** Sobel strength (|gx| + |gy| of the luma) from which a pixel counts as an edge. */
    private static final int EDGE = 128;

    /** The rendering, as large as source; null for null. */
    public static Bitmap render(Bitmap source) {
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Below two pixels in either direction the four corners would not be distinct, so the
        // source object itself is returned.
        if (w < 2 || h < 2) {
            return source;
        }
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // The seed depends only on the size, so pictures of equal size get the same random picks;
        // 100 by 50 gives seed 3150.
        int[] points = samplePoints(pixels, w, h, new Random(w * 31L + h));
        int[] out = new int[w * h];
        for (int[] t : triangulate(points, w)) {
            fill(pixels, out, w, points, t);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Point indices y*w+x: the four corners first (top-left, top-right, bottom-right,
     * bottom-left), then points along the border, then edge pixels and random ones (about w*h/200).
     */
    static int[] samplePoints(int[] pixels, int w, int h, Random random) {
        // Insertion order keeps the corners at result positions 0 to 3, and the set drops repeats,
        // such as a random pick landing on an edge pixel already taken.
        Set<Integer> points = new LinkedHashSet<>();
        points.add(0);
        points.add(w - 1);
        points.add(w * h - 1);
        points.add((h - 1) * w);
        int step = Math.max(2, Math.max(w, h) / 8);
        for (int x = step; x < w - 1; x += step) {
            points.add(x);
            points.add((h - 1) * w + x);
        }
        for (int y = step; y < h - 1; y += step) {
            points.add(y * w);
            points.add(y * w + w - 1);
        }
        // Held between 24 and 1500: 800 by 600 gives 2400, capped to 1500, while 40 by 40 gives 8,
        // raised to 24.
        int budget = Math.max(24, Math.min(1500, w * h / 200));
        int target = points.size() + budget;
        List<Integer> edges = new ArrayList<>();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int gx = luma(pixels[i - w + 1]) + 2 * luma(pixels[i + 1]) + luma(pixels[i + w + 1])
                        - luma(pixels[i - w - 1]) - 2 * luma(pixels[i - 1]) - luma(pixels[i + w - 1]);
                int gy = luma(pixels[i + w - 1]) + 2 * luma(pixels[i + w]) + luma(pixels[i + w + 1])
                        - luma(pixels[i - w - 1]) - 2 * luma(pixels[i - w]) - luma(pixels[i - w + 1]);
                if (Math.abs(gx) + Math.abs(gy) >= EDGE) {
                    edges.add(i);
                }
            }
        }
        // At most two thirds of the budget goes to edge pixels (1000 of 1500); random interior
        // points fill the rest up to target.
        int edgeCount = Math.min(edges.size(), budget * 2 / 3);
        for (int k = 0; k < edgeCount; k++) {
            // Partial Fisher-Yates shuffle: the picked slot is overwritten with the entry at k, so
            // no edge pixel is picked twice.
            int pick = k + random.nextInt(edges.size() - k);
            points.add(edges.get(pick));
            edges.set(pick, edges.get(k));
        }
        // Random points avoid the border; tries bounds the loop because a repeat does not grow the
        // set, and w, h > 2 keeps nextInt from a zero bound.
        for (int tries = 4 * budget; w > 2 && h > 2 && points.size() < target && tries > 0; tries--) {
            points.add((1 + random.nextInt(h - 2)) * w + 1 + random.nextInt(w - 2));
        }
        int[] result = new int[points.size()];
        int k = 0;
        for (int p : points) {
            result[k++] = p;
        }
        return result;
    }

    private static int luma(int color) {
        return (((color >> 16) & 0xff) * 299 + ((color >> 8) & 0xff) * 587 + (color & 0xff) * 114) / 1000;
    }

    /**
     * Bowyer-Watson in exact integer arithmetic, starting from the picture's rectangle (two
     * triangles of the corners, points 0-3), which holds every point. Triangles are
     * counter-clockwise triples of point indices.
     */
    static List<int[]> triangulate(int[] points, int w) {
        int n = points.length;
        long[] x = new long[n];
        long[] y = new long[n];
        for (int i = 0; i < n; i++) {
            x[i] = points[i] % w;
            y[i] = points[i] / w;
        }
        List<int[]> triangles = new ArrayList<>();
        triangles.add(ccw(0, 1, 2, x, y));
        triangles.add(ccw(0, 2, 3, x, y));
        for (int p = 4; p < n; p++) {
            // Edges of every triangle whose circumcircle holds p; an edge shared by two such
            // triangles is met twice and cancelled, so only the cavity's outline is joined to p.
            Map<Long, int[]> cavity = new LinkedHashMap<>();
            List<int[]> kept = new ArrayList<>(triangles.size() + 4);
            for (int[] t : triangles) {
                if (inCircle(t, p, x, y)) {
                    for (int e = 0; e < 3; e++) {
                        int a = t[e];
                        int b = t[(e + 1) % 3];
                        long key = (long) Math.min(a, b) * n + Math.max(a, b);
                        if (cavity.remove(key) == null) {
                            cavity.put(key, new int[]{a, b});
                        }
                    }
                } else {
                    kept.add(t);
                }
            }
            for (int[] e : cavity.values()) {
                // a point on the rectangle's side makes no triangle with that side
                if (orient(e[0], e[1], p, x, y) != 0) {
                    kept.add(ccw(e[0], e[1], p, x, y));
                }
            }
            triangles = kept;
        }
        return triangles;
    }

    /**
     * Twice the signed area; positive when c lies left of a to b in x-right, y-up terms, which on
     * screen, where y grows downward, is a clockwise turn.
     */
    private static long orient(int a, int b, int c, long[] x, long[] y) {
        return (x[b] - x[a]) * (y[c] - y[a]) - (y[b] - y[a]) * (x[c] - x[a]);
    }

    private static int[] ccw(int a, int b, int c, long[] x, long[] y) {
        return orient(a, b, c, x, y) > 0 ? new int[]{a, b, c} : new int[]{a, c, b};
    }

    /** Whether p lies strictly inside the circle through the counter-clockwise triangle t. */
    private static boolean inCircle(int[] t, int p, long[] x, long[] y) {
        long adx = x[t[0]] - x[p], ady = y[t[0]] - y[p];
        long bdx = x[t[1]] - x[p], bdy = y[t[1]] - y[p];
        long cdx = x[t[2]] - x[p], cdy = y[t[2]] - y[p];
        // In-circle determinant with p moved to the origin: for a triangle that orient rates
        // positive it is positive only when p is strictly inside, so cocircular points keep the
        // triangle.
        return (adx * adx + ady * ady) * (bdx * cdy - cdx * bdy)
                + (bdx * bdx + bdy * bdy) * (cdx * ady - adx * cdy)
                + (cdx * cdx + cdy * cdy) * (adx * bdy - bdx * ady) > 0;
    }

    /** Paints the pixels of triangle t (edges included) in their mean colour, alpha included. */
    private static void fill(int[] pixels, int[] out, int w, int[] points, int[] t) {
        long[] x = new long[3];
        long[] y = new long[3];
        for (int k = 0; k < 3; k++) {
            x[k] = points[t[k]] % w;
            y[k] = points[t[k]] / w;
        }
        int minX = (int) Math.min(x[0], Math.min(x[1], x[2]));
        int maxX = (int) Math.max(x[0], Math.max(x[1], x[2]));
        int minY = (int) Math.min(y[0], Math.min(y[1], y[2]));
        int maxY = (int) Math.max(y[0], Math.max(y[1], y[2]));
        long[] sum = new long[4];
        int count = 0;
        // Pass 0 sums the channels of the covered pixels; pass 1 writes the mean computed from
        // those sums at its start.
        for (int pass = 0; pass < 2; pass++) {
            // Each channel is averaged separately: 0xFF102030 and 0xFF304050 give 0xFF203040. In
            // pass 0 count is still 0 and this value goes unused.
            int mean = count == 0 ? 0 : (int) (sum[0] / count << 24 | sum[1] / count << 16 | sum[2] / count << 8 | sum[3] / count);
            for (int py = minY; py <= maxY; py++) {
                for (int px = minX; px <= maxX; px++) {
                    if (!inside(x, y, px, py)) {
                        continue;
                    }
                    int i = py * w + px;
                    if (pass == 1) {
                        out[i] = mean;
                        continue;
                    }
                    int c = pixels[i];
                    sum[0] += c >>> 24;
                    sum[1] += (c >> 16) & 0xff;
                    sum[2] += (c >> 8) & 0xff;
                    sum[3] += c & 0xff;
                    count++;
                }
            }
        }
    }

    /**
     * Pixels on an edge count as inside, since only a negative cross product rejects; it needs the
     * vertex order that ccw gives every triangle.
     */
    private static boolean inside(long[] x, long[] y, long px, long py) {
        for (int k = 0; k < 3; k++) {
            int j = (k + 1) % 3;
            if ((x[j] - x[k]) * (py - y[k]) - (y[j] - y[k]) * (px - x[k]) < 0) {
                return false;
            }
        }
        return true;
    }
}
