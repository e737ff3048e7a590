package com.telmelor.telmelor;
import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.robolectric.Robolectric;
import java.time.Duration;
public class DebugTest extends AppTest {
    @Test public void a() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
            System.out.println(i + " " + shown() + " anim=" + activity.findViewById(R.id.animation).getVisibility() + " last=" + DataManager.getInstance().getLastParkList().size());
        }
    }
}
