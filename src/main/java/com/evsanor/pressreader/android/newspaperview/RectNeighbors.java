/*
 * Picks highlight overlays by rectangle geometry: either the one closest to the unit square at the
 * origin, or the best neighbor of a base overlay in the requested directions. findNeighbor first
 * keeps candidates that lie toward any enabled direction, then ranks them. A candidate whose
 * bounds overlap the base along the cross axis (isAdjacent) beats one that does not; otherwise the
 * smaller getDistance wins. Distances within 1 unit of each other are settled by alignment with
 * the base's left or top edge.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class RectNeighbors {
    /**
     * All searches scan this list; findClosestItem returns null when it is null or empty.
     */
    public final List<HighlightOverlay> items;

    public RectNeighbors(List<HighlightOverlay> items) {
        this.items = items;
    }

    public final HighlightOverlay findClosestItem() {
        if(items == null || items.isEmpty()) {
            return null;
        }

        // Reference square (0,0)-(1,1), so the pick is the overlay nearest the top-left corner of
        // the bounds space; on equal distance the earlier item stays because the comparison is
        // strict.
        RectF baseRect = new RectF(0f, 0f, 1f, 1f);
        HighlightOverlay resItems = null;
        double minDistance = 0;
        for(HighlightOverlay item : items) {
            double distance = getDistance(item.getBounds(), baseRect);
            if(resItems == null || minDistance > distance) {
                minDistance = distance;
                resItems = item;
            }
        }
        return resItems;
    }

    /**
     * Several flags may be set at once and a candidate qualifies if it fits any of them. The base
     * itself is skipped by identity. Returns null when nothing qualifies.
     */
    public final HighlightOverlay findNeighbor(HighlightOverlay baseItem, boolean left, boolean right, boolean top, boolean bottom) {
        ArrayList<HighlightOverlay> filteredRectangles = new ArrayList<>();

        for(HighlightOverlay item : items) {
            if(item == baseItem) {
                continue;
            }

            boolean possibleNeighbor = false;

            if(right) {
                // To the right: the candidate's right edge is not left of the base's right edge
                // and its left edge starts strictly after the base's left edge.
                possibleNeighbor |= item.getBounds().right >= baseItem.getBounds().right && item.getBounds().left > baseItem.getBounds().left;
            }

            if(left) {
                possibleNeighbor |= item.getBounds().right < baseItem.getBounds().right && item.getBounds().left <= baseItem.getBounds().left;
            }

            if(top) {
                // Above: the candidate starts strictly higher and does not end below the base;
                // bottom mirrors this downward.
                possibleNeighbor |= baseItem.getBounds().bottom >= item.getBounds().bottom && baseItem.getBounds().top > item.getBounds().top;
            }

            if(bottom) {
                possibleNeighbor |= baseItem.getBounds().bottom <= item.getBounds().bottom && baseItem.getBounds().top < item.getBounds().top;
            }

            if(possibleNeighbor) {
                filteredRectangles.add(item);
            }
        }

        HighlightOverlay neighbor = null;
        for(HighlightOverlay item : filteredRectangles) {
            // With top or bottom set, adjacency and alignment use x-ranges and left edges;
            // otherwise they use y-ranges and top edges.
            boolean applyVertical = bottom || top;
            if(neighbor != null) {
                boolean isNeighborAdjacent = isAdjacent(applyVertical, neighbor.getBounds(), baseItem.getBounds());
                boolean isAdjacent = isAdjacent(applyVertical, item.getBounds(), baseItem.getBounds());
                // When exactly one of the two is adjacent, the adjacent one is kept.
                if(isNeighborAdjacent != isAdjacent) {
                    if(isNeighborAdjacent) {
                        continue;
                    }
                } else {
                    double itemDistance = getDistance(item.getBounds(), baseItem.getBounds());
                    double neighborDistance = getDistance(neighbor.getBounds(), baseItem.getBounds());
                    // Near-equal distances: an item aligned with the base within 1 unit replaces
                    // the current pick. Otherwise the item wins only if its edge offset from the
                    // base is strictly smaller than the pick's, so ties keep the earlier pick.
                    if(Math.abs(itemDistance - neighborDistance) <= 1) {
                        if(applyVertical && Math.abs(baseItem.getBounds().left - item.getBounds().left) <= 1 ||
                                !applyVertical && Math.abs(baseItem.getBounds().top - item.getBounds().top) <= 1) {
                            // Item is aligned with the base item, take it
                        } else {
                            // Select by position
                            boolean neighborIsBetter = applyVertical
                                    ? Math.abs(neighbor.getBounds().left - baseItem.getBounds().left) <= Math.abs(item.getBounds().left - baseItem.getBounds().left)
                                    : Math.abs(neighbor.getBounds().top - baseItem.getBounds().top) <= Math.abs(item.getBounds().top - baseItem.getBounds().top);
                            if(neighborIsBetter) {
                                continue;
                            }
                        }
                    } else if(itemDistance != 0 && (neighborDistance == 0 || itemDistance > neighborDistance)) {
                        // Distances differ by more than 1. The item is skipped unless it touches
                        // or overlaps the base (distance 0), or it is closer while the current
                        // pick has a nonzero distance.
                        continue;
                    }
                }
            }
            neighbor = item;
        }

        return neighbor;
    }

    /**
     * Returns 0 when the rectangles overlap. With overlapping x-ranges it returns the vertical
     * gap, and with overlapping y-ranges the horizontal gap. Otherwise it returns the smallest of
     * the 16 corner-to-corner distances. Example: (0,0,10,10) and (2,15,8,20) overlap in x, so the
     * result is 15-10 = 5.
     */
    public final double getDistance(RectF rect1, RectF rect2) {
        boolean diff = RectF.intersects(rect1, rect2);
        if(!diff) {
            // RectF.intersects treats rectangles that only share an edge as disjoint; the corner
            // test with RectF.contains catches some of those cases, so they count as distance 0.
            PointF[] rect2Points = getCorners(rect2);
            for(PointF point : rect2Points) {
                if(rect1.contains(point.x, point.y)) {
                    diff = true;
                    break;
                }
            }
        }

        if(diff) {
            return 0;
        }

        if (isAdjacent(true, rect1, rect2)) {
            // If neither gap is positive, the code falls through to the horizontal check and then
            // to the corner distances.
            if (rect1.top > rect2.bottom) return rect1.top - rect2.bottom;
            if (rect2.top > rect1.bottom) return rect2.top - rect1.bottom;
        }
        if (isAdjacent(false, rect1, rect2)) {
            if (rect1.left > rect2.right) return rect1.left - rect2.right;
            if (rect2.left > rect1.right) return rect2.left - rect1.right;
        }

        PointF[] rect2Points = getCorners(rect2);
        PointF[] rect1Points = getCorners(rect1);

        double dist = 0;
        for (PointF leftPoint : rect1Points) {
            for (PointF rightPoint : rect2Points) {
                double currDistance = Math.sqrt(Math.pow(leftPoint.x - rightPoint.x, 2) + Math.pow(leftPoint.y - rightPoint.y, 2));

                if (currDistance > 0.0) {
                    if (dist == 0) {
                        dist = currDistance;
                    } else {
                        dist = Math.min(currDistance, dist);
                    }
                } else {
                    // A shared corner point means the rectangles touch, so the distance is 0.
                    return 0.0d;
                }
            }
        }

        return dist;
    }

    public final PointF[] getCorners(RectF rect) {
        return new PointF[] { new PointF(rect.left, rect.top), new PointF(rect.right, rect.top), new PointF(rect.left, rect.bottom), new PointF(rect.right, rect.bottom)};
    }

    /**
     * With checkVertical it compares the x-ranges of the two rectangles, otherwise the y-ranges.
     * dx and dw are the overlaps measured from each end.
     */
    public final boolean isAdjacent(boolean checkVertical, RectF left, RectF right) {
        float dx = checkVertical ? left.right - right.left : left.bottom - right.top;
        float dw = checkVertical ? right.right - left.left : right.bottom - left.top;

        //Not Adjacent or overaping - distance < 0
        if (dx < 0 || dw < 0) {
            return false;
        }

        // False when one end overlaps by at most 1 while the other exceeds that by more than 1.
        // Example: x 0..10 vs 9.5..20 gives dx 0.5 and dw 20, so false. x 0..10 vs 5..20 gives 5
        // and 20, so true.
        return Math.abs(dx - dw) <= 1 || (dx <= 1 == dw <= 1);
    }
}
