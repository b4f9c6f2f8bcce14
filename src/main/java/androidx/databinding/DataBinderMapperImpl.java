package androidx.databinding;

/**
 * The app's mapper that the data-binding runtime loads by this name; it hands each layout on to
 * the module's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.welridor.dailyWallpaper.DataBinderMapperImpl());
  }
}
