/*
 * Drives the Android steps in a fixed order: explode every AAR, rewrite support-library class
 * files, link resources with aapt, then write the library R classes and the test properties. The
 * toJetify list is shared state: explode fills it while unzipping, and jetify consumes it and
 * clears it, so every explode call must come before jetify. The aapt link and writeR run together,
 * only when the AAR set, an input's mtime or a missing output calls for it. The mtime and size
 * helpers return -1 for a missing file, so an absent output always looks stale.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android part of the Maven build (run by maven-antrun-plugin in generate-sources).
 * Args: basedir buildDir appPackage aapt frameworkRes aars testAars (the last two: AAR paths, ':'-separated)
 *  1. explodes each AAR into target/android/exploded/NAME (res/, R.txt, AndroidManifest.xml) and unzips its
 *     classes.jar and libs/*.jar into target/classes (the test AARs' into target/test-classes); class files
 *     that still name android.support classes are jetified;
 *  2. links src/main/res and every AAR's res/ with aapt into target/resources.ap_ and the app's R.java;
 *  3. writes an R class per library package from that library's R.txt with the app's final ids;
 *  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
 * Every step is skipped when its outputs are newer than its inputs.
 */
public class AndroidBuild {
    /**
     * base and target are made absolute; android holds aapt's outputs and the exploded AARs, and
     * rDir is the root that R.java files are written under and later pruned from.
     */
    final Path base, target, android, exploded, rDir;
    final String appPackage, aapt, frameworkRes;
    final List<Path> aars, testAars;
    /**
     * Filled by explode with unzipped class files whose bytes contain the support prefix; jetify
     * rewrites them and then empties it.
     */
    final List<Path> toJetify = new ArrayList<>();
    /**
     * ISO_8859_1 maps each char to one byte, so this matches class-file bytes directly.
     */
    static final byte[] SUPPORT = "android/support/".getBytes(StandardCharsets.ISO_8859_1);

    /**
     * Expects seven arguments; an AAR list with no ".aar" entries becomes an empty list in paths.
     */
    AndroidBuild(String[] a) {
        base = Paths.get(a[0]).toAbsolutePath();
        target = Paths.get(a[1]).toAbsolutePath();
        appPackage = a[2];
        aapt = a[3];
        frameworkRes = a[4];
        aars = paths(a[5]);
        testAars = paths(a[6]);
        android = target.resolve("android");
        exploded = android.resolve("exploded");
        rDir = target.resolve("generated-sources/r");
    }

    public static void main(String[] args) throws Exception {
        new AndroidBuild(args).run();
    }

    void run() throws Exception {
        List<Path> libs = new ArrayList<>();
        // Only the main AARs' directories are kept as libs, so test AARs are unzipped into
        // test-classes but their resources are never linked.
        for (Path aar : aars) libs.add(explode(aar, target.resolve("classes")));
        for (Path aar : testAars) explode(aar, target.resolve("test-classes"));
        // The AndroidX name index is built from target/classes, even for queued files that were
        // unzipped into test-classes.
        if (!toJetify.isEmpty()) jetify(target.resolve("classes"));
        // Resource precedence: app first, then libraries; a library's R.txt contains its dependencies'
        // symbols, so ordering by R.txt size puts dependents before their dependencies.
        libs.sort(Comparator.comparingLong((Path d) -> size(d.resolve("R.txt"))).reversed()
                .thenComparing(Path::toString));
        // A library without R.txt has size -1 in the sort above and so comes last, and equal sizes
        // fall back to path order, so the -S order is stable between runs.
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path apk = target.resolve("resources.ap_");
        Path symbols = android.resolve("R.txt");
        // Every path under src/main/res is added, directories included, so deleting a resource
        // file also shows up as a newer directory mtime.
        List<Path> inputs = new ArrayList<>(List.of(manifest));
        inputs.addAll(aars);
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.forEach(inputs::add); }
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Path linked = android.resolve("linked-aars.txt"); // the AAR set of the last link
        String aarSet = aars.stream().map(Path::toString).collect(Collectors.joining("\n"));
        // Comparing the recorded AAR list catches a removed or older AAR, which mtimes alone would
        // miss.
        boolean sameSet = Files.exists(linked) && Files.readString(linked).equals(aarSet);
        // A missing apk has mtime -1, so any existing input is newer; a missing R.txt or app
        // R.java also forces the link.
        if (!sameSet || newest(inputs) > mtime(apk) || mtime(symbols) < 0 || mtime(appR) < 0) {
            // -m puts R.java under package directories inside r-app, and --output-text-symbols
            // writes R.txt into the android directory, which is the symbols path read by writeR.
            List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                    "-M", manifest.toString(), "-I", frameworkRes,
                    "-J", android.resolve("r-app").toString(), "--output-text-symbols", android.toString(),
                    "-F", apk.toString()));
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
            for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) cmd.addAll(List.of("-S", lib.resolve("res").toString()));
            // aapt writes into the -J directory but does not create it.
            Files.createDirectories(android.resolve("r-app"));
            System.out.println("[android] aapt package: " + libs.size() + " libraries -> " + apk);
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            // Throwing here skips writeR and the AAR-set record, so the next build links again.
            if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
            writeR(symbols, libs);
            // The set is written last, so it only records a link that fully succeeded.
            Files.writeString(linked, aarSet);
        }
        // writeIfChanged leaves the file and its mtime alone when the text is the same.
        writeIfChanged(target.resolve("test-classes/com/android/tools/test_config.properties"),
                "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Explodes an AAR once; returns its directory. */
    Path explode(Path aar, Path classesDir) throws IOException {
        // .../repository/androidx/core/core/1.1.0/core-1.1.0.aar -> core_core-1.1.0
        String name = aar.getParent().getParent().getParent().getFileName() + "_"
                + aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = exploded.resolve(name);
        // The stamp is per output directory, so one AAR used for both classes and test-classes
        // gets ".stamp-classes" and ".stamp-test-classes".
        Path stamp = dir.resolve(".stamp-" + classesDir.getFileName());
        // A missing stamp has mtime -1 and forces the unzip; a deleted classes directory also
        // forces it, because the classes live outside dir.
        if (mtime(stamp) >= mtime(aar) && Files.isDirectory(classesDir)) return dir;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // res/ is passed to aapt with -S, and R.txt and the manifest are read by writeR.
                if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    copy(zip.getInputStream(e), dir.resolve(n));
                } else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                            Path out = classesDir.resolve(c.getName());
                            // Files.copy reads the ZipInputStream only to the end of the current
                            // entry and does not close it, so the loop goes on to the next entry.
                            copy(jar, out);
                            // The file just written is read back and scanned; classes that are
                            // themselves under android/support/ are not queued.
                            if (c.getName().endsWith(".class") && !c.getName().startsWith("android/support/") && contains(Files.readAllBytes(out), SUPPORT)) toJetify.add(out);
                        }
                    }
                }
            }
        }
        // Created even when the AAR had no res/, R.txt or manifest, so that the stamp can be
        // written.
        Files.createDirectories(dir);
        // The stamp is written only after every entry is copied, so an exception partway leaves no
        // stamp and the AAR is unzipped again next time.
        Files.writeString(stamp, "");
        return dir;
    }

    /** App symbols from aapt's R.txt, "type/name" -> line; one R class per library package. */
    void writeR(Path symbols, List<Path> libs) throws IOException {
        // Fields are [int or int[], type, name, value]; for example "int string app_name
        // 0x7f0b0001" gives key "string/app_name" and value "0x7f0b0001", and the split limit of 4
        // keeps an int[] value's spaces in the last field.
        Map<String, String[]> app = new HashMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] f = line.split(" ", 4); // int|int[] type name value
            if (f.length == 4) app.put(f[1] + "/" + f[2], f);
        }
        // The sorted maps and sets fix the order of the generated text, so writeIfChanged sees
        // identical content across runs.
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path lib : libs) {
            Path rtxt = lib.resolve("R.txt");
            // size is -1 for a missing R.txt and 0 for an empty one; both are skipped.
            if (size(rtxt) <= 0) continue;
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            // A library with the app's package would clash with aapt's own R; libraries that share
            // a package merge their keys into one set.
            if (pkg == null || pkg.equals(appPackage)) continue;
            Set<String> keys = byPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] f = line.split(" ", 4);
                if (f.length == 4) keys.add(f[1] + "/" + f[2]);
            }
        }
        Set<String> written = new HashSet<>();
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] f = app.get(key);
                if (f == null) continue; // not in the app's table (e.g. an overridden or unused symbol)
                // Symbols are grouped by type into nested classes, and the value is copied as aapt
                // assigned it, so library code sees the app's final ids.
                types.computeIfAbsent(f[1], t -> new StringBuilder())
                        .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("/* Generated by build/AndroidBuild.java from the library's R.txt. */\n")
                    .append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            writeIfChanged(out, src.toString());
            written.add(out.toString());
        }
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // The source is aapt's R.java, which -m placed under r-app at the package path; if it is
        // missing, readString throws.
        writeIfChanged(appR, Files.readString(android.resolve("r-app").resolve(appPackage.replace('.', '/')).resolve("R.java")));
        written.add(appR.toString());
        // drop R classes of libraries that are gone
        try (Stream<Path> s = Files.walk(rDir)) {
            for (Path p : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList()))
                if (!written.contains(p.toString())) Files.delete(p);
        }
        System.out.println("[android] R classes: " + appPackage + " + " + byPackage.size() + " library packages");
    }

    /**
     * What Jetifier does for the class files of a support-library-era AAR (refresh-layout-kernel 2.1.0 is one):
     * android/support/P/Name becomes the AndroidX (or Material) class of the same name among the unzipped
     * library classes. Only CONSTANT_Utf8 entries of the constant pool change, which keeps the class file valid.
     */
    void jetify(Path classes) throws IOException {
        // Maps a simple name to full internal names; for example
        // "androidx/core/view/ViewCompat.class" adds key "ViewCompat" with value
        // "androidx/core/view/ViewCompat".
        Map<String, List<String>> bySimpleName = new HashMap<>();
        try (Stream<Path> s = Files.walk(classes)) {
            s.map(p -> classes.relativize(p).toString().replace(File.separatorChar, '/'))
             .filter(n -> n.endsWith(".class") && !n.contains("$") && (n.startsWith("androidx/") || n.startsWith("com/google/android/material/")))
             .forEach(n -> { n = n.substring(0, n.length() - 6);
                 bySimpleName.computeIfAbsent(n.substring(n.lastIndexOf('/') + 1), k -> new ArrayList<>()).add(n); });
        }
        // Group 1 is the lowercase package path with its trailing slash, and group 2 is the class
        // name; "$" is outside the class-name set, so in "android/support/v4/view/ViewCompat$Impl"
        // only the outer name matches and "$Impl" is kept.
        Pattern ref = Pattern.compile("android/support/([a-z0-9_/]+/)?([A-Z][A-Za-z0-9_]*)");
        // Shared across all files, so each support name is resolved once and then reported.
        Map<String, String> map = new TreeMap<>();
        for (Path p : toJetify) {
            rewriteUtf8(p, text -> {
                Matcher m = ref.matcher(text);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String old = m.group(), pkg = m.group(1) == null ? "" : m.group(1);
                    // continue skips appendReplacement, so the matched text is copied unchanged by
                    // the next append.
                    if (Files.exists(classes.resolve(old + ".class"))) continue; // androidx keeps a few (AIDL) classes there
                    String to = map.computeIfAbsent(old, k -> {
                        if (pkg.equals("annotation/")) return "androidx/annotation/" + m.group(2); // a jar, not unzipped here
                        List<String> c = bySimpleName.getOrDefault(m.group(2), List.of());
                        // The last package segment: "v7/widget/" gives "widget", while an empty
                        // package stays "" and the "//" filter then matches nothing.
                        String last = pkg.replaceAll(".*?([^/]+)/$", "$1");
                        List<String> same = c.stream().filter(n -> n.contains("/" + last + "/")).collect(Collectors.toList());
                        // A simple name unique in the index wins; otherwise the one candidate in a
                        // package with the same last segment is used; otherwise the build fails
                        // and lists the candidates.
                        if (c.size() == 1) return c.get(0);
                        if (same.size() == 1) return same.get(0);
                        throw new IllegalStateException("jetify: no single AndroidX class for " + k + " (" + c + ") in " + p);
                    });
                    // quoteReplacement keeps a "$" or "\" in the name from being read as a group
                    // reference.
                    m.appendReplacement(sb, Matcher.quoteReplacement(to));
                }
                m.appendTail(sb);
                return sb.toString();
            });
        }
        StringBuilder report = new StringBuilder();
        map.forEach((k, v) -> report.append(k).append(" -> ").append(v).append('\n'));
        Files.writeString(android.resolve("jetified.txt"), report);
        System.out.println("[android] jetified " + toJetify.size() + " class files (" + map.size()
                + " support classes, see target/android/jetified.txt)");
        // Cleared so a later call does not rewrite the same files again.
        toJetify.clear();
    }

    /**
     * Walks the constant pool entry by entry, copying every non-Utf8 entry with its fixed size and
     * rewriting Utf8 payloads, then copies the rest byte for byte; later parts refer to pool
     * indexes, not byte offsets, so a changed string length does not disturb them.
     */
    static void rewriteUtf8(Path classFile, java.util.function.UnaryOperator<String> f) throws IOException {
        byte[] in = Files.readAllBytes(classFile);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length + 256);
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(in));
        DataOutputStream o = new DataOutputStream(out);
        // Magic number, then the minor and major versions.
        o.writeInt(d.readInt()); o.writeShort(d.readUnsignedShort()); o.writeShort(d.readUnsignedShort());
        int count = d.readUnsignedShort();
        o.writeShort(count);
        // Pool indexes start at 1, and the count is one more than the highest index.
        for (int i = 1; i < count; i++) {
            int tag = d.readUnsignedByte();
            o.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8: names and descriptors are ASCII, other bytes pass through unchanged
                    byte[] b = new byte[d.readUnsignedShort()];
                    d.readFully(b);
                    // ISO_8859_1 turns each byte into one char and back, so bytes that f leaves
                    // alone round-trip exactly.
                    byte[] r = f.apply(new String(b, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
                    o.writeShort(r.length); o.write(r); break;
                }
                // Tags with a 4-byte payload: Integer, Float, Fieldref, Methodref,
                // InterfaceMethodref, NameAndType, Dynamic, InvokeDynamic.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: o.writeInt(d.readInt()); break;
                // Long and Double take two pool slots, so the next index is skipped.
                case 5: case 6: o.writeLong(d.readLong()); i++; break;
                // Tags with one 2-byte index: Class, String, MethodType, Module, Package.
                case 7: case 8: case 16: case 19: case 20: o.writeShort(d.readUnsignedShort()); break;
                // MethodHandle: a reference-kind byte and then an index.
                case 15: o.writeByte(d.readUnsignedByte()); o.writeShort(d.readUnsignedShort()); break;
                default: throw new IOException("bad constant pool tag " + tag + " in " + classFile);
            }
        }
        // Fields, methods and attributes follow unchanged.
        d.transferTo(o);
        o.flush();
        Files.write(classFile, out.toByteArray());
    }

    /**
     * Naive scan; a needle longer than the haystack makes the loop run zero times and returns
     * false.
     */
    static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    /**
     * Takes the first package="..." anywhere in the text; a missing file or attribute gives null,
     * which writeR skips.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Splits on the platform path separator, keeps only ".aar" entries and sorts them, so the
     * AAR-set string in run does not depend on argument order.
     */
    static List<Path> paths(String list) {
        return Arrays.stream(list.split(File.pathSeparator)).map(String::trim).filter(x -> x.endsWith(".aar"))
                .map(Paths::get).sorted().collect(Collectors.toList());
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Compares bytes, so an unchanged file keeps its mtime and downstream staleness checks stay
     * quiet.
     */
    static void writeIfChanged(Path p, String content) throws IOException {
        byte[] b = content.getBytes(StandardCharsets.UTF_8);
        if (Files.exists(p) && Arrays.equals(Files.readAllBytes(p), b)) return;
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }

    /**
     * -1 for a missing or unreadable path, which is older than any real timestamp.
     */
    static long mtime(Path p) {
        try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return -1; }
    }

    static long size(Path p) {
        try { return Files.size(p); } catch (IOException e) { return -1; }
    }

    /**
     * -1 for an empty list or when every path is missing.
     */
    static long newest(List<Path> ps) {
        long m = -1;
        for (Path p : ps) m = Math.max(m, mtime(p));
        return m;
    }
}
