/*
 * Gathers from a folder of AAR libraries what a build with no AAR support needs. main lists the
 * .aar files and sorts them, then reads each zip once. Jars go through unjar into the shared class
 * folder, res/ entries go through copy into a folder per AAR, and the manifest and R.txt only feed
 * two local values. The -S list and the package set grow across all AARs and are written only at
 * the end, so an exception part way through leaves no properties file.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step: opens every AAR in a folder as a zip. Extracts res/, AndroidManifest.xml and R.txt of each,
 * unzips classes.jar and libs/*.jar into the class output, and writes the aapt -S list and the
 * --extra-packages list (manifest package of each AAR with a non-empty R.txt) to a properties file.
 * Usage: AarExtract <aarDir> <classesOut> [<resOut> <propsFile>]
 */
public class AarExtract {
    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        Path classesOut = Paths.get(args[1]);
        // resOut is optional. When it is null, res/ entries are skipped and hasRes stays false, so
        // aar.res ends up empty.
        Path resOut = args.length > 2 ? Paths.get(args[2]) : null;
        StringBuilder res = new StringBuilder();
        Set<String> packages = new TreeSet<>();
        // A missing folder ends the run before anything is extracted or written.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aarDir, "*.aar")) {
            ds.forEach(aars::add);
        }
        // Sorting fixes the order of the -S list, and the order in which later AARs overwrite
        // same-named class files in classesOut.
        Collections.sort(aars);
        for (Path aar : aars) {
            // Example: lib-core.aar gives lib-core, the folder its res/ tree is copied under.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dest = resOut == null ? null : resOut.resolve(name);
            boolean hasRes = false;
            String manifest = null;
            boolean hasR = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classesOut);
                    } else if (dest != null && n.startsWith("res/")) {
                        copy(zip.getInputStream(e), dest.resolve(n));
                        hasRes = true;
                    } else if (n.equals("AndroidManifest.xml")) {
                        manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                    } else if (n.equals("R.txt")) {
                        // Only whether R.txt has at least one byte counts, so an empty R.txt
                        // leaves this AAR's package out.
                        hasR = zip.getInputStream(e).read() != -1;
                    }
                }
            }
            // Entries were copied to dest/res/..., so dest.resolve("res") is the folder that
            // follows -S.
            if (hasRes) res.append(" -S ").append(dest.resolve("res"));
            if (hasR && manifest != null) {
                // The first package="..." in the manifest text is used. A manifest without one
                // adds nothing.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        if (args.length > 3) {
            Properties p = new Properties();
            p.setProperty("aar.res", res.toString().trim());
            // The TreeSet keeps the packages sorted and without duplicates. For example, {c.d,
            // a.b} becomes "a.b:c.d".
            p.setProperty("aar.packages", String.join(":", packages));
            try (OutputStream out = Files.newOutputStream(Paths.get(args[3]))) {
                p.store(out, "written by build/AarExtract.java");
            }
        }
    }

    /**
     * Unpacks every file of a nested jar into out, skipping META-INF/ entries. It reads the
     * entry's stream straight from the outer zip.
     */
    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            // copy reads zin only to the end of the current entry, because ZipInputStream reports
            // end of stream at each entry boundary.
            copy(zin, out.resolve(e.getName()));
        }
    }

    /**
     * Creates any missing parent folders, then overwrites any file already at the target path.
     */
    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.write(to, in.readAllBytes());
    }
}
