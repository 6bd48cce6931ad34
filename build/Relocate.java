/*
 * Copies a jar entry by entry and passes each .class file through an ASM ClassRemapper, so that
 * type references and string constants under FROM move to TO. Other entries keep their bytes. One
 * Remapper serves both the class bytes and the entry names, so a relocated class is stored at the
 * path that matches its new internal name.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Build step: rewrites the served kotlin-android-extensions compiler plugin, built for kotlin-compiler-embeddable,
 * so that the unshaded compiler that kotlin-maven-plugin runs can load it: org/jetbrains/kotlin/com/intellij/
 * becomes com/intellij/ in class names and string constants.
 * Usage: Relocate <in.jar> <out.jar>
 */
public class Relocate {
    static final String FROM = "org/jetbrains/kotlin/com/intellij/", TO = "com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                return name.startsWith(FROM) ? TO + name.substring(FROM.length()) : name;
            }
            @Override public Object mapValue(Object value) {
                if (value instanceof String) {
                    // Strings are rewritten in both the slash form and the dotted form, so a
                    // constant such as org.jetbrains.kotlin.com.intellij.X also becomes
                    // com.intellij.X.
                    return ((String) value).replace(FROM, TO).replace(FROM.replace('/', '.'), TO.replace('/', '.'));
                }
                return super.mapValue(value);
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[0])));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(args[1])))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 means no frames or max sizes are recomputed, so the class keeps the
                    // values the reader found.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                // Example: org/jetbrains/kotlin/com/intellij/A.class is mapped without its suffix
                // to com/intellij/A, then .class is added back. A resource name that starts with
                // FROM is moved too.
                out.putNextEntry(new ZipEntry(remapper.map(e.getName().replace(".class", "")) + (e.getName().endsWith(".class") ? ".class" : "")));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
