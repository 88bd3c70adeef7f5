/*
 * Meant for a file-tree walk: every regular file visited is written into the caller's open zip
 * stream as its own entry. Directories get no entries of their own, so empty folders do not
 * appear. The caller opens and closes the stream.
 */
package com.lanrarix.connect.hub.jobcontroller.utils;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes each file under the source folder into the zip, named by its path relative to the source.
 */
public class PackagerFileVisitor extends SimpleFileVisitor<Path> {

    private final Path sourcePath;
    private final ZipOutputStream zos;

    public PackagerFileVisitor(Path sourcePath, ZipOutputStream zos) {
        this.sourcePath = sourcePath;
        this.zos = zos;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        // Backslashes become slashes, so a relative path logs\a.txt gives the entry name
        // logs/a.txt whatever the host separator is.
        zos.putNextEntry(new ZipEntry(sourcePath.relativize(file).toString().replace('\\', '/')));
        Files.copy(file, zos);
        zos.closeEntry();
        return FileVisitResult.CONTINUE;
    }
}
