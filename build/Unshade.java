/*
 * Copies a jar entry by entry and rewrites every class so that internal names under
 * org/jetbrains/kotlin/com/intellij/ lose the org/jetbrains/kotlin/ prefix. Non-class entries are
 * copied byte for byte. Directory entries are dropped. The first argument is the input path and
 * the second the output path.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * kotlin-android-extensions on Maven Central is built for kotlin-compiler-embeddable, whose IntelliJ classes are
 * relocated to org.jetbrains.kotlin.com.intellij. kotlin-maven-plugin runs the plain kotlin-compiler (com.intellij),
 * so the plugin fails there with "not compatible with this version of compiler". This undoes the relocation.
 * Run as a single-file program: java -cp asm.jar:asm-commons.jar:asm-tree.jar Unshade.java in.jar out.jar
 */
public class Unshade {
  private static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

  public static void main(String[] args) throws Exception {
    Remapper remapper = new Remapper() {
      // Only names starting with the prefix change. For example,
      // org/jetbrains/kotlin/com/intellij/a/B becomes com/intellij/a/B, and every other name is
      // returned unchanged.
      @Override public String map(String internalName) {
        return internalName.startsWith(SHADED) ? internalName.substring("org/jetbrains/kotlin/".length()) : internalName;
      }
    };
    // The streams close in reverse order, so the ZipOutputStream closes first and writes the
    // central directory before the file is released.
    try (InputStream raw = Files.newInputStream(Path.of(args[0]));
         ZipInputStream in = new ZipInputStream(raw);
         OutputStream rawOut = Files.newOutputStream(Path.of(args[1]));
         ZipOutputStream out = new ZipOutputStream(rawOut)) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory()) continue;
        // readAllBytes stops at the end of the current entry, because ZipInputStream reports end
        // of stream per entry.
        byte[] bytes = in.readAllBytes();
        if (e.getName().endsWith(".class")) {
          // With flags 0, ASM computes nothing and writes the frames and stack sizes it reads,
          // with names remapped. Renaming types does not change stack use, so those values stay
          // correct.
          ClassWriter writer = new ClassWriter(0);
          new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
          bytes = writer.toByteArray();
        }
        // A fresh entry is used so the old compressed size and CRC, which no longer match the
        // rewritten bytes, are not carried over. Entry order is kept.
        out.putNextEntry(new ZipEntry(e.getName()));
        out.write(bytes);
        out.closeEntry();
      }
    }
  }
}
