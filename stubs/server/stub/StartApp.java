/*
 * The app's start here, not one of its tests: starts the stub server on the port of
 * Constances.BASE_URL, launches MainActivity in Robolectric, which stands in for the phone that
 * hosts the app, and prints what its first screen shows. The README's start command runs it.
 */
package stub;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brivovan.MainActivity;
import com.brivovan.Phone;
import com.brivovan.R;
import com.brivovan.Utils.Constances;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(URI.create(Constances.BASE_URL).getPort());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rvList = activity.findViewById(R.id.rvList);
        Phone.waitFor(() -> rvList.getChildCount() > 0);
        System.out.println("Title: " + activity.tvTitle.getText());
        for (int i = 0; i < rvList.getChildCount(); i++) {
            System.out.println("Category: " + ((TextView) rvList.getChildAt(i).findViewById(R.id.tvName)).getText());
        }
        server.stop();
    }
}
