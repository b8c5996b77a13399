/*
 * Builds carousels with CarouselLayoutManager under Robolectric and prints what they compute, so
 * their behaviour can be seen outside a test run. show lays out a horizontal carousel and then a
 * vertical one and prints the parent bounds each manager reports. It then takes the vertical one
 * through a same-size layout and a half-width layout with the layout-change listener attached,
 * runs what the listener posted, and draws the view with the keyline decoration. ExampleView keeps
 * posted runnables instead of queuing them, which is what lets the output count them.
 */
package carousel;

// The carousel example on Robolectric; arguments: size, padding and direction, e.g. 1080x600 10,20,30,40 ltr

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarouselExample {
    public static void main(String[] args) {
        // JUnitCore.runClasses passes no arguments to the test, so they travel through a system
        // property that show reads.
        System.setProperty("carousel.example", String.join(" ", args));
        // The exit status is 0 only when the test passed.
        System.exit(JUnitCore.runClasses(CarouselExample.class).wasSuccessful() ? 0 : 1);
    }

    /** A RecyclerView that keeps what is posted to it, so that it can be shown. */
    public static final class ExampleView extends RecyclerView {
        public final List<Runnable> posted = new ArrayList<>();

        public ExampleView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public boolean post(Runnable action) {
            // The action is kept rather than run, so a caller can see exactly what was posted and
            // run it later; like List.add, this always returns true.
            return posted.add(action);
        }

        public void layOut(int width, int height) {
            // The view is marked for a fresh pass first, so measure and onLayout still run when
            // the size is unchanged, which the same-size case relies on.
            requestLayout();
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layout(0, 0, width, height);
        }
    }

    /** A carousel laid out at a size ("1080x600"), padding ("10,20,30,40") and direction. */
    public static ExampleView carousel(String size, String padding, boolean rtl, boolean horizontal) {
        String[] wh = size.split("x");
        String[] p = padding.split(",");
        ExampleView view = new ExampleView();
        // Padding order is left, top, right, bottom, so 10,20,30,40 puts 20 on top and 40 at the
        // bottom.
        view.setPadding(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
        view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        view.setLayoutManager(new CarouselLayoutManager(horizontal));
        view.layOut(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
        return view;
    }

    @Test
    public void show() {
        // args[2] is only compared with rtl; any other word lays the view out left to right.
        String[] args = System.getProperty("carousel.example", "1080x600 10,20,30,40 ltr").split(" ");
        ExampleView view = null;
        // After the loop, view holds the vertical carousel, which is the one used for the rest of
        // the method.
        for (boolean horizontal : new boolean[] {true, false}) {
            view = carousel(args[0], args[1], args[2].equals("rtl"), horizontal);
            CarouselAxisBounds b = ((CarouselLayoutManager) view.getLayoutManager()).axisBounds;
            System.out.printf("%s: left %d, bottom %d, right %d, top %d, start %d%n", horizontal ? "horizontal" : "vertical",
                    b.getParentLeft(), b.getParentBottom(), b.getParentRight(), b.getParentTop(), b.getParentStart());
        }
        view.addOnLayoutChangeListener(new CarouselLayoutChangeListener((CarouselLayoutManager) view.getLayoutManager()));
        // A layout at the same size; the count printed next shows whether the listener posted
        // anything.
        view.layOut(view.getWidth(), view.getHeight());
        System.out.println("same-size layout: posted " + view.posted.size());
        // Halving the width, for example from 1080 to 540, is the resize case.
        view.layOut(view.getWidth() / 2, view.getHeight());
        System.out.println("resize to " + view.getWidth() + "x" + view.getHeight() + ": posted " + view.posted.size());
        // Running what was posted should leave a layout requested, which the next line prints.
        view.posted.forEach(Runnable::run);
        System.out.println("re-layout requested: " + view.isLayoutRequested());
        KeylineDebugDecoration decoration = new KeylineDebugDecoration();
        view.addItemDecoration(decoration);
        // The view is drawn once with the decoration attached before its paint is read, as
        // CarouselTest does.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        System.out.printf("keyline decoration: stroke width %.1f px, colour #%08x%n", decoration.paint.getStrokeWidth(), decoration.paint.getColor());
    }
}
