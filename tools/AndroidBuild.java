// Build helper, run by Maven (exec) before javac: unpacks the AARs, compiles the resources with
// Debian's aapt (Android 10 aapt1) and writes R for the app and for each library package.
// Usage: java tools/AndroidBuild.java target=<dir> [libraryR=subclass|extra-packages]

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All fields are static and shared by every helper: main must assign target and android before
 * aarList, fingerprint or frameworkSupplement run, because those read android directly.
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.soldevex.wyxy";
    /**
     * target is the absolute build directory. android is target/android, which holds the AAR
     * lists, the fingerprint stamp, the filled-in manifest, the aapt logs and the packaged
     * resources.
     */
    static Path target, android;

    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '='. A repeated
        // key keeps its last value. An argument with no '=' makes indexOf return -1, and substring
        // then throws.
        for (String a : args) opt.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        target = Paths.get(opt.getOrDefault("target", "target")).toAbsolutePath();
        android = target.resolve("android");
        // Any libraryR value other than exactly "extra-packages", including no value at all,
        // selects the subclassed library R classes built in step 6.
        boolean extraPackages = "extra-packages".equals(opt.get("libraryR"));

        // The all list drives unpacking and the fingerprint. Membership in runtime decides whether
        // classes go to classes or test-classes, and whether the AAR's package and res join the
        // aapt run.
        List<Path> runtime = aarList("aars-runtime.txt"), all = aarList("aars-all.txt");
        Path stamp = android.resolve("fingerprint.txt");
        String fingerprint = fingerprint(all, extraPackages);
        // Both conditions are needed: even with a matching stamp, a deleted resources.ap_ forces a
        // full rebuild.
        if (Files.exists(stamp) && Files.readString(stamp).equals(fingerprint)
                && Files.exists(android.resolve("resources.ap_"))) {
            System.out.println("[android] resources, R and AAR classes up to date");
            return;
        }
        // The stamp is removed before any work and written again only after everything succeeds. A
        // run that throws midway therefore leaves no stamp, and the next run redoes all steps.
        Files.deleteIfExists(stamp);

        // 1. unpack each AAR, and put its classes on the classpath (test-only AARs on the test classpath)
        List<Path> libRes = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        for (Path aar : all) {
            // For example, foo-1.2.aar unpacks into target/aar/foo-1.2.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aar").resolve(name);
            // The .unpacked marker is written only after unzip finishes. An interrupted unpack is
            // therefore wiped and redone, while a finished one is kept across runs.
            if (!Files.exists(dir.resolve(".unpacked"))) {
                deleteTree(dir);
                unzip(aar, dir, null);
                Files.writeString(dir.resolve(".unpacked"), "");
            }
            Path classes = target.resolve(runtime.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            // Class extraction runs on every rebuild, whatever the marker says. It keeps only
            // .class entries outside META-INF, drops module-info.class, and overwrites existing
            // files.
            for (Path jar : jars) unzip(jar, classes, n -> n.endsWith(".class") && !n.startsWith("META-INF/") && !n.equals("module-info.class"));
            if (!runtime.contains(aar)) continue;
            // attr returns the first package="..." value in the manifest text. A null result is
            // skipped, and libPackages keeps first-seen order with no duplicates.
            String pkg = attr(Files.readString(dir.resolve("AndroidManifest.xml")), "package");
            if (pkg != null && !libPackages.contains(pkg)) libPackages.add(pkg);
            if (Files.isDirectory(dir.resolve("res"))) libRes.add(dir);
        }

        // 2. copy each library's res to res-aapt1, rewriting what only aapt2 understands
        Map<String, String> macros = new HashMap<>();
        // Macros from every runtime library go into one map, so a library can use a macro defined
        // in another. When two definitions share a name, the one found later in sorted file order
        // wins.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path dir : libRes)
            for (Path f : xmlFiles(dir.resolve("res"))) {
                Matcher m = macro.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(Paths.get("src/main/res").toAbsolutePath());
        for (Path dir : libRes) {
            Path out = dir.resolve("res-aapt1");
            // res-aapt1 is rebuilt from scratch on each run so that no stale rewritten file
            // lingers.
            deleteTree(out);
            copyTree(dir.resolve("res"), out);
            for (Path f : xmlFiles(out)) {
                String s = Files.readString(f), t = rewrite(s, macros);
                if (!t.equals(s)) Files.writeString(f, t);
            }
            resDirs.add(out);
        }

        // 3. the manifest: the app's, with ${applicationId} filled in
        Files.createDirectories(android);
        Path manifest = android.resolve("AndroidManifest.xml");
        // Only the literal ${applicationId} placeholder is replaced; other placeholders pass
        // through unchanged.
        Files.writeString(manifest, Files.readString(Paths.get("src/main/AndroidManifest.xml"))
                .replace("${applicationId}", APP_PACKAGE));

        // 4. every @id up front (aapt1 refuses forward references), and the framework supplement
        Set<String> ids = new TreeSet<>();
        Set<String> frameworkNames = new TreeSet<>();
        Pattern idRef = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        // fwRef has four alternatives. Groups 1 and 2 match @android:type/name. Group 3 matches
        // ?android:attr/name or ?android:name. Group 4 matches attribute names such as
        // name="android:x" or android:layout_width after whitespace.
        Pattern fwRef = Pattern.compile("@android:([a-z]+)/([A-Za-z0-9_.]+)|\\?android:(?:attr/)?([A-Za-z0-9_.]+)|(?:name=\"|\\s)android:([A-Za-z0-9_]+)");
        for (Path dir : resDirs)
            for (Path f : xmlFiles(dir)) {
                String s = Files.readString(f);
                Matcher m = idRef.matcher(s);
                while (m.find()) ids.add(m.group(1));
                m = fwRef.matcher(s);
                while (m.find()) {
                    // For example, @android:color/white adds color/white, while
                    // android:layout_width="..." and ?android:textColor add attr/layout_width and
                    // attr/textColor.
                    if (m.group(1) != null) frameworkNames.add(m.group(1) + "/" + m.group(2));
                    else frameworkNames.add("attr/" + (m.group(3) != null ? m.group(3) : m.group(4)));
                }
            }
        Path idsRes = android.resolve("ids-res/values");
        Files.createDirectories(idsRes);
        // The TreeSet sorts and removes duplicates, so @+id/title and @id/title together produce a
        // single item named title.
        Files.writeString(idsRes.resolve("ids.xml"), "<resources>\n" + ids.stream()
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        resDirs.add(android.resolve("ids-res"));
        Path supplement = frameworkSupplement(frameworkNames);

        // 5. aapt
        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The supplement is passed with -I before the framework package. With -m, aapt writes each
        // R.java under a package-path directory inside -J.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", supplement.toString(), "-I", FRAMEWORK));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", android.resolve("resources.ap_").toString()));
        // The package list is joined with ':', for example "a.b:c.d", so aapt itself emits an R
        // for each library package.
        if (extraPackages) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
        run(cmd, android.resolve("aapt.log"));

        // 6. library R classes whose inner classes extend the app's (the fields stay final)
        if (!extraPackages) {
            Path appR = rDir.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
            String r = Files.readString(appR);
            List<String> inner = new ArrayList<>();
            // This collects the inner class names aapt wrote, such as attr, id, layout and string.
            Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(r);
            while (m.find()) inner.add(m.group(1));
            // Only the class declarations lose final, because a final class cannot be extended by
            // the library R classes below.
            Files.writeString(appR, r.replaceAll("public static final class (\\w+) \\{", "public static class $1 {"));
            for (String pkg : libPackages) {
                // A library declaring the app's own package is skipped, so the app's R.java is not
                // overwritten.
                if (pkg.equals(APP_PACKAGE)) continue;
                StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
                for (String c : inner)
                    sb.append("    public static class ").append(c).append(" extends ").append(APP_PACKAGE).append(".R.").append(c).append(" {}\n");
                Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
                Files.createDirectories(out.getParent());
                Files.writeString(out, sb.append("}\n").toString());
            }
        }
        // The stamp is written only here, after aapt and the R classes succeed.
        Files.writeString(stamp, fingerprint);
        System.out.println("[android] resources.ap_ and R written (" + libPackages.size() + " library packages)");
    }

    // aapt2-only syntax in library resources, rewritten for aapt1
    static String rewrite(String s, Map<String, String> macros) {
        // The <id name="x"/> form and the empty <id></id> form both become <item type="id">
        // entries.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        // Both attribute orders are handled. Any format is removed from an attr named android:...,
        // so such attrs are written with name only.
        s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        s = s.replaceAll("(<attr format=\"[^\"]*\"\\s+)(name=\"android:[^\"]+\")", "<attr $2");
        s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
        // Up to five passes resolve macros that expand to other macros. For example, a → @macro/b
        // and b → 12dp takes two passes. An unknown macro is left as written, so @macro/ text can
        // remain after the fifth pass.
        for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            s = sb.toString();
        }
        // A dimen ending in %, such as <dimen name="w">50%</dimen>, becomes <item name="w"
        // type="dimen" format="fraction">50%</item>.
        s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        return s;
    }

    // android: resources that API 29's framework-res.apk lacks, with their SDK 35 ids
    static Path frameworkSupplement(Set<String> names) throws Exception {
        Set<String> known = new HashSet<>();
        Path dump = android.resolve("framework-public.txt");
        // The dump is computed once and cached in framework-public.txt, one type/name per line.
        // Delete the file to refresh it.
        if (!Files.exists(dump)) {
            Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
            StringBuilder sb = new StringBuilder();
            Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x([0-9a-f]+)").matcher("");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; )
                    if (m.reset(line).find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) sb.append(m.group(1)).append('\n');
            }
            p.waitFor();
            Files.writeString(dump, sb.toString());
        }
        known.addAll(Files.readAllLines(dump));
        Path jar = Paths.get(System.getProperty("user.home"), ".m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar");
        String repo = System.getProperty("maven.repo.local");
        // When maven.repo.local is set, the same relative path is looked up under that repository
        // instead of the default one.
        if (repo != null) jar = Paths.get(repo).resolve(Paths.get(System.getProperty("user.home"), ".m2/repository").relativize(jar));
        StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
        // The loader has a null parent, so android.R classes come only from that jar and not from
        // this JVM's classpath.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{jar.toUri().toURL()}, null)) {
            for (String n : names) {
                if (known.contains(n)) continue;
                String type = n.substring(0, n.indexOf('/')), name = n.substring(n.indexOf('/') + 1);
                int id;
                try {
                    // Dots in resource names become underscores in field names, so style
                    // Theme.Material is read from field Theme_Material. A type or name missing
                    // from the jar is silently skipped.
                    id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                // The public entry pins the resource to the id read from the jar, for example
                // 0x0101xxxx formatted as eight hex digits.
                pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                // The definitions are placeholders that give aapt just enough to accept the name:
                // a broad attr format, black colors, zero dimens, empty strings and empty styles.
                switch (type) {
                    case "attr" -> defs.append("  <attr name=\"" + name + "\" format=\"reference|color|dimension|float|integer|boolean|string|fraction\"/>\n");
                    case "color" -> defs.append("  <color name=\"" + name + "\">#ff000000</color>\n");
                    case "dimen" -> defs.append("  <dimen name=\"" + name + "\">0dp</dimen>\n");
                    case "string" -> defs.append("  <string name=\"" + name + "\"></string>\n");
                    case "style" -> defs.append("  <style name=\"" + name + "\"/>\n");
                    default -> defs.append("  <item type=\"" + type + "\" name=\"" + name + "\"/>\n");
                }
            }
        }
        Path dir = android.resolve("framework-supplement");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        // Declaring package android lets @android: references in the app resources resolve into
        // this supplement.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(dir.resolve("res/values/values.xml"), defs.append("</resources>\n").toString());
        Path apk = android.resolve("framework-supplement.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()), android.resolve("aapt-supplement.log"));
        return apk;
    }

    static List<Path> aarList(String file) throws IOException {
        String s = Files.readString(android.resolve(file)).trim();
        List<Path> list = new ArrayList<>();
        // Entries are split on the platform path separator, and anything not ending in .aar is
        // dropped. An empty file yields an empty list, because the single empty string does not
        // match.
        for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) list.add(Paths.get(p));
        return list;
    }

    static String fingerprint(List<Path> aars, boolean extraPackages) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The inputs are the AARs, the app manifest, this script and every app resource file,
        // sorted so the digest is stable. Each path is hashed, followed by its bytes when the file
        // exists.
        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(Paths.get("src/main/AndroidManifest.xml"));
        inputs.add(Paths.get("tools/AndroidBuild.java"));
        if (Files.isDirectory(Paths.get("src/main/res")))
            try (Stream<Path> s = Files.walk(Paths.get("src/main/res"))) {
                s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
            }
        for (Path p : inputs) {
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.exists(p)) md.update(Files.readAllBytes(p));
        }
        // The option is folded into the digest, so switching libraryR forces a rebuild.
        md.update(String.valueOf(extraPackages).getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    static String attr(String xml, String name) {
        // \b stops a longer attribute name ending in the same word from matching. Only the first
        // occurrence is returned, and null if there is none.
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        // A missing directory yields an empty list, so callers need no existence check.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    interface NameFilter { boolean accept(String name); }

    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // A null filter accepts every file entry.
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                // The relative path is resolved against the destination, so the directory
                // structure of from is mirrored under to.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(out);
                else Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty by the
            // time it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(List<String> cmd, Path log) throws Exception {
        // Output and errors both go to the log. On a nonzero exit, the log is printed and the
        // exception names the first two words, for example "aapt package".
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        if (p.waitFor() != 0) {
            System.err.println(Files.readString(log));
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)) + " (see " + log + ")");
        }
    }
}
