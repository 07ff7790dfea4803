/*
 * Stores downloaded crosswords on internal storage, one folder per crossword id under the app
 * files directory. saveCrossword decodes a base64 zip, writes it into that folder, unpacks it in
 * place and deletes the archive. hasCrossword checks the folder for the required files, while
 * getCrosswordFileNames and deleteCrosswordDirs let callers list and remove folders. Checking and
 * saving are synchronized on the instance so they do not interleave.
 */
package com.lorremex.crossboss.android.helper.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lorremex.crossboss.entity.Match;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

@EBean
public class CrosswordFilesHelper {

	@RootContext
	Context context;

	public synchronized boolean hasCrossword(Match match) {
		return hasCrossword(match.getCrossword());
	}

	/**
	 * Creates the folder when it is missing, which lets saveCrossword write into it afterwards.
	 * The result is true whenever crossword.txt is present, since the classic file set is
	 * contained in the Scandinavian one.
	 */
	public synchronized boolean hasCrossword(long crosswordId) {
		boolean hasCrossword = false;
		File dir = getCrosswordDir(crosswordId);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (hasScandinavianCrossword(dir) || hasClassicCrossword(dir)) {
			hasCrossword = true;
		}

		return hasCrossword;
	}

	private boolean hasScandinavianCrossword(File dir) {
		return hasCrossword(dir, "crossword.txt", "crossword.jpg", "pix1.png", "pix2.png");
	}

	private boolean hasClassicCrossword(File dir) {
		return hasCrossword(dir, "crossword.txt");
	}

	/**
	 * True when every named file is among the folder's entries; extra files are ignored.
	 */
	private boolean hasCrossword(File dir, String... filenames) {
		boolean hasCrossword;
		List<String> fileNames = Arrays.asList(dir.list());
		List<String> requiredFiles = Arrays.asList(filenames);

		hasCrossword = fileNames.containsAll(requiredFiles);

		return hasCrossword;
	}

	/**
	 * The folder is not created here, so it must already exist, for example from an earlier
	 * hasCrossword call; otherwise opening the zip fails and is only logged. For id 42 the archive
	 * is written as 42/42.zip under the files directory and unpacked into 42/.
	 */
	public synchronized void saveCrossword(long id, String zipContent) {
		try {
			File crosswordFolder = getCrosswordDir(id);

			byte[] data = Base64.decode(zipContent, Base64.DEFAULT);
			File zip = new File(crosswordFolder, id + ".zip");
			try (FileOutputStream fos = new FileOutputStream(zip)) {
				fos.write(data);
			}

			unpackZip(zip);
			zip.delete();
		}
		catch (Exception e) {
			Timber.e(e);
		}
	}

	/**
	 * Only folders whose names are all digits are included; a digit name too long for a long, such
	 * as twenty nines, throws NumberFormatException and is skipped.
	 */
	public Map<Long, File> getCrosswordFileNames() {
		File[] files = context.getFilesDir().listFiles(File::isDirectory);
		Map<Long, File> fileNames = new HashMap<>();

		for (File dir : files) {
			if (TextUtils.isDigitsOnly(dir.getName())) {
				try {
					fileNames.put(Long.parseLong(dir.getName()), dir);
				}
				catch (NumberFormatException nfe) {
					Timber.e(nfe, "NumberFormat exception, nothing to worry about");
				}
			}
		}

		return fileNames;
	}

	public void deleteCrosswordDirs(Collection<File> dirs) {
		for (File dir : dirs) {
			if (dir.isDirectory()) {
				recursiveDelete(dir);
			}
		}
	}

	/**
	 * Removes files and subfolders first, since a folder can only be deleted once it is empty.
	 */
	private void recursiveDelete(File file) {
		if (file.isDirectory()) {
			String[] children = file.list();
			if (children != null) {
				for (String aChildren : children) {
					File temp = new File(file, aChildren);
					if (temp.isFile()) {
						temp.delete();
					}
					else if (temp.isDirectory()) {
						recursiveDelete(temp);
					}
				}
			}
			file.delete();
		}
	}

	private File getCrosswordDir(long id) {
		return new File(context.getFilesDir(), String.valueOf(id));
	}

	/**
	 * Extracts into the folder holding the zip, because location keeps the path up to and
	 * including the last separator. Returns false on an IOException and true otherwise.
	 */
	private static boolean unpackZip(File file) {
		int BUFFER = 1024;

		String zipFile = file.getPath();
		String location = zipFile.substring(0, zipFile.lastIndexOf(File.separator) + 1);

		try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				int count;
				byte[] buffer = new byte[BUFFER];
				String name = entry.getName();

				// Skip entries that would land outside the target folder
				if (!new File(location + name).getCanonicalPath()
						.startsWith(new File(location).getCanonicalPath() + File.separator)) {
					continue;
				}

				/* Find out if we need to create folder */
				if (entry.isDirectory()) {
					new File(location + name).mkdirs();
				}
				else {
					// write the files to the disk
					// Copies in 1024-byte chunks. Parent folders are not created here, so a nested
					// file needs an earlier directory entry.
					try (FileOutputStream fos = new FileOutputStream(location + name)) {
						while ((count = zis.read(buffer)) != -1) {
							fos.write(buffer, 0, count);
						}
					}
					zis.closeEntry();
				}
			}
		}
		catch (IOException e) {
			Timber.e(e);
			return false;
		}

		return true;
	}

}
