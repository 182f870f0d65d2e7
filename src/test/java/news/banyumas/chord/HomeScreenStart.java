/*
 * Opens MainActivity under Robolectric with native graphics and lays its window out at a fixed 480
 * by 800 pixels. It then prints the visible children of the sections container and saves a drawing
 * of the screen as a PNG under target/. The main looper is idled once after setup so queued loads
 * fill the lists before measuring. The same width and height serve measure, layout and the bitmap,
 * so the drawing matches the layout. Nothing is asserted; the output is for a person to read.
 */
package news.banyumas.chord;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start, run only by name (`mvn -B test -Dtest=HomeScreenStart`): opens MainActivity on the database seeded
 * from stubs/, prints each visible section with its rows and draws the screen into target/home-screen.png.
 * MainActivityTest checks the same screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenStart {
    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume; try-with-resources closes
        // the controller even if printing or drawing throws.
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View screen = controller.get().getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 480, 800);
            ViewGroup sections = screen.findViewById(R.id.sections);
            StringBuilder shown = new StringBuilder();
            for (int i = 0; i < sections.getChildCount(); i++) {
                View child = sections.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                // A visible RecyclerView prints one indented line per row it has laid out, which
                // is only the rows that fit the 800-pixel height, not the adapter's full count.
                if (child instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) child;
                    for (int row = 0; row < list.getChildCount(); row++) {
                        shown.append("  - ").append(((TextView) list.getChildAt(row).findViewById(R.id.tvTitle)).getText()).append('\n');
                    }
                } else if (child instanceof LinearLayout) {
                    // a section header ll_*: its title
                    shown.append(((TextView) ((LinearLayout) child).getChildAt(0)).getText()).append('\n');
                }
            }
            System.out.print(shown);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so target/ must already exist; the
            // quality 100 is ignored for PNG, which is lossless.
            try (OutputStream png = new FileOutputStream("target/home-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }
}
