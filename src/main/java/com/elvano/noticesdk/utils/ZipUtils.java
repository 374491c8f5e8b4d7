/*
 * Extracts a zip archive into a folder one entry at a time, refusing any entry that would resolve
 * outside it.
 */
package com.elvano.noticesdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
	/**
	 * Unpacks every entry of zipFile under folderPath, making the folders it needs. An entry whose
	 * path would resolve outside folderPath fails the whole unpack.
	 */
	public static void unZipFiles(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		// The trailing separator closes a prefix gap: with base /data/res/, an entry resolving to
		// /data/res2/a fails, while the prefix /data/res would have passed it.
		String base = folder.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				File out = new File(folder, entry.getName());
				// getCanonicalPath resolves ".." parts, so "../../evil.png" lands above the folder
				// and is rejected; entries already written stay on disk.
				if (!out.getCanonicalPath().startsWith(base)) {
					throw new IOException("zip entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Makes the parent too, because a file entry may come before its directory entry,
				// or without one.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				byte[] buffer = new byte[8192];
				for (int read; (read = in.read(buffer)) != -1;) {
					os.write(buffer, 0, read);
				}
				os.close();
				in.close();
			}
		} finally {
			zip.close();
		}
	}
}
