/*
 * Prepares the Android inputs before compilation. It reads two lists of AAR paths from the build
 * directory and unpacks each AAR into its own numbered folder, copying the class files from its
 * jars into classes or test-classes. From the app AARs only, it gathers resource folders, asset
 * folders and the package names that need their own R class, then runs aapt once to write the R
 * sources and the resource apk. Last, it writes the test config that points at the manifest and
 * that apk.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step run by Maven before compiling (java PrepareAndroid.java BASEDIR BUILDDIR):
 * unpacks the AARs that maven-dependency-plugin listed, copies their classes onto the class paths,
 * runs Debian's aapt to make the R classes and the resource apk, and writes Robolectric's test config.
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = Paths.get(args[1]).toAbsolutePath();
        List<String> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // The counter runs across both lists and every non-empty entry, so "a.aar:b.aar" gives
        // folders 00-a.aar and 01-b.aar; if the list order changes, the names change and the AARs
        // are unpacked again.
        int n = 0;
        for (String[] set : new String[][]{{"aars-app.txt", "classes"}, {"aars-test.txt", "test-classes"}}) {
            Path list = target.resolve(set[0]);
            if (!Files.exists(list)) continue;
            for (String aar : new String(Files.readAllBytes(list)).trim().split(File.pathSeparator)) {
                if (aar.isEmpty()) continue;
                Path dir = target.resolve("aars").resolve(String.format("%02d-%s", n++, Paths.get(aar).getFileName()));
                // The .done marker is created only after all jars are extracted, so a run that
                // fails midway unpacks that AAR again next time.
                if (!Files.exists(dir.resolve(".done"))) {
                    unzip(Paths.get(aar), dir, null);
                    Path classes = target.resolve(set[1]);
                    List<Path> jars = new ArrayList<>();
                    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                    if (Files.isDirectory(dir.resolve("libs")))
                        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                            for (Path j : ds) jars.add(j);
                        }
                    for (Path j : jars) unzip(j, classes, ".class");
                    Files.createFile(dir.resolve(".done"));
                }
                // Test AARs contribute only classes; their resources and packages are not passed
                // to aapt.
                if (!set[1].equals("classes")) continue;
                Path res = dir.resolve("res");
                // Only folders holding at least one regular file somewhere below are passed to
                // aapt.
                if (Files.isDirectory(res) && hasFiles(res)) resDirs.add(res.toString());
                Path assets = dir.resolve("assets");
                if (Files.isDirectory(assets) && hasFiles(assets)) assetDirs.add(assets.toString());
                Path rtxt = dir.resolve("R.txt");
                // A non-empty R.txt marks a library with resources, so its manifest package is
                // added for --extra-packages; manifestPackage throws if none is found.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0) packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // The app's own package is dropped from the extra list.
        packages.remove("com.wk.hemacar");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        Path rOut = target.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        for (String a : assetDirs) { cmd.add("-A"); cmd.add(a); }
        // Packages are joined with ":", e.g. "a.b:c.d", in the order first seen.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(Arrays.asList("-J", rOut.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build, and the message carries the full command.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        // the app holds its own com.wk.hemacar.Manifest (the permission names)
        Files.deleteIfExists(rOut.resolve("com/wk/hemacar/Manifest.java"));

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest,
                "android_resource_apk=" + apk,
                "android_custom_package=com.wk.hemacar"));
    }

    /**
     * Files.walk visits the whole tree, but anyMatch stops at the first regular file; the try
     * closes the stream.
     */
    static boolean hasFiles(Path dir) throws IOException {
        try (java.util.stream.Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        String xml = new String(Files.readAllBytes(manifest), "UTF-8");
        // Only the first package="..." match in the file is used.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /**
     * A null suffix extracts every file; otherwise only entries whose names end with it. Entries
     * that would resolve outside the target folder are skipped, and existing files are replaced.
     */
    static void unzip(Path zip, Path to, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry from the ZipInputStream.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
