package com.welridor.dailyWallpaper;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.RecyclerView;

import com.welridor.dailyWallpaper.screen.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.photosGrid);
        assertNotNull(grid);
        System.out.println("grid count " + grid.getAdapter().getItemCount() + " children " + grid.getChildCount());
    }
}
