// Stand-in for the mainframe's catalog and datasets as the daemon serves them to RemoteFile:
// a folder holds one file per sequential dataset and one folder per partitioned dataset, each
// named by its dataset name; a partitioned dataset's files are its members. Records are the
// lines of a file, in code page 1047, fixed length (the longest line).
package com.lanrarix.stubs.cdcdaemon;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

final class Datasets {
    static final Charset EBCDIC = Charset.forName("Cp1047");
    private final Path root;

    Datasets(Path root) {
        this.root = root;
    }

    private Path find(String dsname) {
        Path path = root.resolve(dsname);
        return dsname.isEmpty() || dsname.contains("/") || !Files.exists(path) ? null : path;
    }

    /** null when there is no such partitioned dataset. */
    List<String> members(String pds) throws IOException {
        Path dir = find(pds);
        if (dir == null || !Files.isDirectory(dir)) {
            return null;
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).sorted().toList();
        }
    }

    /** Catalog filter: % one character, * within a qualifier, ** any number of qualifiers. */
    List<String> search(String filter) throws IOException {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < filter.length(); i++) {
            char c = filter.charAt(i);
            if (filter.startsWith("**", i)) {
                regex.append(".*");
                i++;
            } else if (c == '*') {
                regex.append("[^.]*");
            } else if (c == '%') {
                regex.append("[^.]");
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
        try (Stream<Path> files = Files.list(root)) {
            return files.map(p -> p.getFileName().toString()).filter(n -> pattern.matcher(n).matches()).sorted().toList();
        }
    }

    boolean isPds(String dsname) {
        return Files.isDirectory(find(dsname));
    }

    /** The longest line of the dataset, or of all its members. */
    int lrecl(String dsname) throws IOException {
        int lrecl = 1;
        List<Path> files = new ArrayList<>();
        if (isPds(dsname)) {
            for (String member : members(dsname)) {
                files.add(find(dsname).resolve(member));
            }
        } else {
            files.add(find(dsname));
        }
        for (Path file : files) {
            for (String line : Files.readAllLines(file)) {
                lrecl = Math.max(lrecl, line.length());
            }
        }
        return lrecl;
    }

    /** "DSN" or "DSN(MEMBER)"; null when absent. The path is the dataset, then the member. */
    Path[] locate(String name) {
        int open = name.indexOf('(');
        String dsname = open < 0 ? name : name.substring(0, open);
        Path ds = find(dsname);
        if (ds == null) {
            return null;
        }
        if (open < 0) {
            return Files.isRegularFile(ds) ? new Path[]{ds, null} : null;
        }
        String member = name.substring(open + 1, name.length() - 1);
        Path file = ds.resolve(member);
        return Files.isDirectory(ds) && !member.contains("/") && Files.isRegularFile(file) ? new Path[]{ds, file} : null;
    }

    /** Lines in code page 1047, padded with blanks to lrecl. */
    List<byte[]> records(Path file, int lrecl) throws IOException {
        List<byte[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            records.add(String.format("%-" + lrecl + "s", line).getBytes(EBCDIC));
        }
        return records;
    }
}
