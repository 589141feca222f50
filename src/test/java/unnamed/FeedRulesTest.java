/*
 * Holds three independent checks of feed helpers. The exposure helper watches a 400 by 240
 * RecyclerView with 100-pixel rows and reports row data the callback does not claim, leaving out
 * row 2, of which only 40 of 100 pixels show. A repeat check adds nothing, and resume reports
 * again. The removal manager forwards a delete event only to pages still registered. The number
 * formatter keeps counts below ten thousand in full and shortens larger ones to K or M, cut to one
 * decimal and without a trailing .0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gartelin.pictorial.ninetwo.events.EventDeleteImg;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the feed helpers: exposure reporting, deletions reaching pages, count labels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedRulesTest {

    @Test
    public void visibleItemsAreReportedOnceAndAgainAfterResume() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three rows of 100 px in a 240 px view: row 0 spans 0–100, row 1 spans 100–200, and row 2
        // spans 200–300, of which 200–240 is shown.
        List<String> data = Arrays.asList("a", "b", "c");
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
        // Attaching the RecyclerView to the activity's window is needed for isShown and the
        // visible-rect checks to see its rows.
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(400, 240));
        List<String> reported = new ArrayList<>();
        ExposureHelper<String> helper = new ExposureHelper<>(recyclerView, new ExposureHelper.ExposureCallback<String>() {
            @Override
            public void onRelease() {
            }

            @Override
            public boolean interceptItem(int index) {
                // Row 0 is claimed here, so the helper leaves it out of what it reports.
                return index == 0;
            }

            @Override
            public void onItemsExposed(List<String> items) {
                reported.addAll(items);
            }

            @Override
            public List<String> getDataList() {
                return data;
            }
        });
        // Measuring and laying out by hand fixes the size at 400 by 240 before start(), so the
        // rows on screen are known when the helper looks.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 240);

        helper.start();
        // Idling runs whatever start() posted to the main looper before the report is checked.
        ShadowLooper.idleMainLooper();
        // Row 0 is reported by its owner; of row 2 only 40 of 100 px are on screen.
        assertEquals(Arrays.asList("b"), reported);

        // A second check at the same scroll position adds nothing, because each row is reported
        // once until resume.
        helper.checkExposure();
        assertEquals(Arrays.asList("b"), reported);

        // After resume, the same visible row is reported afresh, so "b" appears a second time.
        helper.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("b", "b"), reported);
    }

    @Test
    public void aDeletedPictureReachesTheRegisteredPagesOnly() {
        List<String> page1 = new ArrayList<>();
        List<String> page2 = new ArrayList<>();
        // Each page registers under a key with a callback that receives the deleted picture's id,
        // here "42".
        RemoveDataManager.getInstance().register("page1", page1::add);
        RemoveDataManager.getInstance().register("page2", page2::add);
        // Unregistered before any post, so page2 must receive nothing.
        RemoveDataManager.getInstance().unregister("page2");

        EventBus.getDefault().post(new EventDeleteImg("42", 1));

        // Once page1 has unregistered too, the second delete, "43", reaches no page.
        RemoveDataManager.getInstance().unregister("page1");
        EventBus.getDefault().post(new EventDeleteImg("43", 1));
        assertEquals(Arrays.asList("42"), page1);
        assertEquals(new ArrayList<String>(), page2);
    }

    @Test
    public void countLabelsShortenFromTenThousand() {
        assertEquals("0", NumberFormatter.INSTANCE.format(0, "0"));
        // 9,999 is below ten thousand and stays in full.
        assertEquals("9999", NumberFormatter.INSTANCE.format(9_999, ""));
        // 12,345 is 12.345 thousand, cut to 12.3K; 20,000 gives 20.0, shown as 20K; 4,560,000 is
        // 4.56 million and becomes 4.5M, so the decimal is cut, not rounded.
        assertEquals("12.3K", NumberFormatter.INSTANCE.format(12_345, ""));
        assertEquals("20K", NumberFormatter.INSTANCE.format(20_000, ""));
        assertEquals("4.5M", NumberFormatter.INSTANCE.format(4_560_000, ""));
    }
}
