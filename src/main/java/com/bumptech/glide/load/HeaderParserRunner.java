/*
 * Finds an image's orientation or type by asking each header parser in list order and stopping at
 * the first one that gives an answer. The source can be a rewindable file descriptor, an
 * InputStream or a ByteBuffer. Each public entry point wraps its source in a reader callback that
 * gives one parser a view of the data from the start, and the two Internal loops call that
 * callback once per parser. Streams are marked once and reset after every parser, while
 * descriptors get a fresh buffered stream per parser and are rewound afterwards.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public abstract class HeaderParserRunner {

  /**
   * Opens a new buffered stream over the rewound descriptor for every parser and closes it
   * afterwards. Errors from close are ignored, so only errors from opening or parsing reach the
   * caller.
   */
  public static int getOrientation (
    final List<ImageHeaderParser> parsers,
    final ParcelFileDescriptorRewinder rewinder,
    final ArrayPool pool
  ) throws IOException {
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int readOrientation (ImageHeaderParser parser) throws IOException {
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
          // Rewinds again after closing so that the next parser, or whoever reads the descriptor
          // later, starts at offset zero.
          rewinder.rewindAndGet();
        }
      }
    });
  }


  /**
   * A null stream gives -1 at once and no parser is tried.
   */
  public static int getOrientation (
    List<ImageHeaderParser> parsers,
    InputStream is,
    final ArrayPool byteArrayPool
  ) throws IOException {
    if (is == null) {
      return -1;
    }

    // The parsers may read up to this many bytes before the stream is reset.
    final int maxOrientationLength = 5 * 1024 * 1024;

    // The parsers depend on mark and reset, so a stream without mark support is wrapped in a
    // buffered one that has it.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    final InputStream finalIs = is;
    // Marks once before the loop so that every reset below returns to this same position, for
    // example 5 * 1024 * 1024 = 5,242,880 bytes of read-ahead allowed.
    finalIs.mark(maxOrientationLength);

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int readOrientation (ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(finalIs, byteArrayPool);
        } finally {
          // Resets in finally so the position is restored even when a parser throws, and the next
          // parser or the caller sees the original start.
          finalIs.reset();
        }
      }
    });
  }

  /**
   * Hands the same buffer to each parser, and nothing here restores its position between parsers.
   */
  public static int getOrientation(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer,
      final ArrayPool byteArrayPool) throws IOException {
    if (buffer == null) {
      return -1;
    }

    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int readOrientation(ImageHeaderParser parser) throws IOException {
        return parser.getOrientation(buffer, byteArrayPool);
      }
    });
  }

  /**
   * List order sets priority because the first result other than -1 wins. An empty list, or every
   * parser giving -1, yields -1, and an exception from any reader ends the loop.
   */
  public static int getOrientationInternal(
      List<ImageHeaderParser> parsers, OrientationReader reader) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int result = reader.readOrientation(imageHeaderParser);
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /**
   * Gives one parser access to the source and returns its orientation, where -1 means "not found".
   */
  public interface OrientationReader {
    int readOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Same per-parser open, close and rewind as the descriptor orientation path, but the parser
   * reads the type without the array pool.
   */
  public static ImageHeaderParser.ImageType getType (
    final List<ImageHeaderParser> parsers,
    final ParcelFileDescriptorRewinder rewinder,
    final ArrayPool pool
  ) throws IOException {
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType readType (ImageHeaderParser parser) throws IOException {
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


  public static ImageHeaderParser.ImageType getType (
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
    // Uses the same 5 MiB mark limit as the orientation stream path.
    finalIs.mark(5 * 1024 * 1024);

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType readType (ImageHeaderParser parser) throws IOException {
        try {
          return parser.getType(finalIs);
        } finally {
          finalIs.reset();
        }
      }
    });
  }

  public static ImageHeaderParser.ImageType getType(
      List<ImageHeaderParser> parsers,
      final ByteBuffer buffer) throws IOException {
    if (buffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageHeaderParser.ImageType readType(ImageHeaderParser parser) throws IOException {
        return parser.getType(buffer);
      }
    });
  }

  /**
   * Works like getOrientationInternal with UNKNOWN as the "keep trying" value; an empty list gives
   * UNKNOWN.
   */
  public static ImageHeaderParser.ImageType getTypeInternal(
      List<ImageHeaderParser> parsers, TypeReader reader) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      ImageHeaderParser.ImageType result = reader.readType(imageHeaderParser);
      if (result != ImageHeaderParser.ImageType.UNKNOWN) {
        return result;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  public interface TypeReader {
    ImageHeaderParser.ImageType readType(ImageHeaderParser parser) throws IOException;
  }
}
