package com.welridor.dailyWallpaper.network.flicker;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * Main interface to the flicker web service
 */
public interface FlickerService {

    //region Constants
    /**
     * Gallery images method service name
     */
    public final static String METHOD_GET_INTERESTING_PHOTO_LIST = "flickr.interestingness.getList";

    /**
     * Individual image info, used mainly to get detailed info about the creator of the image
     */
    public final static String METHOD_GET_PHOTO_INFO = "flickr.photos.getInfo";

    /**
     * Image sizes
     */
    public final static String METHOD_GET_PHOTO_SIZE = "flickr.photos.getSizes";

    //endregion

    //region public methods

    /**
     * Return the most interesting photos from flicker.
     *
     * @return observable list of photos.
     */
    @GET("/")
    public Observable<PhotosListResponse> getInterestingPhotos(@Query("method") final String method,
                                                               @Query("page") final int page,
                                                               @Query("per_page") final int perPage);

    /**
     * Return info about image. We mainly need the creator and title and description.
     * This request is asynchronous.
     *
     * @param method specify the method to invoke.
     * @param photoId image id
     * @param secret secret of the image, can be taken from the list.
     * @return observable returning the photo info response.
     */
    @GET("/")
    public Observable<PhotoInfoResponse> getPhotoInfo(@Query("method") final String method,
                                                     @Query("photo_id") final String photoId,
                                                     @Query("secret") final String secret);

    /**
     * Return image sizes in urls. The best size is sometime the last one in the list, but its not always the case.
     * it can be changed in the future.
     *
     * @param method method type
     * @param photoId id of the image
     * @return Photo size object that can be used to get the url of the image.
     */
    @GET("/")
    public Observable<PhotoSizeResponse> getPhotoSize(@Query("method") final String method,
                                                 @Query("photo_id") final String photoId);
    //endregion
}
