/*
 * Exercises shared components on their own. Each test builds one on a plain Activity, drives it
 * directly (annotation processing, layout passes, synthetic touches, main-looper time) and asserts
 * a single visible effect. The static helpers build the inputs: in-memory sources, a fixed 400 x
 * 800 layout, one-finger MotionEvents and track points. Extending AppTest means each test's app is
 * torn down and its statics reset afterwards.
 */
package com.dalranor.cycling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranor.cycling.chart.track.TrackDrawer;
import com.dalranor.cycling.chart.track.TrackObj;
import com.dalranor.cycling.list.DataAdapter;
import com.dalranor.cycling.list.ItemView;
import com.dalranor.cycling.pojo.RingBuf;
import com.dalranor.cycling.pojo.TrackPoint;
import com.dalranor.views.CompassView;
import com.dalranor.views.LongPressButton;
import com.dalranor.views.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import cn.galvizo.compiler.EMProcessor;

/** Shared parts that nothing in the app calls yet: each works when it is used. */
public class UncalledPartsTest extends AppTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    static JavaFileObject source(String name, String code) {
        return new SimpleJavaFileObject(URI.create("string:///" + name.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
    }

    /** The processor still writes UBConfig when the initializer's source is already there, as here. */
    @Test
    public void processorWritesUbConfigBesideAnExistingInitializer() throws Exception {
        File out = Files.createTempDirectory("generated").toFile();
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager files = javac.getStandardFileManager(null, null, null);
        // Generated sources land in the temporary directory, where the assertion looks for them.
        files.setLocation(StandardLocation.SOURCE_OUTPUT, Collections.singletonList(out));
        // -proc:only runs the processor without compiling, and the test JVM's class path lets
        // javac resolve the annotations.
        JavaCompiler.CompilationTask task = javac.getTask(null, files, null,
                Arrays.asList("-proc:only", "-classpath", System.getProperty("java.class.path")), null, Arrays.asList(
                        source("cn.galvizo.EventDrivenInitializer", "package cn.galvizo; public class EventDrivenInitializer {}"),
                        source("a.Part", "package a; @cn.galvizo.compiler.Drivable @cn.galvizo.compiler.UB(alise = \"p\") public class Part {}")));
        task.setProcessors(Collections.singletonList(new EMProcessor()));
        task.call();
        assertTrue(new File(out, "cn/galvizo/UBConfig.java").isFile());
    }

    static void layout(View view) {
        // Exact 400 x 800 specs let the view lay out its children without being attached to a
        // window.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    /** A list of two item classes is drawn, and drawn again after a change. */
    @Test
    public void dataAdapterListOfTwoItemClassesRedraws() {
        DataAdapter adapter = new DataAdapter() {
            @Override
            public ItemView createItemView(Object item) {
                return new ItemView(activity, null) {
                    {
                        contentView = new TextView(context);
                    }

                    @Override
                    public void initView() {
                    }

                    @Override
                    public void bindData(Object data, int position) {
                        ((TextView) contentView).setText(data.toString());
                    }
                };
            }
        };
        // A String and an Integer, so bindData's toString gives a and 1.
        adapter.items.addAll(Arrays.asList("a", 1));
        adapter.notifyDataSetChanged();
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        layout(list);
        // Notifying again after the first layout, then laying out again, makes the list rebind its
        // rows. The second row must read 1, and the cast expects the row view to be the item
        // view's TextView content.
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals("1", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A ring buffer counts what it holds: nothing at first, one per add, then its capacity. */
    @Test
    public void ringBufferCountsItsElements() {
        // Capacity 3: adding 1 to 4 drops the oldest, leaving 2, 3 and 4 with the head at 2.
        RingBuf<Integer> buf = new RingBuf<>(3);
        assertEquals(0, buf.size());
        buf.add(1);
        assertEquals(1, buf.size());
        buf.add(2);
        buf.add(3);
        buf.add(4);
        assertEquals(3, buf.size());
        assertEquals(2, buf.buff[buf.headPos]);
    }

    /** The compass redraws as its angle eases toward the target. */
    @Test
    public void compassRedrawsWhileTurning() {
        CompassView compass = new CompassView(activity);
        compass.setImageBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        activity.setContentView(compass);
        compass.setTargetAngle(90);
        // Cleared after setTargetAngle so that only redraws during the idle below count.
        shadowOf(compass).clearWasInvalidated();
        // Advances the main looper's clock by 100 ms, running whatever was queued on it for that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(compass.angle > 0);
        assertTrue(shadowOf(compass).wasInvalidated());
    }

    static MotionEvent touch(int action, float x) {
        // The arguments are down time, event time, action, x, y and meta state; y stays at 10.
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    /** The sliding menu takes its content and a drag from the left edge moves the content. */
    @Test
    public void slidingMenuDragsItsContentFromTheEdge() {
        SlidingMenu menu = new SlidingMenu(activity);
        menu.setLeftView(new View(activity));
        View content = new View(activity);
        menu.setCenterView(content);
        menu.setCanSlidingLeft(true);
        activity.setContentView(menu);
        // Down at x = 10 and a move to 60 make a 50 px drag. computeScroll is called by hand
        // because no frame is drawn, and a scroll of -50 shows the content moved 50 px to the
        // right.
        menu.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        menu.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60));
        menu.computeScroll();
        assertEquals(-50, content.getScrollX());
    }

    /** A press that a scrolling parent takes over ends as neither a tap nor a long press. */
    @Test
    public void cancelledPressFiresNoEvent() {
        LongPressButton button = new LongPressButton(activity);
        activity.setContentView(button);
        List<Integer> events = new ArrayList<>();
        button.setOnEventListener((v, event) -> events.add(event));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // The cancel comes straight after the down. Three seconds of looper time then let any
        // delayed event run before the test checks that nothing fired.
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
    }

    static TrackPoint point(double lat, double lon) {
        TrackPoint p = new TrackPoint();
        p.latitude = lat;
        p.longitude = lon;
        return p;
    }

    /** After a reset the next track starts at its own first point, in both track drawers. */
    @Test
    public void trackStartsAgainAfterReset() {
        // The tracks start at different longitudes, 120 and 121, so firstX shows which track it
        // came from.
        List<TrackPoint> first = Arrays.asList(point(30, 120), point(30.01, 120.01));
        List<TrackPoint> next = Arrays.asList(point(31, 121), point(31.01, 121.02));
        TrackDrawer drawer = new TrackDrawer();
        drawer.addPoints(first);
        drawer.reset();
        drawer.addPoints(next);
        // After the reset, the first x must be that of longitude 121, within half a pixel, not
        // that of the earlier track's 120.
        assertEquals(drawer.area.lonToPixelX(121), drawer.firstX, 0.5);
        TrackObj obj = new TrackObj();
        obj.addPoints(first);
        obj.reset();
        obj.addPoints(next);
        assertEquals(obj.area.lonToPixelX(121), obj.firstX, 0.5);
    }
}
