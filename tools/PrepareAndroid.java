/*
 * Gets an Android app ready for unit tests without Gradle. main reads two lists of AAR paths and
 * unpacks each AAR through unpack, which sends class files to a class folder via unzipClasses and
 * copies every other entry under the folder for that AAR. While the main AARs are unpacked, main
 * collects their res folders and the package names of the ones that have ids. It then uses both in
 * one aapt run, so unpacking has to come first.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) in place of the Android
 * Gradle plugin: unpacks the libraries' AARs (their classes into target/classes, test-only ones
 * into target/test-aar-classes), runs Debian's aapt over the app's and the libraries' res to make R
 * and the resource package, and writes the config Robolectric reads.
 * Usage: java tools/PrepareAndroid.java &lt;target dir&gt;
 */
public class PrepareAndroid {

    /**
     * Passed to aapt with -I as the base package that the app's resources can refer to.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the manifest's package attribute; for package="a.b" group 1 is a.b.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File target = new File(args[0]).getAbsoluteFile();
        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        // Kept apart from test-classes, which surefire scans for tests; the pom adds it to
        // surefire's class path.
        File testAarClasses = new File(target, "test-aar-classes");
        Set<String> mainAars = readList(new File(target, "aar-main.txt"));
        Set<String> testAars = readList(new File(target, "aar-test.txt"));
        // An AAR on both lists is unpacked once, into classes only.
        testAars.removeAll(mainAars);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : mainAars) {
            File dir = unpack(new File(aar), new File(target, "aars"), classes);
            File res = new File(dir, "res");
            if (res.isDirectory()) {
                resDirs.add(res.getPath());
            }
            File rTxt = new File(dir, "R.txt");
            // Only AARs with a non-empty R.txt add a package, and aapt writes an R class for each
            // package named after --extra-packages; read throws if such an AAR has no
            // AndroidManifest.xml.
            if (rTxt.isFile() && rTxt.length() > 0) {
                Matcher m = PACKAGE.matcher(read(new File(dir, "AndroidManifest.xml")));
                // A manifest without a package attribute is skipped without error.
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        // Test AARs give classes only; their res and packages never reach aapt.
        for (String aar : testAars) {
            unpack(new File(aar), new File(target, "aars"), testAarClasses);
        }

        File manifest = new File("src/main/AndroidManifest.xml").getAbsoluteFile();
        File apk = new File(target, "resources.ap_");
        File rDir = new File(target, "generated-sources/r");
        rDir.mkdirs();
        // -f overwrites old output, -m puts R.java in package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", manifest.getPath(), "-I", FRAMEWORK_RES,
                "-J", rDir.getPath(), "-F", apk.getPath(), "-A", "src/main/assets", "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // With no packages the argument is an empty string.
        cmd.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes to the build log, and a non-zero exit stops the build with the full
        // command.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // Written under test-classes so the file is on the test class path at this resource path.
        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), ("android_resource_apk=" + apk.getPath()
                + "\nandroid_merged_manifest=" + manifest.getPath()
                + "\nandroid_custom_package=com.zenrinex.fluidwallpaper\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Unzips an AAR into its own folder and the classes of its classes.jar and libs/*.jar into
     * the given class folder; returns the AAR's folder.
     */
    static File unpack(File aar, File aars, File classes) throws IOException {
        // The group's last part keeps apart AARs of the same name, such as two runtime-1.1.1.
        String group = aar.getParentFile().getParentFile().getParentFile().getName();
        // For repo/androidx/lifecycle/runtime/1.1.1/runtime-1.1.1.aar the folder is
        // aars/lifecycle-runtime-1.1.1.
        File dir = new File(aars, group + "-" + aar.getName().replaceAll("\\.aar$", ""));
        try (ZipFile zip = new ZipFile(aar)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // A class already written by an earlier AAR is overwritten by a later one.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzipClasses(zip.getInputStream(entry), classes);
                } else {
                    copy(zip.getInputStream(entry), new File(dir, name));
                }
            }
        }
        return dir;
    }

    /**
     * Reads the nested jar as a stream without a temporary file; non-class entries are dropped,
     * and closing the stream also closes the entry stream of the outer zip.
     */
    static void unzipClasses(InputStream jar, File classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                    // ZipInputStream's read ends at the end of the current entry, so copy writes
                    // just this class.
                    copy(in, new File(classes, entry.getName()));
                }
            }
        }
    }

    static void copy(InputStream in, File file) throws IOException {
        // Creates the package folders; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    static Set<String> readList(File file) throws IOException {
        Set<String> list = new LinkedHashSet<>();
        // trim drops the trailing newline, and an empty file splits to one empty string, which is
        // skipped, so the set is empty.
        for (String path : read(file).trim().split(File.pathSeparator)) {
            if (!path.isEmpty()) {
                list.add(path);
            }
        }
        return list;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
