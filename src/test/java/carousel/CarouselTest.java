/*
 * Checks three behaviours of the carousel that CarouselExample.carousel builds: the parent bounds
 * its manager reports for each orientation and direction, that its layout-change listener posts a
 * DispatchRunnable only when the size changes, and the keyline decoration's stroke width.
 */
package carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import coreview.DispatchRunnable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarouselTest {
    private static List<Integer> bounds(boolean rtl, boolean horizontal) {
        CarouselAxisBounds bounds = ((CarouselLayoutManager) CarouselExample.carousel("1080x600", "10,20,30,40", rtl, horizontal)
                .getLayoutManager()).axisBounds;
        // Listed as left, bottom, right, top, start, so that each case compares in a single
        // assertEquals.
        return List.of(bounds.getParentLeft(), bounds.getParentBottom(), bounds.getParentRight(), bounds.getParentTop(), bounds.getParentStart());
    }

    @Test
    public void boundsFollowTheOrientationAndDirection() {
        // With padding 10,20,30,40 on 1080x600, the horizontal carousel keeps the full width from
        // 0 to 1080 but takes 20 off the top and 40 off the bottom, giving 560; right-to-left
        // moves start from 0 to 1080.
        assertEquals(List.of(0, 560, 1080, 20, 0), bounds(false, true));
        assertEquals(List.of(0, 560, 1080, 20, 1080), bounds(true, true));
        // The vertical carousel does the reverse: it takes 10 off the left and 30 off the right,
        // giving 1050, and keeps the full height from 0 to 600.
        assertEquals(List.of(10, 600, 1050, 0, 0), bounds(false, false));
    }

    @Test
    public void layoutChangeListenerPostsARelayoutOnlyOnAResize() {
        CarouselExample.ExampleView view = CarouselExample.carousel("1080x600", "0,0,0,0", false, true);
        view.addOnLayoutChangeListener(new CarouselLayoutChangeListener((CarouselLayoutManager) view.getLayoutManager()));
        view.layOut(1080, 600);
        // A layout at an unchanged size posts nothing.
        assertEquals(0, view.posted.size());
        view.layOut(1080, 400);
        assertEquals(DispatchRunnable.class, view.posted.get(0).getClass());
        // Only running the posted task requests the new layout.
        view.posted.get(0).run();
        assertTrue(view.isLayoutRequested());
    }

    @Test
    public void keylineDecorationTakesItsStrokeWidthFromTheDimen() {
        CarouselExample.ExampleView view = CarouselExample.carousel("1080x600", "0,0,0,0", false, false);
        KeylineDebugDecoration decoration = new KeylineDebugDecoration();
        view.addItemDecoration(decoration);
        view.draw(new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888)));
        // The match is exact (delta 0) with the Material dimen.
        assertEquals(view.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width), decoration.paint.getStrokeWidth(), 0f);
    }
}
