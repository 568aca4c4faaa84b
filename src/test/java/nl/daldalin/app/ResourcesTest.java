package nl.daldalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The given R.java ids reach the resources that aapt2 linked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void givenIdsResolveToLinkedResources() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        assertEquals("Daldalin", context.getString(R.string.app_name));
        View view = LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        assertNotNull(view.findViewById(R.id.progress_bar));
        TextView text = view.findViewById(R.id.text_view);
        assertNotNull(text);
    }
}
