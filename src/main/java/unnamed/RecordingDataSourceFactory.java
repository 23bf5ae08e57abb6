/*
 * Each call makes a fresh upstream source and a fresh sink, both tied to whatever recorder the
 * activity holds at that moment.
 */
package unnamed;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.TeeDataSource;

import com.prisalia.iptv.MainActivity;

/**
 * Creates HTTP data sources whose bytes are also written to the activity's
 * recorder through a {@link TeeDataSource}.
 */
public final class RecordingDataSourceFactory implements DataSource.Factory {
  public final DefaultHttpDataSource.Factory upstreamFactory;
  public final MainActivity activity;

  public RecordingDataSourceFactory(DefaultHttpDataSource.Factory upstreamFactory, MainActivity activity) {
    this.upstreamFactory = upstreamFactory;
    this.activity = activity;
  }

  @Override
  public final DataSource createDataSource() {
    DefaultHttpDataSource upstream = upstreamFactory.createDataSource();
    // activity.recorder is read on every call, so a source made after the field is reassigned
    // writes to the new recorder.
    MpegTsDataSink sink = new MpegTsDataSink(activity.recorder);
    return new TeeDataSource(upstream, sink);
  }
}
