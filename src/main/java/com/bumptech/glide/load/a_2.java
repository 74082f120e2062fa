package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Runs each parser in list order and returns the first result that is not the unknown value.
 */
public abstract class a_2 {

  public static int a (
    final List<ImageHeaderParser> parsers,
    final ParcelFileDescriptorRewinder rewinder,
    final ArrayPool pool
  ) throws IOException {
    // Each parser reads a fresh stream on the rewound descriptor. The descriptor is rewound again
    // after closing, so the next parser starts at the beginning.
    return d(parsers, new g_2() {
      @Override
      public int a (ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is =
            new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              pool
            );
          return parser.getOrientation(is, pool);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }


  public static int b (
    List<ImageHeaderParser> parsers,
    InputStream is,
    final ArrayPool byteArrayPool
  ) throws IOException {
    // A null stream yields -1, the same result as no parser recognising the data.
    if (is == null) {
      return -1;
    }

    // The parsers may read up to this many bytes before the stream is reset.
    final int maxOrientationLength = 5 * 1024 * 1024;

    // Resetting between parsers needs mark support, so other streams are wrapped.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    final InputStream finalIs = is;
    finalIs.mark(maxOrientationLength);

    return d(parsers, new g_2() {
      @Override
      public int a (ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(finalIs, byteArrayPool);
        } finally {
          // Resetting in finally returns the stream to the mark even when a parser throws. A
          // parser reading past the mark limit makes reset fail.
          finalIs.reset();
        }
      }
    });
  }

  public static int c(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool) throws IOException {
    if (buffer == null) {
      return -1;
    }

    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        return parser.getOrientation(buffer, byteArrayPool);
      }
    });
  }

  /**
   * -1 means unknown orientation. An empty list, or a list where every parser returns -1, gives
   * -1.
   */
  public static int d(
      List<ImageHeaderParser> parsers, g_2 parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int result = parser.a(imageHeaderParser);
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  public interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  public static ImageHeaderParser.ImageType e (
    final List<ImageHeaderParser> parsers,
    final ParcelFileDescriptorRewinder rewinder,
    final ArrayPool pool
  ) throws IOException {
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a (ImageHeaderParser parser) throws IOException {
        InputStream is = null;
        try {
          is =
            new RecyclableBufferedInputStream(
              new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
              pool
            );

          return parser.getType(is);
        } finally {
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              // Ignored.
            }
          }
          rewinder.rewindAndGet();
        }
      }
    });
  }


  public static ImageHeaderParser.ImageType f (
    List<ImageHeaderParser> parsers,
    InputStream is,
    final ArrayPool byteArrayPool
  )  throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    final InputStream finalIs = is;
    // Uses the same 5 MiB mark limit as the orientation path, 5 * 1024 * 1024 = 5242880 bytes.
    finalIs.mark(5 * 1024 * 1024);

    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a (ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(finalIs);
        } finally {
          finalIs.reset();
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType g(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        return parser.getType(buffer);
      }
    });
  }

  /**
   * UNKNOWN plays the role that -1 plays for orientation. An empty list gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType h(
      List<ImageHeaderParser> parsers, h_2 parser) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType result = parser.a(imageHeaderParser);
      if (result != ImageHeaderParser.ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
