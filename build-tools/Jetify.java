import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Jetifies unpacked AARs in place, as the Android Gradle plugin's jetifier does for libraries built on
 * the old support library: classes.jar, libs/*.jar, res/ and the manifest are zipped into one archive,
 * rewritten by the served jetifier-processor (android.support.* -> androidx.*) and unzipped back.
 * A dir already done carries a `.jetified` marker.
 *
 * Run with the JDK's source launcher: java -cp JETIFIER_CP Jetify.java DIR...
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = null;
        for (String arg : args) {
            File dir = new File(arg);
            File marker = new File(dir, ".jetified");
            if (!dir.isDirectory() || marker.exists()) continue;
            if (processor == null) {
                processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                        false, false, true, false, true, null);
            }
            File in = File.createTempFile("jetify-in", ".aar");
            File out = File.createTempFile("jetify-out", ".aar");
            out.delete();
            zip(dir.toPath(), in);
            processor.transform2(Collections.singleton(new FileMapping(in, out)), true, true);
            unzip(out.exists() ? out : in, dir);
            in.delete();
            out.delete();
            marker.createNewFile();
            System.out.println("jetified " + dir.getName());
        }
    }

    private static void zip(Path dir, File to) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(to))) {
            for (Path p : (Iterable<Path>) Files.walk(dir)::iterator) {
                if (Files.isDirectory(p)) continue;
                zos.putNextEntry(new ZipEntry(dir.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, zos);
                zos.closeEntry();
            }
        }
    }

    private static void unzip(File from, File dir) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(from))) {
            for (ZipEntry e; (e = zis.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                File f = new File(dir, e.getName());
                f.getParentFile().mkdirs();
                Files.copy((InputStream) zis, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
