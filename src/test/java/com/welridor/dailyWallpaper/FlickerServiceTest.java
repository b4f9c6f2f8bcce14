package com.welridor.dailyWallpaper;

import static com.welridor.dailyWallpaper.AppHarness.onBackground;
import static org.junit.Assert.*;

import com.welridor.dailyWallpaper.network.ServiceManager;
import com.welridor.dailyWallpaper.network.flicker.FlickerService;
import com.welridor.dailyWallpaper.network.flicker.PhotoList;
import com.welridor.dailyWallpaper.network.flicker.PhotoSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit.RetrofitError;

/** FlickerService parsing the stand-in's answers, through the app's own client. */
@RunWith(RobolectricTestRunner.class)
public class FlickerServiceTest extends AppHarness {

    @Test
    public void answersParseAndFailAnswersAreErrors() throws Exception {
        flickr = startFlickr(photos(10, 800, 600));
        FlickerService service = ServiceManager.getFlickerService();

        // Page 3 at 4 photos per page over 10 photos: ceil(10 / 4) = 3 pages, and the last page
        // holds 10 - 8 = 2 photos.
        PhotoList page = onBackground(() -> service.getInterestingPhotos(FlickerService.METHOD_GET_INTERESTING_PHOTO_LIST, 3, 4)
                .toBlocking().single().getPhotoList());
        assertEquals(3, page.getPagesCount());
        assertEquals(2, page.getPhotos().size());
        String id = page.getPhotos().get(0).getPhotoId();

        assertEquals("ben", onBackground(() -> service.getPhotoInfo(FlickerService.METHOD_GET_PHOTO_INFO, id, "")
                .toBlocking().single().getPhotoInfo().getOwner().getName()));
        List<PhotoSize> sizes = onBackground(() -> service.getPhotoSize(FlickerService.METHOD_GET_PHOTO_SIZE, id)
                .toBlocking().single().getPhotoSizes());
        // Square, Thumbnail, Small, Medium and the original; Large (1024) is not under 800
        assertEquals(5, sizes.size());
        // The original comes last, at the photos' full 800 x 600.
        assertEquals(800, sizes.get(4).getWidth());
        assertEquals(600, sizes.get(4).getHeight());

        // stat="fail" for an unknown photo: no photo element, so no answer
        try {
            onBackground(() -> service.getPhotoInfo(FlickerService.METHOD_GET_PHOTO_INFO, "1", "").toBlocking().single());
            fail("a fail answer parsed");
        } catch (AssertionError e) {
            // onBackground catches the Future's ExecutionException, whose cause is the
            // RetrofitError, and wraps it in an AssertionError, so the RetrofitError sits two
            // causes down.
            assertTrue(e.getCause().getCause() instanceof RetrofitError);
        }
    }
}
